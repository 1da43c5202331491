/*
 * Accepts broadcasts carrying an NTP time and its reference time, and hands both values to
 * TimeUtil; intents with other actions are ignored.
 */
package com.torleren.masterbase.lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torleren.masterbase.lite.util.TimeUtil;

public class NtpTimeReceiver extends BroadcastReceiver {
    public static final String ACTION_NTP_TIME = "com.oem.intent.action.NTP_TIMES";
    private static final String KEY_NTP_TIME = "ntpTime";
    private static final String KEY_NTP_REFERENCE = "ntpTimeReference";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NTP_TIME.equals(intent.getAction())) {
            long time = intent.getLongExtra(KEY_NTP_TIME, -1);
            long reference = intent.getLongExtra(KEY_NTP_REFERENCE, -1);
            // -1 marks a missing extra, so TimeUtil is updated only when both values arrive; an
            // explicitly sent -1 is skipped too.
            if (time != -1 && reference != -1) {
                TimeUtil.setNtpTime(time);
                TimeUtil.setNtpSavedTime(reference);
            }
        }
    }
}
