/*
 * Runs app-wide setup only in the app's main, non-isolated process, and tracks activity lifecycles
 * so RoamingManager knows when the app enters or leaves the foreground. The constructor calls
 * Rts.init before any lifecycle callback. onCreate exits early in isolated or secondary processes.
 * Otherwise it registers this object for lifecycle callbacks, initializes RoamingManager, applies
 * the stored night mode and calls two Rts getters. The two static counters are shared state:
 * activeCount counts activities that are started but not yet stopped and drives the foreground
 * flag, and createdCount counts activities that are created but not yet destroyed.
 */
package com.torleren.roaming;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.rts.Rts;

import app.helpers.AppPrefs;

import java.util.List;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
    public App() {
        Rts.init();
    }

    public static int activeCount = 0;
    public static int createdCount = 0;

    /**
     * The main process is the entry whose pid equals this process's pid and whose name equals the
     * package name. If the ActivityManager or the process list is unavailable, this returns true
     * so that setup still runs.
     */
    public final boolean isMainProcess() {

        ActivityManager am = ((ActivityManager) this.getSystemService(ACTIVITY_SERVICE));

        if (null == am) {
            return true;
        }

        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (null == processes) {
            return true;
        }

        String packageName = this.getPackageName();
        int myPid = Process.myPid();

        for (RunningAppProcessInfo process : processes) {
            if (process == null) continue;
            if (process.pid == myPid
                    && null != packageName
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        try {
            // An isolated process returns before super.onCreate and does no setup. If the check
            // itself throws, the exception is logged and setup continues as for a normal process.
            if (Process.isIsolated()) {
                return;
            }
        } catch (Exception e) {
            Log.e("App", "Process: " + e);
        }
        super.onCreate();
        // Secondary processes stop here, so lifecycle callbacks and RoamingManager setup happen
        // only in the main process.
        if (!isMainProcess()) {
            return;
        }
        registerActivityLifecycleCallbacks(this);
        RoamingManager.init2(this);
        AppCompatDelegate.setDefaultNightMode(AppPrefs.getThemeSwitch());
        Rts.getAppRts6();
        Rts.getAppRts7();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ++createdCount;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 marks the process as started by the user and in the
        // foreground. For example, starting a second activity while one is already started just
        // raises the count to 2.
        if (activeCount == 0) {
            LiteEngine.getInstance().setProcessStartByUser(true);
            RoamingManager.setInForeground(true);
        }
        activeCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The foreground flag is cleared only when the last started activity stops and the count
        // reaches 0.
        activeCount--;
        if (activeCount == 0) {
            RoamingManager.setInForeground(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        --createdCount;
    }
}
