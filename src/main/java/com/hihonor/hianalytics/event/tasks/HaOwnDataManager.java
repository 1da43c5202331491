/*
 * Lazily builds one shared analytics instance from the tag config and uses it to send the SDK's
 * own events. getInstance returns the single process-wide manager. sendEvent first calls
 * checkCreateHaInstance, then passes the event to the static haInstance, either synchronously or
 * for later reporting, as SdkConfig decides. isTagsAllowed checks a nested tag map so that only
 * the SDK's own tag prefix and its two fixed event ids get through. buildBaseParams assembles the
 * common parameters that go with these events.
 */
package com.hihonor.hianalytics.event.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.device.DeviceIdSet;
import app.device.EventRecord;
import app.device.Logger;
import app.device.SdkConfig;
import analytics.CfgDataSource;
import core.ConfigLoader;
import core.ConfigTag;
import analytics.HaInstance;
import analytics.util.SdkContext;

public class HaOwnDataManager {
    /**
     * Volatile so that the unsynchronized fast path in getInstance sees a fully built manager that
     * another thread published.
     */
    public static volatile HaOwnDataManager instance;
    /**
     * Static and shared by every caller. It is written only inside checkCreateHaInstance while the
     * manager's lock is held, and stays null until a build succeeds.
     */
    public static HaInstance haInstance;

    /**
     * Double-checked locking: once the manager exists, the first read skips the lock. The second
     * check inside the lock stops two racing threads from each creating a manager.
     */
    public static HaOwnDataManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (HaOwnDataManager.class) {
            if (instance == null) {
                HaOwnDataManager haOwnDataManager = new HaOwnDataManager();
                instance = haOwnDataManager;
                return haOwnDataManager;
            }
            return instance;
        }
    }

    /**
     * Builds the shared HaInstance at most once. It returns without building when there is no
     * context, when the tag config pair is null, or when either half of the pair is null. Any of
     * these, or a null from setServiceName(), leaves haInstance null so the next call tries again.
     */
    public final void checkCreateHaInstance() {
        if (haInstance != null) {
            return;
        }
        // Re-checked under the lock so that a thread that waited here does not build a second
        // instance after another thread has finished.
        synchronized (this) {
            if (haInstance != null) {
                return;
            }
            Context context = SdkContext.getContext();
            if (context == null) {
                Logger.warn("HaOwnDataManager", "checkCreateHaInstance context null");
                return;
            }
            Pair configData = ConfigLoader.getInstance().getTagConfig();
            // A null pair or a null first half falls through to the end of the block and returns
            // without logging anything.
            if (configData != null && configData.first != null) {
                if (configData.second == null) {
                    return;
                }
                Logger.info("HaOwnDataManager",
                        "checkCreateHaInstance tag=" + ((ConfigTag) configData.first).getTag() + ",cfgData="
                        + ((DeviceIdSet) configData.second).getCfgData() + ",url=" + ((DeviceIdSet) configData.second).getUrl());
                // The pair halves are cast to ConfigTag and DeviceIdSet, and a pair holding other
                // types throws ClassCastException here. The DeviceIdSet feeds the config source,
                // and the last builder call yields the instance itself.
                HaInstance ha = new HaInstance.HaInstanceBuilder(context)
                        .setCfgDataSource(new CfgDataSource((DeviceIdSet) configData.second))
                        .setServiceName("hianalytics_sdk_tag");
                haInstance = ha;
                // The app id is set only on a built instance. On null the failure is logged and
                // haInstance stays null.
                if (ha != null) {
                    ha.setAppId("com.hihonor.hianalytics");
                } else {
                    Logger.warn("HaOwnDataManager", "checkCreateHaInstance fail.");
                }
                return;
            }
        }
    }

    public void sendEvent(String eventID, LinkedHashMap<String, String> eventData) {
        // Events are dropped silently when no instance can be built, for example while no context
        // is available yet.
        checkCreateHaInstance();
        if (haInstance == null) {
            return;
        }
        // SdkConfig picks the path: onEventSync when sync reporting is on, reportEvent otherwise,
        // both with the same arguments.
        if (SdkConfig.isSyncReport()) {
            haInstance.onEventSync(0, eventID, eventData);
        } else {
            haInstance.reportEvent(0, eventID, eventData);
        }
    }

    // Only the SDK's own tags carrying its two internal event ids are allowed.
    public boolean isTagsAllowed(Map<String, Map<String, List<EventRecord>>> tags) {
        // A null or empty map has nothing to reject.
        if (tags == null || tags.isEmpty()) {
            return true;
        }
        for (String tag : tags.keySet()) {
            Map<String, List<EventRecord>> tagEvent = tags.get(tag);
            // Tags with no events are skipped whatever their name. Only a tag that carries events
            // must start with the SDK tag prefix.
            if (tagEvent != null && !tagEvent.isEmpty()) {
                if (!tag.startsWith("hianalytics_sdk_tag")) {
                    return false;
                }
                for (List<EventRecord> eventBeanList : tagEvent.values()) {
                    if (eventBeanList != null && !eventBeanList.isEmpty()) {
                        for (EventRecord eventBean : eventBeanList) {
                            String eventId = null;
                            if (eventBean != null) {
                                eventId = eventBean.getEventId();
                            }
                            // Null records and records with an empty id pass. Any other id must
                            // equal one of the two fixed ids, ignoring case, or the whole map is
                            // rejected at once.
                            if (eventId != null && !eventId.isEmpty()
                                    && !"883501010001".equalsIgnoreCase(eventId) && !"883501010002".equalsIgnoreCase(eventId)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    public LinkedHashMap<String, String> buildBaseParams() {
        // Insertion order is kept, so the entries come out as packageName, then the optional
        // customPkgName, then processName and sdk_version.
        LinkedHashMap<String, String> eventParams = new LinkedHashMap<>();
        // Needs SdkContext to already hold a context, because getPackageName is called on it
        // directly.
        Context context = SdkContext.getContext();
        eventParams.put("packageName", context.getPackageName());
        String customPgkName = SdkConfig.getCustomPkgName();
        // customPkgName is added only when the configured name is non-empty.
        if (!TextUtils.isEmpty(customPgkName)) {
            eventParams.put("customPkgName", customPgkName);
        }
        eventParams.put("processName", SdkContext.getProcessName());
        eventParams.put("sdk_version", "1.0.0.323");
        return eventParams;
    }
}
