/*
 * Keeps the SDK's own delivery statistics in seven sections of statItems, each stored as JSON
 * under its own key. Every public recorder queues a TaskRunnable through TaskExecutor.executeStat,
 * and does nothing inside it while UserUnlockChecker2 reports the user as locked. Locked
 * event-start and report calls are counted instead in estCount or rstCount. Once unlocked, the
 * task loads all sections from storage on first use, changes one section and writes that whole
 * section back. getStatMap returns the sections, together with base parameters from
 * HaOwnDataManager, as a string map.
 */
package com.hihonor.hianalytics.event.tasks;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.LinkedHashMap;

import analytics.util.ReportTimeStore;
import analytics.util.SpStore;
import analytics.util.UserUnlockChecker2;
import app.device.AppInfo;
import app.device.Logger;
import app.device.TaskExecutor;
import app.device.TaskRunnable;
import app.device.TimeUtil2;

public class HaDataManager {

    /**
     * Filled by double-checked locking in getInstance on the HaDataManager class.
     */
    public static HaDataManager instance;

    /**
     * Stays null until loadFromSp has read every section, so a non-null value means loading is
     * done. getPrefs reads this field directly, which is why each task calls ensureLoaded before
     * any write.
     */
    public SpStore prefs;

    /**
     * Counts onActivityStart and onPageStart calls made while the user was locked. loadFromSp adds
     * the count to eventStat and resets it to 0. Example: three locked starts give 3, and the next
     * load adds 3 and clears the counter.
     */
    public int estCount = 0;
    /**
     * Counts onRstStart, onRstEvent and onRstState calls made while locked. loadFromSp adds the
     * count to reportStat and then zeroes it.
     */
    public int rstCount = 0;

    /**
     * Holds seven sections, each stored and reported under its own key: eventStat est, reportStat
     * rst, backupStat bst, netSendStat nst, otherStat ost, eventSortStat esst and tagTypeStat
     * ttst.
     */
    public final HaStatistics statItems = new HaStatistics();

    public static HaDataManager getInstance() {

        if (instance != null) {
            return instance;
        }
        synchronized (HaDataManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new HaDataManager();
            return instance;
        }
    }

    /**
     * Converts the type with ReportTimeStore.getTypeName and goes to onEventEndOnce rather than
     * onEventEnd.
     */
    public void onEventEndWithType(final String tag, final int timeType,
                                   final String eventName) {
        onEventEndOnce(tag, ReportTimeStore.getTypeName(timeType), eventName);
    }

