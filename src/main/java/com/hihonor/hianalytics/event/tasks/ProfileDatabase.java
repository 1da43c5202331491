package com.hihonor.hianalytics.event.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.AppInfo;
import app.device.EventRecord;
import app.device.TaskRunnable;

/**
 * First start of the event server: events stored under an earlier app version are handed to
 * UpgradeDataManager, grouped by store key and version, and every known tag is initialised.
 */
public class ProfileDatabase implements TaskRunnable {
    public final Context context;

    public ProfileDatabase(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String appVersion = AppInfo.getAppVersion();
        Map<String, Map<String, List<EventRecord>>> upgradeData = new HashMap<>();
        for (String key : EventRecord.keys()) {
            for (EventRecord record : EventRecord.load(key)) {
                if (appVersion.equals(record.appVersion)) {
                    continue;
                }
                Map<String, List<EventRecord>> byVersion = upgradeData.get(key);
                if (byVersion == null) {
                    byVersion = new HashMap<>();
                    upgradeData.put(key, byVersion);
                }
                List<EventRecord> records = byVersion.get(record.appVersion);
                if (records == null) {
                    records = new ArrayList<>();
                    byVersion.put(record.appVersion, records);
                }
                records.add(record);
            }
        }
        UpgradeDataManager.getInstance().init(upgradeData, appVersion, AppInfo.isDirectMode());
        EventReporter.initTags("_default_config_tag");
    }
}
