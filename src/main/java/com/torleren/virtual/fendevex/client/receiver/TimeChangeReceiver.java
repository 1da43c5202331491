/*
 * Reacts to the system time-changed broadcast by calling BootUtil.updateTimeDiff and then
 * TimeUtil2.updateTimeDeltaFromContext with the receiving context; intents with any other action
 * are only logged.
 */
package com.torleren.virtual.fendevex.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torleren.masterbase.lite.util.LogUtil;

import app.fendevex.BootUtil;
import app.fendevex.TimeUtil2;

public class TimeChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "TimeChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logged before the action is checked, so this line appears for every delivered intent,
        // not only time changes.
        LogUtil.i(TAG, "onReceive() time changed");
        if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
            BootUtil.updateTimeDiff(context);
            TimeUtil2.updateTimeDeltaFromContext(context);
        } else {
            LogUtil.i(TAG, "onReceive() other action");
        }
    }
}
