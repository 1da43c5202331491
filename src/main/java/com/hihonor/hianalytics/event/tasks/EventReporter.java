/*
 * Turns analytics calls into background tasks and records a matching statistic for each in
 * HaDataManager. initServer runs a ProfileDatabase task on its first call and re-runs tag
 * initialisation on later calls. onEvent normalises the event data, stamps it with the app version
 * and a log time, and queues a Profile task. onReport queues a ReportTask only when both contexts
 * exist and the network type is neither empty nor "2G"; each outcome is recorded through
 * onRstEvent. autoReport adds a 30-second throttle on top of onReport, keyed by tag and type
 * through ConfigReader.
 */
package com.hihonor.hianalytics.event.tasks;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.util.SdkContext;
import app.device.AppInfo;
import app.device.ConfigReader;
import app.device.IdentityRecord;
import app.device.Logger;
import app.device.TaskExecutor;
import app.device.TaskRunnable;
import app.device.TimeUtil2;
import com.hihonor.hianalytics.util.NetworkUtil2;

public class EventReporter {

    /**
     * Created lazily by getInstance while holding the class lock, so concurrent first calls share
     * one instance.
     */
    public static EventReporter instance;

    public static final Map<String, Long> lastReportTimes = new HashMap<>();

    /**
     * Assigned once by startStateMonitor; while it is non-null, later start calls do nothing.
     */
    public HaInnerStateMonitor stateMonitor;

    public final IdentityRecord config = new IdentityRecord();

    /**
     * Set to true by the first initServer call, inside a lock, and never reset here.
     */
    public boolean serverStarted = false;

    /**
     * Same singleton as getInstance.
     */
    public static EventReporter getServer() {
        return getInstance();
    }

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public IdentityRecord getConfig() {
        return config;
    }

    /**
     * withTag is handled first, and then every tag from AppInfo.getTags except
     * "hianalytics_sdk_tag", each with a fresh empty map. If withTag also appears in that list and
     * is not the skipped tag, it is handled twice.
     */
    public static void initTags(String withTag) {
        UpgradeDataManager.getInstance().handleInstanceData(withTag, new HashMap<>());
        for (String tag : AppInfo.getTags()) {
            if ("hianalytics_sdk_tag".equals(tag)) {
                continue;
            }
            UpgradeDataManager.getInstance().handleInstanceData(tag, new HashMap<>());
        }
    }

    /**
     * Only the flag flip is locked, so exactly one caller sees needFirst == false and queues the
     * ProfileDatabase task. Every later caller queues initTags for its own initTag. Both kinds of
     * action go through TaskExecutor.execute.
     */
    public void initServer(final String initTag) {
        boolean needFirst;
        synchronized (this) {
            if (!serverStarted) {
                serverStarted = true;
                needFirst = false;
            } else {
                needFirst = true;
            }
        }

        TaskRunnable action;
        if (!needFirst) {
            Logger.info("HiAnalyticsEventServer",
                    "initServer normal withTag=" + initTag);
            action = new ProfileDatabase(SdkContext.getContext());
        } else {
            Logger.info("HiAnalyticsEventServer",
                    "initServer notFirst and tag=" + initTag);
            action = new TaskRunnable() {
                @Override
                public void run() {
                    initTags(initTag);
                }
            };
        }
        TaskExecutor.execute(action);
    }

    /**
     * With no SDK context, the call is recorded through onEventStartWithType with resetEst true,
     * which counts it as an illegal context, and no Profile task is queued. A non-null data map
     * belongs to the caller and is modified in place, because ha_add_app_version is put into it.
     */
    public void onEvent(final String tag, final int timeType, final String eventName,
                        final LinkedHashMap<String, String> data, final boolean isNewMode) {
        Context ctx = SdkContext.getContext();
        if (ctx == null) {
            Logger.warn("HiAnalyticsEventServer",
                    "onEvent2 tag=" + tag + ",type=" + timeType + ",eventId=" + eventName + ",isNewMode=" + isNewMode + ",illegalSdkContext=" + ctx);
            HaDataManager.getInstance().onEventStartWithType(tag, timeType, true, false);
            return;
        }

        LinkedHashMap<String, String> finalData = data;
        if (finalData == null) {
            finalData = new LinkedHashMap<>();
        }
        finalData.put("ha_add_app_version", AppInfo.getAppVersion());
        JSONObject jsonObj = TaskExecutor.toJsonObject(finalData);
        long logTime = System.currentTimeMillis();
        // daily events are stored with the time truncated to the day
        if (2 == timeType) {
            logTime = TimeUtil2.parseTime("yyyy-MM-dd", logTime);
        }
        Logger.info("HiAnalyticsEventServer", "onEvent2 tag=" + tag + ",type=" + timeType
                + ",eventId=" + eventName + ",isNewMode=" + isNewMode + ",length=" + jsonObj.length() + ",isEncrypt=" + SdkContext.isEncrypt());
        HaDataManager.getInstance().onEventStartWithType(tag, timeType, false, false);
        // The task receives the JSON as a String, so later changes to the caller's map do not
        // reach the stored event.
        TaskExecutor.execute(new Profile(
                ctx, tag, timeType, eventName, jsonObj.toString(), logTime, isNewMode));
    }

