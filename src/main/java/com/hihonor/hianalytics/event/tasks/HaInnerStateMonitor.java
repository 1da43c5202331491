/*
 * Watches system broadcasts and the app's activity lifecycle, and uses them to trigger analytics
 * uploads. Screen on and off broadcasts only flip isScreenOn. Connectivity and time broadcasts
 * that arrive while the screen is on queue work on TaskExecutor; once the user is unlocked, that
 * work refreshes lifecycle registration, checks the stat interval and reports pending data for the
 * current mode. start() must run first: it registers the receiver and sets isStarted, which
 * updateLifecycleListener compares with isLifecycleRegistered to decide, on the main thread,
 * whether to add Application callbacks or fall back to a ProcessLifecycleOwner observer. When the
 * app looks backgrounded, reportInBackground asks each configured instance except the SDK's own
 * tag to report.
 */
package com.hihonor.hianalytics.event.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Set;

import analytics.util.LegacySignStore;
import analytics.util.ReportTimeStore;
import analytics.util.SdkContext;
import analytics.util.SignEventStore;
import analytics.util.UserUnlockChecker2;
import app.device.AppInfo;
import app.device.ConfigReader;
import app.device.Logger;
import app.device.TaskExecutor;
import app.device.TaskRunnable;
import com.hihonor.hianalytics.util.NetworkUtil2;
import analytics.HaInstance;

