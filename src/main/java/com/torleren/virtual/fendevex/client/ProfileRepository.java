package com.torleren.virtual.fendevex.client;

import android.content.Context;

/**
 * Tells the two client services that the enabled profile changed, so the one that no longer owns
 * the enabled profile stops its notification.
 */
public class ProfileRepository {
    /** A profile of this client replaced one enabled through the LPA service. */
    public void onProfileChanged(Context context) {
        new NotificationHelper().stopLPANotification(context);
    }

    /** The card of this client was disabled. */
    public void onCardDisabled(Context context) {
        new NotificationHelper().stopFendeVexNotification(context);
    }
}
