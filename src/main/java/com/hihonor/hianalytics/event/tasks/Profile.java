package com.hihonor.hianalytics.event.tasks;

import android.content.Context;

import analytics.util.LegacySignStore;
import analytics.util.SignEventStore;
import app.device.AppInfo;
import app.device.EventRecord;
import app.device.TaskRunnable;
import app.device.TimeUtil2;

/**
 * Stores one event under its tag and type and marks the mode's sign store, so the state monitor
 * knows that a report is due.
 */
public class Profile implements TaskRunnable {
    public final Context context;
    public final String tag;
    public final int timeType;
    public final String eventName;
    public final String content;
    public final long logTime;
    public final boolean isNewMode;

    public Profile(Context context, String tag, int timeType, String eventName, String content, long logTime, boolean isNewMode) {
        this.context = context;
        this.tag = tag;
        this.timeType = timeType;
        this.eventName = eventName;
        this.content = content;
        this.logTime = logTime;
        this.isNewMode = isNewMode;
    }

    @Override
    public void run() {
        String type = TimeUtil2.typeToName(timeType);
        EventRecord.save(EventRecord.keyOf(tag, type), new EventRecord(eventName, type, content, AppInfo.getAppVersion(), logTime));
        if (isNewMode) {
            SignEventStore.add("sign_v2_1");
        } else {
            LegacySignStore.add("sign_v2_1");
        }
    }
}