public class HaInnerStateMonitor extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    /**
     * Set only by start(); updateLifecycleListener compares it with isLifecycleRegistered to
     * decide whether callbacks must be added or removed.
     */
    public boolean isStarted = false;

    /**
     * Written by both registration paths, the Application callbacks and the ProcessLifecycleOwner
     * fallback, so either one counts as registered.
     */
    public boolean isLifecycleRegistered = false;

    /**
     * Created lazily and kept, so the same observer instance can later be removed; stored as
     * Object and cast at each use.
     */
    public Object lifecycleObserver = null;

    /**
     * Seeded from the current interactive state, then changed only by screen broadcasts; while
     * false, every other broadcast is ignored.
     */
    public boolean isScreenOn = SdkContext.isScreenInteractive();

    /**
     * Counts main-thread attempts that found no Application; it is reset to 0 after callbacks are
     * removed.
     */
    public int lifecycleCheckCount = 0;

    /**
     * Weak, so holding the last resumed activity does not keep it alive after it is destroyed.
     */
    public WeakReference<Activity> lastActivity = null;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent gives a null action, which matches neither screen action and falls through
        // to the screen check.
        final String action = intent == null ? null : intent.getAction();
        if ("android.intent.action.SCREEN_ON".equals(action)) {
            isScreenOn = true;
            return;
        }
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            isScreenOn = false;
            return;
        }
        if (!isScreenOn) {
            return;
        }
        // Reporting involves storage and network checks, so it is moved off the broadcast thread.
        TaskExecutor.execute(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    Logger.d("HaInnerStateMonitor", "onReceive userUnlock with intent=" + intent);
                    return;
                }
                // Retried on each broadcast so registration can succeed later if the Application
                // was not available when start() ran.
                updateLifecycleListener();
                Logger.d("HaInnerStateMonitor", "onReceive action=" + action + ",intent=" + intent);
                boolean isNewMode = AppInfo.isDirectMode();
                boolean isConnectivityChange = intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction());
                checkToReportStat();
                // Passing true makes checkToReportAll return false at once when the current mode's
                // sign store has a count of 0 or less.
                boolean isReported = checkToReportAll(isNewMode, true, isConnectivityChange);
                /**
                 * 新模式下未上报时检查是否需要上报old数据
                 */
                if (isNewMode && !isReported) {
                    // checkToReportOld applies its own interval and network checks, so this call
                    // may still send nothing.
                    checkToReportOld();
                }
            }
        });
    }

    public final void reportInBackground() {
        // Controlled by configuration; when disabled, neither the stop callback nor the process
        // observer triggers any upload.
        if (!AppInfo.isBackgroundReportEnabled()) {
            Logger.i("HaInnerStateMonitor", "backgroundToReport not able");
            return;
        }
        TaskExecutor.execute(new TaskRunnable() {
            @Override
            public void run() {
                if (!UserUnlockChecker2.getInstance().isUnlocked()) {
                    Logger.d("HaInnerStateMonitor", "backgroundToReport userUnlock");
                    return;
                }
                Set<String> tags = AppInfo.getTags();
                Logger.i("HaInnerStateMonitor", "backgroundToReport tagSize=" + tags.size());
                boolean isNewMode = AppInfo.isDirectMode();
                for (String tagName : tags) {
                    // The SDK's own tag is skipped, so only the instances of configured tags
                    // report here.
                    if ("hianalytics_sdk_tag".equals(tagName)) {
                        continue;
                    }
                    HaInstance haInstance = ConfigReader.getHaInstance(tagName);
                    // A tag with no matching instance is skipped instead of stopping the loop.
                    if (haInstance == null) {
                        continue;
                    }
                    if (isNewMode) {
                        haInstance.reportNewMode(0);
                    } else {
                        haInstance.reportOldMode(0);
                    }
                }
            }
        });
    }

    public synchronized void start() {
        Context context = SdkContext.getContext();
        Logger.d("HaInnerStateMonitor", "start isStarted=" + isStarted + ",isLifecycleRegister=" + isLifecycleRegistered + ",context=" + context);
        // A null context returns before isStarted is set, so a later call can still start the
        // monitor; once started, repeat calls do nothing.
        if (isStarted || context == null) {
            return;
        }
        isStarted = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The filter combines the screen actions with the connectivity and time actions, so
        // onReceive must tell them apart itself.
        context.registerReceiver(HaInnerStateMonitor.this, intentFilter);
        updateLifecycleListener();
    }

    /**
     * 根据启动状态注册或注销Activity生命周期回调
     */
    public final synchronized void updateLifecycleListener() {
        // Does nothing when the registration state already matches isStarted, which avoids posting
        // to the main thread for no reason.
        if (isStarted && isLifecycleRegistered || !isStarted && !isLifecycleRegistered) {
            return;
        }
        TaskExecutor.executeOnMain(new TaskRunnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because the state may change between posting
                // and running.
                if (isStarted && isLifecycleRegistered || !isStarted && !isLifecycleRegistered) {
                    return;
                }
                Application application = SdkContext.getApplication();
                if (application == null) {
                    lifecycleCheckCount++;
                    // Example: the first run with no Application sets the count to 1 and only
                    // logs; the second sets it to 2 and tries the ProcessLifecycleOwner fallback,
                    // as does every run after that.
                    if (lifecycleCheckCount >= 2) {
                        Logger.w("HaInnerStateMonitor", "checkToUpdateLifecycleListener application null,count=" + lifecycleCheckCount);
                        /**
                         * 尝试兜底注册
                         */
                        registerLifecycleObserver();
                    } else {
                        Logger.d("HaInnerStateMonitor", "checkToUpdateLifecycleListener application null,count=" + lifecycleCheckCount);
                    }
                    return;
                }
                if (isStarted) {
                    isLifecycleRegistered = true;
                    application.registerActivityLifecycleCallbacks(HaInnerStateMonitor.this);
                } else {
                    isLifecycleRegistered = false;
                    application.unregisterActivityLifecycleCallbacks(HaInnerStateMonitor.this);
                    lifecycleCheckCount = 0;
                }
            }
        });
    }

    /**
     * 兜底注册过期版本的前后台监听器策略
     */
    public final boolean registerLifecycleObserver() {
        // Any Throwable, including class-loading errors from the lifecycle library, is logged and
        // turned into a false result.
        try {
            LifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.get();
            if (lifecycleObserver == null) {
                lifecycleObserver = new LifecycleObserver() {
                    // A process-level ON_STOP stands in for the activity-stop check when
                    // Application callbacks could not be registered; ON_START only logs.
                    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                    private void onAppBackground() {
                        Logger.d("HaInnerStateMonitor", "onAppBackground");
                        reportInBackground();
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    private void onAppForeground() {
                        Logger.d("HaInnerStateMonitor", "onAppForeground");
                    }
                };
            }
            if (isStarted) {
                isLifecycleRegistered = true;
                ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleObserver) lifecycleObserver);
            } else {
                isLifecycleRegistered = false;
                ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) lifecycleObserver);
                lifecycleCheckCount = 0;
            }
            return true;
        } catch (Throwable fail) {
            Logger.e("HaInnerStateMonitor", "checkToUpdateByLifecycle failEx=" + SdkContext.getStackTraceString(fail));
            return false;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Logger.d("HaInnerStateMonitor", "onActivityCreated activity=" + activity + ",savedInstanceState=" + savedInstanceState);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Logger.d("HaInnerStateMonitor", "onActivityStarted activity=" + activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger.d("HaInnerStateMonitor", "onActivityResumed activity=" + activity);
        // Records the activity now in the foreground; onActivityStopped compares against it.
        lastActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Logger.d("HaInnerStateMonitor", "onActivityPaused activity=" + activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Logger.d("HaInnerStateMonitor", "onActivityStopped activity=" + activity);
        Activity last = lastActivity == null ? null : lastActivity.get();
        // Example: A resumes, then B resumes, so lastActivity is B. When A stops nothing happens;
        // when B stops the app is taken as backgrounded and reports. A null or cleared reference
        // also triggers a report.
        if (last == null || last.equals(activity)) {
            reportInBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Logger.d("HaInnerStateMonitor", "onActivitySaveInstanceState activity=" + activity + ",outState=" + outState);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Logger.d("HaInnerStateMonitor", "onActivityDestroyed activity=" + activity);
    }

    /**
     * 距离上次上报超过配置的间隔时上报stat
     */
    public static void checkToReportStat() {
        if (!UserUnlockChecker2.getInstance().isUnlocked()) {
            return;
        }
        long last = ReportTimeStore.getLastStatReportTime();
        long now = System.currentTimeMillis();
        // Example: last = 1,000,000 ms and now = 1,600,000 ms give an interval of 600 s; with a
        // configured interval of 300, the stat event is sent.
        long interval = (now - last) / 1000;
        long configInterval = AppInfo.getStatReportInterval();
        // A missing timestamp (0 or less) or a clock that moved backwards only records now, so the
        // first call never sends.
        if (interval < 0 || last <= 0) {
            ReportTimeStore.setLastStatReportTime(now);
            return;
        }
        if (interval >= configInterval) {
            Logger.i("HaInnerStateMonitor", "checkToReportStat interval=" + interval + ",configInterval=" + configInterval);
            LinkedHashMap<String,String> preProcessMap=HaDataManager.getInstance().getStatMap();
            // The stat map from HaDataManager is sent under this fixed event id; the timestamp
            // moves forward only after sending.
            HaOwnDataManager.getInstance().sendEvent("883501010001", preProcessMap);
            ReportTimeStore.setLastStatReportTime(now);
        }
    }

    /**
     * 距离上次上报超过配置的间隔且网络满足时上报old数据
     */
    public static void checkToReportOld() {
        long last = ReportTimeStore.getLastOldReportTime();
        long now = System.currentTimeMillis();
        long interval = (now - last) / 1000;
        long configInterval = AppInfo.getOldReportInterval();
        // Unlike the stat check, a missing timestamp (0 or less) reports at once. Inside the
        // interval it returns, resetting the timestamp only if the clock moved backwards.
        if (last > 0 && interval < configInterval) {
            if (interval < 0) {
                ReportTimeStore.setLastOldReportTime(now);
            }
            return;
        }
        String networkType = NetworkUtil2.getNetworkType(SdkContext.getContext());
        // On an empty or 2G network type the timestamp is not updated, so the next check tries
        // again.
        if (TextUtils.isEmpty(networkType) || "2G".equals(networkType)) {
            Logger.d("HaInnerStateMonitor", "checkToReportOld oldModeWithIllegalNetWorkType=" + networkType);
        } else {
            Logger.d("HaInnerStateMonitor", "checkToReportOld oldModeWithSatisfyNetWorkType=" + networkType);
            EventReporter.getServer().autoReport("", "", false, false, "monitorOld");
            ReportTimeStore.setLastOldReportTime(now);
        }
    }

    /**
     * 检查是否需要上报事件
     * 1、没有待上报数据时直接返回
     * 2、如果当前走新上报，有新数据且网络满足时上报
     * 3、如果当前走旧上报，有旧数据且网络满足时上报
     */
    public static boolean checkToReportAll(boolean newModeNow, boolean noEventRecordWithNewMode, boolean isConnectivityChange) {
        // With the flag set, a count of 0 or less in the current mode's store means nothing to
        // send; the store is picked by newModeNow.
        if (noEventRecordWithNewMode && (newModeNow ? SignEventStore.getCount("sign_v2_1") : LegacySignStore.getCount("sign_v2_1")) <= 0) {
            Logger.d("HaInnerStateMonitor", "checkToReportAll noEventRecordWithNewMode=" + newModeNow);
            return false;
        }
        String networkType;
        // The new and old branches are the same except for the store and the first boolean passed
        // to autoReport.
        if (newModeNow && SignEventStore.hasRecord("sign_v2_1")) {
            networkType = NetworkUtil2.getNetworkType(SdkContext.getContext());
            if (!TextUtils.isEmpty(networkType) && !"2G".equals(networkType)) {
                Logger.i("HaInnerStateMonitor", "checkToReportAll newModeWithSatisfyNetWorkType=" + networkType + ",isFromMonitor=" + noEventRecordWithNewMode);
                // HaDataManager is notified before each upload and is told whether a connectivity
                // change caused it.
                HaDataManager.getInstance().onRstState(isConnectivityChange);
                EventReporter.getServer().autoReport("", "", true, true, "monitor");
                // The sign is cleared only after the report is handed off; on a weak network it
                // stays, so a later broadcast retries.
                SignEventStore.clear("sign_v2_1");
                return true;
            } else {
                Logger.d("HaInnerStateMonitor", "checkToReportAll newModeWithIllegalNetWorkType=" + networkType + ",isFromMonitor=" + noEventRecordWithNewMode);
            }
        } else if (!newModeNow && LegacySignStore.hasRecord("sign_v2_1")) {
            networkType = NetworkUtil2.getNetworkType(SdkContext.getContext());
            if (!TextUtils.isEmpty(networkType) && !"2G".equals(networkType)) {
                Logger.i("HaInnerStateMonitor", "checkToReportAll oldModeWithSatisfyNetWorkType=" + networkType + ",isFromMonitor=" + noEventRecordWithNewMode);
                HaDataManager.getInstance().onRstState(isConnectivityChange);
                EventReporter.getServer().autoReport("", "", false, true, "monitor");
                LegacySignStore.clear("sign_v2_1");
                return true;
            } else {
                Logger.d("HaInnerStateMonitor", "checkToReportAll oldModeWithIllegalNetWorkType=" + networkType + ",isFromMonitor=" + noEventRecordWithNewMode);
            }
        } else {
            Logger.d("HaInnerStateMonitor", "checkToReportAll notAbleWithMode=" + newModeNow + ",isFromMonitor=" + noEventRecordWithNewMode);
        }
        // Reached when the mode's store has no record or the network type is empty or 2G; only a
        // triggered report returns true.
        return false;
    }
}
