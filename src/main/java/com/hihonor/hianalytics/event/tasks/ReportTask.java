package com.hihonor.hianalytics.event.tasks;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.device.AppInfo;
import app.device.EventRecord;
import app.device.TaskRunnable;

/**
 * Reports the events stored under the current app version. An empty tag reports every store
 * key, an empty type every type of the tag. Earlier versions' events are left to
 * UpgradeDataManager.
 */
public class ReportTask implements TaskRunnable {
    public final Context context;
    public final String tag;
    public final String type;
    public final String appVersion;
    public final boolean isNewMode;
    public final boolean refreshKey;

    public ReportTask(Context context, String tag, String type, String appVersion, boolean isNewMode, boolean refreshKey) {
        this.context = context;
        this.tag = tag;
        this.type = type;
        this.appVersion = appVersion;
        this.isNewMode = isNewMode;
        this.refreshKey = refreshKey;
    }

    public boolean matches(String key) {
        if (TextUtils.isEmpty(tag)) {
            return true;
        }
        return TextUtils.isEmpty(type) ? key.equals(tag) || key.startsWith(tag + "-") : key.equals(EventRecord.keyOf(tag, type));
    }

    @Override
    public void run() {
        String currentVersion = AppInfo.getAppVersion();
        for (String key : EventRecord.keys()) {
            if (!matches(key)) {
                continue;
            }
            List<EventRecord> records = new ArrayList<>();
            for (EventRecord record : EventRecord.load(key)) {
                if (currentVersion.equals(record.appVersion)) {
                    records.add(record);
                }
            }
            if (!records.isEmpty()) {
                new EventReportTask(context, key, records.toArray(new EventRecord[0]), appVersion, "", null, isNewMode).report();
            }
        }
    }
}