    /**
     * A null or empty eventName returns before any task is queued. Inside the task, a locked user
     * drops the call without counting it. Otherwise otherStat records an end, the element keyed by
     * tag, date and eventName records an end, and both ost and esst are rewritten.
     */
    public void onEventEnd(final String tag, final String oCreatedDate, final String eventName) {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.otherStat.recordEventEnd();
                HaDataManager.getPrefs(HaDataManager.this).putString("ost", statItems.otherStat.toJsonString());
                statItems.eventSortStat.getOrCreateElement(tag, oCreatedDate, eventName).recordEnd();
                HaDataManager.getPrefs(HaDataManager.this).putString("esst", statItems.eventSortStat.toJsonString());
            }
        });
    }

    /**
     * Counts a check in otherStat and a once-mark on the per-event element.
     */
    public void onEventEndOnce(final String tag, final String oCreatedDate,
                               final String eventName) {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.otherStat.recordEventCheck();
                HaDataManager.getPrefs(HaDataManager.this).putString("ost", statItems.otherStat.toJsonString());
                statItems.eventSortStat.getOrCreateElement(tag, oCreatedDate, eventName).recordOnce();
                HaDataManager.getPrefs(HaDataManager.this).putString("esst", statItems.eventSortStat.toJsonString());
            }
        });
    }

    /**
     * Counts an end in otherStat and a finish on the per-event element.
     */
    public void onEventEndFinish(final String tag, final String oCreatedDate, final String eventName) {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.otherStat.recordEventEnd();
                HaDataManager.getPrefs(HaDataManager.this).putString("ost", statItems.otherStat.toJsonString());
                statItems.eventSortStat.getOrCreateElement(tag, oCreatedDate, eventName).recordFinish();
                HaDataManager.getPrefs(HaDataManager.this).putString("esst", statItems.eventSortStat.toJsonString());
            }
        });
    }

    /**
     * Counts a check in otherStat and a delay on the per-event element.
     */
    public void onEventEndDelay(final String tag, final String oCreatedDate, final String eventName) {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.otherStat.recordEventCheck();
                HaDataManager.getPrefs(HaDataManager.this).putString("ost", statItems.otherStat.toJsonString());
                statItems.eventSortStat.getOrCreateElement(tag, oCreatedDate, eventName).recordDelay();
                HaDataManager.getPrefs(HaDataManager.this).putString("esst", statItems.eventSortStat.toJsonString());
            }
        });
    }

    /**
     * Counts a check in otherStat and a check on the per-event element.
     */
    public void onEventEndCheck(final String tag, final String oCreatedDate, final String eventName) {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.otherStat.recordEventCheck();
                HaDataManager.getPrefs(HaDataManager.this).putString("ost", statItems.otherStat.toJsonString());
                statItems.eventSortStat.getOrCreateElement(tag, oCreatedDate, eventName).recordCheck();
                HaDataManager.getPrefs(HaDataManager.this).putString("esst", statItems.eventSortStat.toJsonString());
            }
        });
    }

    /**
     * Converts the type with ReportTimeStore.getTypeName. EventReporter.onEvent calls this with
     * resetEst true only when the SDK context is missing.
     */
    public void onEventStartWithType(final String tag, final int timeType, final boolean resetEst,
                                     final boolean isOn) {
        onActivityStart(tag, ReportTimeStore.getTypeName(timeType), resetEst, isOn);
    }

    /**
     * Each unlocked call adds one to the event total, counts an illegal context when resetEst is
     * true, and counts exactly one of on or off. It then records a start on the element keyed by
     * tag and date, and rewrites est and ttst. A locked call only increments estCount.
     */
    public void onActivityStart(final String tag, final String oCreatedDate,
                                final boolean resetEst, final boolean isOn) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    estCount++;
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.eventStat.increaseEventTotalCount();
                if (resetEst) {
                    statItems.eventStat.recordIllegalContext();
                }
                if (isOn) {
                    statItems.eventStat.recordOn();
                } else {
                    statItems.eventStat.recordOff();
                }
                HaDataManager.getPrefs(HaDataManager.this).putString("est", statItems.eventStat.toJsonString());
                statItems.tagTypeStat.getOrCreateElement(tag, oCreatedDate).recordStart();
                HaDataManager.getPrefs(HaDataManager.this).putString("ttst", statItems.tagTypeStat.toJsonString());
            }
        });
    }

    /**
     * A locked call is dropped rather than counted in estCount.
     */
    public void onActivityEnd(final String tag, final String oCreatedDate) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.eventStat.recordEnd();
                HaDataManager.getPrefs(HaDataManager.this).putString("est", statItems.eventStat.toJsonString());
                statItems.tagTypeStat.getOrCreateElement(tag, oCreatedDate).recordEnd();
                HaDataManager.getPrefs(HaDataManager.this).putString("ttst", statItems.tagTypeStat.toJsonString());
            }
        });
    }

    /**
     * Converts the type with ReportTimeStore.getTypeName before delegating.
     */
    public void onPageStartWithType(final String pageName, final int timeType) {
        onPageStart(pageName, ReportTimeStore.getTypeName(timeType));
    }

    /**
     * Follows onActivityStart but counts a page start instead of on or off. The tag-type element
     * is keyed by pageName.
     */
    public void onPageStart(final String pageName, final String oCreateDate) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    estCount++;
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.eventStat.increaseEventTotalCount();
                statItems.eventStat.recordPageStart();
                HaDataManager.getPrefs(HaDataManager.this).putString("est", statItems.eventStat.toJsonString());
                statItems.tagTypeStat.getOrCreateElement(pageName, oCreateDate).recordStart();
                HaDataManager.getPrefs(HaDataManager.this).putString("ttst", statItems.tagTypeStat.toJsonString());
            }
        });
    }

    /**
     * The end time is read inside the task, so it is the moment the task runs rather than the
     * moment of this call.
     */
    public void onPageEndWithTime(final String pageName, final String createDate,
                                  final int timeType) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.eventStat.recordPageEnd(timeType);
                HaDataManager.getPrefs(HaDataManager.this).putString("est", statItems.eventStat.toJsonString());
                statItems.tagTypeStat.getOrCreateElement(pageName, createDate)
                        .recordEndTime(timeType, System.currentTimeMillis());
                HaDataManager.getPrefs(HaDataManager.this).putString("ttst", statItems.tagTypeStat.toJsonString());
            }
        });
    }

    /**
     * The same clearRunningState flag goes to both eventStat and the per-page element.
     */
    public void onPageStop(final String pageName, final String createDate,
                           final boolean clearRunningState) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.eventStat.recordStop(clearRunningState);
                HaDataManager.getPrefs(HaDataManager.this).putString("est", statItems.eventStat.toJsonString());
                statItems.tagTypeStat.getOrCreateElement(pageName, createDate).recordStop(clearRunningState);
                HaDataManager.getPrefs(HaDataManager.this).putString("ttst", statItems.tagTypeStat.toJsonString());
            }
        });
    }

    /**
     * Adds both an end and a page end to otherStat, then writes ost once.
     */
    public void onPageEnd() {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.otherStat.recordEventEnd();
                statItems.otherStat.recordPageEnd();
                HaDataManager.getPrefs(HaDataManager.this).putString("ost", statItems.otherStat.toJsonString());
            }
        });
    }

    /**
     * Adds a check and a resume to otherStat.
     */
    public void onOstResume() {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.otherStat.recordEventCheck();
                statItems.otherStat.recordResume();
                HaDataManager.getPrefs(HaDataManager.this).putString("ost", statItems.otherStat.toJsonString());
            }
        });
    }

    /**
     * Adds a check and a pause to otherStat.
     */
    public void onOstPause() {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.otherStat.recordEventCheck();
                statItems.otherStat.recordPause();
                HaDataManager.getPrefs(HaDataManager.this).putString("ost", statItems.otherStat.toJsonString());
            }
        });
    }

    /**
     * Always records a successful save.
     */
    public void onEstSave() {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.eventStat.recordSaveResult(true);
                HaDataManager.getPrefs(HaDataManager.this).putString("est", statItems.eventStat.toJsonString());
            }
        });
    }

    /**
     * Only otherStat changes here; backupStat does not.
     */
    public void onBstStart() {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.otherStat.recordBstStart();
                HaDataManager.getPrefs(HaDataManager.this).putString("ost", statItems.otherStat.toJsonString());
            }
        });
    }

    /**
     * Counts one of enabled or disabled.
     */
    public void onBstState(final boolean isEnabled) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                if (isEnabled) {
                    statItems.backupStat.recordEnabled();
                } else {
                    statItems.backupStat.recordDisabled();
                }
                HaDataManager.getPrefs(HaDataManager.this).putString("bst", statItems.backupStat.toJsonString());
            }
        });
    }

    /**
     * Always counts a check. The network kind is counted only when isEnabled is false, unlike
     * onRstStateCheck, which counts it only when enabled.
     */
    public void onBstStateCheck(final boolean isEnabled, final boolean isMobileNetwork) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.backupStat.recordCheck();
                if (!isEnabled) {
                    if (isMobileNetwork) {
                        statItems.backupStat.recordMobileNetwork();
                    } else {
                        statItems.backupStat.recordOtherNetwork();
                    }
                }
                HaDataManager.getPrefs(HaDataManager.this).putString("bst", statItems.backupStat.toJsonString());
            }
        });
    }

    /**
     * Each true flag adds its own counter. With all flags false, bst is still rewritten unchanged.
     */
    public void onBstFlags(final boolean hasTaskItem, final boolean hasTaskList,
                           final boolean hasException, final boolean changeTime) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                if (hasTaskItem) {
                    statItems.backupStat.recordTaskItem();
                }
                if (hasTaskList) {
                    statItems.backupStat.recordTaskList();
                }
                if (hasException) {
                    statItems.backupStat.recordException();
                }
                if (changeTime) {
                    statItems.backupStat.recordTimeChange();
                }
                HaDataManager.getPrefs(HaDataManager.this).putString("bst", statItems.backupStat.toJsonString());
            }
        });
    }

    /**
     * A locked call increments rstCount so it can be added to the report total at the next load.
     */
    public void onRstStart() {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    rstCount++;
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.reportStat.increaseReportTotalCount();
                HaDataManager.getPrefs(HaDataManager.this).putString("rst", statItems.reportStat.toJsonString());
            }
        });
    }

    /**
     * Converts the type with TimeUtil2.typeToName, not ReportTimeStore.getTypeName.
     */
    public void onRstWithType(final String tag, final int timeType, final boolean isNewMode, final boolean changeTime) {
        onRstEvent(tag, TimeUtil2.typeToName(timeType), isNewMode, changeTime);
    }

    /**
     * Each unlocked call counts one report. isNewMode drives recordIllegalContext and changeTime
     * drives recordBadNetwork. EventReporter.onReport passes true for the first when a context is
     * missing, and true for the second on an empty or "2G" network type.
     */
    public void onRstEvent(final String tag, final String date, final boolean isNewMode,
                           final boolean changeTime) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    rstCount++;
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.reportStat.recordReport();
                // Both tag and date must be empty; a single empty value is not counted.
                if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(date)) {
                    statItems.reportStat.recordEmptyTagAndType();
                }
                if (isNewMode) {
                    statItems.reportStat.recordIllegalContext();
                }
                if (changeTime) {
                    statItems.reportStat.recordBadNetwork();
                }
                HaDataManager.getPrefs(HaDataManager.this).putString("rst", statItems.reportStat.toJsonString());
            }
        });
    }

    /**
     * A locked call increments rstCount, the same as the other report recorders.
     */
    public void onRstState(final boolean isEnabled) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    rstCount++;
                    return;
                }
                ensureLoaded(HaDataManager.this);
                if (isEnabled) {
                    statItems.reportStat.recordEnabled();
                } else {
                    statItems.reportStat.recordDisabled();
                }
                HaDataManager.getPrefs(HaDataManager.this).putString("rst", statItems.reportStat.toJsonString());
            }
        });
    }

    /**
     * When enabled, counts mobile or other network; otherwise counts a disabled check. A locked
     * call is dropped without touching rstCount.
     */
    public void onRstStateCheck(final boolean isEnabled, final boolean isMobileNetwork) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                if (isEnabled) {
                    if (isMobileNetwork) {
                        statItems.reportStat.recordMobileNetwork();
                    } else {
                        statItems.reportStat.recordOtherNetwork();
                    }
                } else {
                    statItems.reportStat.recordCheckDisabled();
                }
                HaDataManager.getPrefs(HaDataManager.this).putString("rst", statItems.reportStat.toJsonString());
            }
        });
    }

    /**
     * Adds to the network total and stores the given response code through recordResponseCode.
     */
    public void onNstStart(final int flag) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.netSendStat.increaseNetworkTotalCount();
                statItems.netSendStat.recordResponseCode(flag);
                HaDataManager.getPrefs(HaDataManager.this).putString("nst", statItems.netSendStat.toJsonString());
            }
        });
    }

    /**
     * Also adds to the network total, so one send reported through both onNstStart and onNstFlags
     * is counted twice.
     */
    public void onNstFlags(final boolean isNeedUpdate, final boolean hasMemData,
                           final boolean hasPrefsData, final boolean hasSysData) {
        TaskExecutor.executeStat(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    return;
                }
                ensureLoaded(HaDataManager.this);
                statItems.netSendStat.increaseNetworkTotalCount();
                if (isNeedUpdate) {
                    statItems.netSendStat.recordNeedUpdate();
                }
                if (hasMemData) {
                    statItems.netSendStat.recordMemData();
                }
                if (hasPrefsData) {
                    statItems.netSendStat.recordPrefsData();
                }
                if (hasSysData) {
                    statItems.netSendStat.recordSysData();
                }
                HaDataManager.getPrefs(HaDataManager.this).putString("nst", statItems.netSendStat.toJsonString());
            }
        });
    }

    /**
     * Safe to call on every task, because loadFromSp returns at once after the first completed
     * load.
     */
    public static void ensureLoaded(HaDataManager manager) {
        manager.loadFromSp();
    }

    /**
     * Uses a post-increment, so the value returned is the count before the increment. Example:
     * with estCount 4 it returns 4 and leaves 5.
     */
    public static int takeEstCount(HaDataManager manager) {
        return manager.estCount++;
    }

    /**
     * Returns rstCount before adding one to it.
     */
    public static int takeRstCount(HaDataManager manager) {
        return manager.rstCount++;
    }

    /**
     * Double-checked on prefs, so the storage is read at most once per manager. The sections are
     * read in a fixed order, and pending locked counts are merged before the counters are reset.
     */
    public final void loadFromSp() {
        if (prefs != null) {
            return;
        }
        synchronized (this) {
            if (prefs != null) {
                return;
            }
            long startTime = SystemClock.elapsedRealtime();
            SpStore prefsLocal = ReportTimeStore.getSpStore();

            // stored stats older than version 2 are upgraded and written back
            int savedVersion = prefsLocal.getInt("nv", 1);
            // A store with no nv entry reads as version 1, which makes every section eligible for
            // the upgrade below.
            statItems.eventStat.fromJsonString(prefsLocal.getString("est"));
            // Example: with nv 1 and update returning true, the upgraded stats get estCount added
            // and are written back. With nv 2 and estCount 3, only the else branch runs and adds
            // 3. If update returns false, the else branch still merges any pending count.
            if (2 > savedVersion
                    && statItems.eventStat.update(savedVersion, 2)) {
                statItems.eventStat.addEventLength(estCount);
                prefsLocal.putString("est", statItems.eventStat.toJsonString());
            } else if (estCount > 0) {
                statItems.eventStat.addEventLength(estCount);
                prefsLocal.putString("est", statItems.eventStat.toJsonString());
            }
            // Cleared whether or not it was merged, so a count is never added twice.
            estCount = 0;

            statItems.reportStat.fromJsonString(prefsLocal.getString("rst"));
            if (2 > savedVersion
                    && statItems.reportStat.update(savedVersion, 2)) {
                statItems.reportStat.addReportLength(rstCount);
                prefsLocal.putString("rst", statItems.reportStat.toJsonString());
            } else if (rstCount > 0) {
                statItems.reportStat.addReportLength(rstCount);
                prefsLocal.putString("rst", statItems.reportStat.toJsonString());
            }
            rstCount = 0;

            // The backup, network, other, event-sort and tag-type sections have no pending
            // counters, so they are written back only when the upgrade changes them.
            statItems.backupStat.fromJsonString(prefsLocal.getString("bst"));
            if (2 > savedVersion
                    && statItems.backupStat.update(savedVersion, 2)) {
                prefsLocal.putString("bst", statItems.backupStat.toJsonString());
            }

            statItems.netSendStat.fromJsonString(prefsLocal.getString("nst"));
            if (2 > savedVersion
                    && statItems.netSendStat.update(savedVersion, 2)) {
                prefsLocal.putString("nst", statItems.netSendStat.toJsonString());
            }

            statItems.otherStat.fromJsonString(prefsLocal.getString("ost"));
            if (2 > savedVersion
                    && statItems.otherStat.update(savedVersion, 2)) {
                prefsLocal.putString("ost", statItems.otherStat.toJsonString());
            }

            statItems.eventSortStat.fromJsonString(prefsLocal.getString("esst"));
            if (2 > savedVersion
                    && statItems.eventSortStat.update(savedVersion, 2)) {
                prefsLocal.putString("esst", statItems.eventSortStat.toJsonString());
            }

            statItems.tagTypeStat.fromJsonString(prefsLocal.getString("ttst"));
            if (2 > savedVersion
                    && statItems.tagTypeStat.update(savedVersion, 2)) {
                prefsLocal.putString("ttst", statItems.tagTypeStat.toJsonString());
            }

            // Any stored version other than 2 is overwritten with 2, so the upgrade checks above
            // do not repeat on a later load.
            if (2 != savedVersion) {
                prefsLocal.putInt("nv", 2);
            }

            // Assigned only after every section is loaded, which lets the early check on prefs
            // skip the whole load.
            prefs = prefsLocal;
            Logger.info("HaStatManager",
                    "checkToLoadFromSp realStartWithTime=" + (SystemClock.elapsedRealtime() - startTime));
        }
    }

    /**
     * Starts from HaOwnDataManager's base parameters. While the user is locked, only those are
     * returned, without loading storage.
     */
    public LinkedHashMap<String, String> getStatMap() {
        LinkedHashMap<String, String> params = HaOwnDataManager.getInstance().buildBaseParams();
        if (!UserUnlockChecker2.getInstance().isUnlocked()) {
            return params;
        }
        loadFromSp();
        params.put("isNewMode",
                String.valueOf(AppInfo.isNewModeEnabled() || AppInfo.isNewModeConfigured()));
        // Always reports version 2, matching what loadFromSp writes back.
        params.put("nv", String.valueOf(2));

        params.put("est", statItems.eventStat.toJsonString());
        params.put("rst", statItems.reportStat.toJsonString());
        params.put("bst", statItems.backupStat.toJsonString());
        params.put("nst", statItems.netSendStat.toJsonString());
        params.put("ost", statItems.otherStat.toJsonString());
        params.put("esst", statItems.eventSortStat.toJsonString());
        params.put("ttst", statItems.tagTypeStat.toJsonString());
        return params;
    }

    /**
     * Returns null until loadFromSp has finished, so callers run ensureLoaded first.
     */
    public static SpStore getPrefs(HaDataManager manager) {
        return manager.prefs;
    }
}
