/*
 * Turns the platform's user-background broadcast into an app-specific one: when the current user
 * is moved to the background, it sends a custom action intent addressed to this app's own package.
 */
package com.torleren.virtual.fendevex.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torleren.masterbase.lite.util.LogUtil;

public class UserSwitchReceiver extends BroadcastReceiver {

    private static final String TAG = "UserSwitchReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "action: " + intent.getAction());
        // TextUtils.equals accepts a null action, which simply fails the match instead of
        // throwing.
        if (TextUtils.equals(Intent.ACTION_USER_BACKGROUND, intent.getAction())) {
            sendUserBackgroundBroadcast(context);
        }
    }

    public final void sendUserBackgroundBroadcast(Context context) {
        try {
            Intent intent = new Intent("com.torleren.action.USER_BACKGROUND");
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(context.getPackageName());

            // 32 = FLAG_INCLUDE_STOPPED_PACKAGES
            intent.setFlags(32);
            // The flag was set with setFlags, which replaces any flags already on the intent
            // rather than adding to them.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // Any failure while building or sending is logged and swallowed, so onReceive does not
            // throw from here.
            LogUtil.e(TAG, "sendUserBackgroundReceiver", e);
        }

    }
}
