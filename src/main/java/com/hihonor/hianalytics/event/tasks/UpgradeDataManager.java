/*
 * Holds event records left over from an app upgrade, keyed by an instance key and then by an inner
 * string, and hands each key's records to a background task for reporting. init must run first to
 * supply the map, app version and mode flag. handleInstanceData turns an instance name into one or
 * three keys and calls handleData for each. handleData queues an UpgradeTask and drops that key
 * from the map, and UpgradeTask.run builds one EventReportTask per inner entry.
 */
package com.hihonor.hianalytics.event.tasks;

import app.device.EventRecord;
import app.device.Logger;
import app.device.TaskExecutor;
import app.device.TaskRunnable;
import java.util.List;
import java.util.Map;
import analytics.util.SdkContext;

public class UpgradeDataManager {
    public static UpgradeDataManager instance;
    public String appVersion;
    public Map<String, Map<String, List<EventRecord>>> upgradeData;
    public boolean newMode = false;

    /**
     * The null check here takes no lock; createInstance repeats it while holding the class lock,
     * so two threads that both see null still end up assigning one instance.
     */
    public static UpgradeDataManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new UpgradeDataManager();
        }
    }

    public final void handleData(String spKey, Map<String, String> pushNcSet) {
        Map<String, List<EventRecord>> instanceData = this.upgradeData.get(spKey);
        // A missing key and an empty inner map both give size 0, so nothing is queued and only the
        // log line runs.
        int dataSize = instanceData == null ? 0 : instanceData.size();
        if (dataSize > 0) {
            Logger.log("UpgradeDataManager", "handlerData spKey=" + spKey + ",size=" + dataSize + ",isNewMode=" + this.newMode);
            TaskExecutor.execute(new UpgradeTask(instanceData, spKey, this.appVersion, pushNcSet, this.newMode));
            // Removing the key after queuing means a repeat call for the same spKey takes the
            // log-only path instead of reporting the records again.
            this.upgradeData.remove(spKey);
            return;
        }
        Logger.log("UpgradeDataManager", "handlerData illegalInstanceData=" + instanceData + ",spKey=" + spKey + ",isNewMode=" + this.newMode);
    }

    public static class UpgradeTask implements TaskRunnable {
        public String appVersion;
        public Map<String, List<EventRecord>> entries;
        public boolean newMode;
        public Map<String, String> pushNcSet;
        public String spKey;

        public UpgradeTask(Map<String, List<EventRecord>> events, String spKey2, String appVersion2, Map<String, String> pushNcSet2, boolean newMode2) {
            this.entries = events;
            this.spKey = spKey2;
            this.appVersion = appVersion2;
            this.pushNcSet = pushNcSet2;
            this.newMode = newMode2;
        }

        @Override // app.device.TaskRunnable
        public void run() {
            int size = this.entries == null ? 0 : this.entries.size();
            Logger.log("UpgradeDataManager", "upgradeEventTask run spKey=" + this.spKey + ",appVer=" + this.appVersion + ",size=" + size);
            for (Map.Entry<String, List<EventRecord>> entry : this.entries.entrySet()) {
                // The array matches the list's size, so toArray fills it in place; each inner
                // entry becomes its own report call.
                EventRecord[] eventRecords = new EventRecord[entry.getValue().size()];
                new EventReportTask(SdkContext.getContext(), this.spKey, entry.getValue().toArray(eventRecords), this.appVersion, "", this.pushNcSet, this.newMode).report();
            }
        }
    }

    public void init(Map<String, Map<String, List<EventRecord>>> withUpgradeData, String appVer, boolean newModeFlag) {
        // The map is stored by reference, so the removals in handleData also change the caller's
        // map.
        this.upgradeData = withUpgradeData;
        Logger.log("UpgradeDataManager", "init size=" + (withUpgradeData == null ? 0 : withUpgradeData.size()));
        this.appVersion = appVer;
        this.newMode = newModeFlag;
    }

    public synchronized void handleInstanceData(String instanceName, Map<String, String> pushNcSet) {
        if (this.upgradeData == null) {
            Logger.log("UpgradeDataManager", "handlerInstanceData tag=" + instanceName + " withUpgradeData null");
            return;
        }
        Logger.log("UpgradeDataManager", "handlerInstanceData tag=" + instanceName + ",pushNcSetSize=" + (pushNcSet == null ? 0 : pushNcSet.size()));
        // For instance "abc" the keys "abc-oper", "abc-maint" and "abc-diffprivacy" are handled in
        // turn, while "_default_config_tag" is looked up unchanged.
        if (!"_default_config_tag".equals(instanceName)) {
            handleData(instanceName + "-oper", pushNcSet);
            handleData(instanceName + "-maint", pushNcSet);
            handleData(instanceName + "-diffprivacy", pushNcSet);
        } else {
            handleData("_default_config_tag", pushNcSet);
        }
    }
}