    /**
     * The passed context drives the network check and the ReportTask, while the SDK context is
     * only required to be non-null. The third boolean given to onRstEvent is true only on the
     * bad-network path, and the second only when a context is missing.
     */
    public void onReport(final String tag, final Context context, final String dateType,
                         final String currentLogDate, final boolean isNewMode,
                         final boolean serverIntervalChange) {
        Context ctx = SdkContext.getContext();
        if (context == null || ctx == null) {
            Logger.warn("HiAnalyticsEventServer",
                    "onReport tag=" + tag + ",type=" + dateType + ",isNewMode=" + isNewMode + ",isRefreshKey=" + serverIntervalChange + ",illegalContext=" + context + ",orIllegalSdkContext=" + ctx);
            HaDataManager.getInstance().onRstEvent(tag, dateType, true, false);
            return;
        }
        String networkType = NetworkUtil2.getNetworkType(context);
        if (TextUtils.isEmpty(networkType) || "2G".equals(networkType)) {
            Logger.warn("HiAnalyticsEventServer",
                    "onReportWithNetwork is bad,tag=" + tag + ",type=" + dateType + ",isNewMode=" + isNewMode + ",isRefreshKey=" + serverIntervalChange + ",netWorkType=" + networkType + ",isEncrypt=" + SdkContext.isEncrypt());
            HaDataManager.getInstance().onRstEvent(tag, dateType, false, true);
        } else {
            Logger.info("HiAnalyticsEventServer",
                    "onReport tag=" + tag + ",type=" + dateType + ",isNewMode=" + isNewMode + ",isRefreshKey=" + serverIntervalChange + ",netWorkType=" + networkType + ",isEncrypt=" + SdkContext.isEncrypt());
            HaDataManager.getInstance().onRstEvent(tag, dateType, false, false);
            TaskExecutor.execute(
                    new ReportTask(context, tag, dateType, currentLogDate, isNewMode,
                            serverIntervalChange));
        }
    }

    /**
     * Converts the int type with TimeUtil2.typeToName and passes the app version as
     * currentLogDate, with the refresh flag always true. There is no throttle here.
     */
    public void onReportEvent(String tag, int dateType, boolean isNewMode) {
        onReport(tag, SdkContext.getContext(), TimeUtil2.typeToName(dateType), AppInfo.getAppVersion(), isNewMode,
                true);
    }

    /**
     * Example: last report at 100000 ms and now 125000 ms gives an interval of 25000, which is
     * skipped; now 131000 gives 31000 > 30000, which proceeds. A stored time of 0 always proceeds.
     * The new time is saved before onReport runs, so the window restarts even if onReport then
     * drops the report for a bad network.
     */
    public void autoReport(String tag, String dateType, boolean isNewMode, boolean refreshOknReport, String form) {
        long currentTime = System.currentTimeMillis();
        long lastReportTime = ConfigReader.getLastReportTime(tag, dateType);
        long intervalTime = currentTime - lastReportTime;
        // reports within 30 seconds of the previous one are skipped
        if (0L == lastReportTime || intervalTime > 30 * 1000L) {
            Logger.info("HiAnalyticsEventServer", "autoReport beginCallOnReportWithTag=" + tag + ",type=" + dateType + ",intervalTime=" + intervalTime + ",source=" + form);
            if (!TextUtils.isEmpty(tag) && tag.equals("_default_config_tag")) {
                ConfigReader.setDefaultLastReportTime(currentTime);
            } else {
                ConfigReader.setLastReportTime(currentTime, tag, dateType);
            }
            onReport(tag, SdkContext.getContext(), dateType, AppInfo.getAppVersion(), isNewMode, refreshOknReport);
        } else {
            Logger.debug("HiAnalyticsEventServer", "autoReport timeoutWithTag=" + tag + ",type=" + dateType + ",intervalTime=" + intervalTime + ",source=" + form);
        }
    }

    /**
     * Synchronized so that at most one monitor is created. When the SDK context is still null it
     * returns without setting stateMonitor, which leaves a later call free to retry.
     */
    public synchronized void startStateMonitor() {
        if (stateMonitor != null) {
            return;
        }
        Context context = SdkContext.getContext();
        if (context == null) {
            return;
        }
        stateMonitor = new HaInnerStateMonitor();
        stateMonitor.start();
    }
}
