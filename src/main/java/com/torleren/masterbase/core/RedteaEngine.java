/*
 * Process-wide singleton that initialises the SDK once, then holds the shared context, settings
 * stores, task processor, push controller and MasterConsole. init does nothing when already done
 * or when the current process is not named after the package. Otherwise it sets up preferences,
 * schedules the first TaskProcessor message, registers a connectivity receiver, builds
 * MasterConsole, picks a push controller and registers the card state receiver. The getters return
 * null until init has run.
 */
package com.torleren.masterbase.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.controller.PushController;
import com.torleren.masterbase.core.controller.impl.DefaultPushController;
import com.torleren.masterbase.core.receiver.LocalCardStateReceiver;
import com.torleren.masterbase.core.receiver.NetworkChangedReceiver;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.EncryptedPrefSettings;

import java.util.List;

public class RedteaEngine {

  private Context context;
  private EncryptedPrefSettings encryptedPrefSettings;
  private MasterConsole masterConsole;
  private PrefSettings prefSettings;
  private PushController pushController;
  private TaskProcessor taskProcessor;

  private static volatile RedteaEngine redteaEngine;

  private boolean isInited;

  private RedteaEngine() {
  }

  // Repeat initialization of a process prohibits
  // when "android:process" ! = this.getPackageName().
  private boolean checkHasInitedOrNotCurrentProcess(@NonNull Context context) {
    // Returns true to mean skip: either init already ran, or the current pid belongs to a process
    // not named after the package. If the process list is null or empty, or the pid is not found,
    // it returns false and init proceeds.
    if (isInited) {
      return true;
    }
    int pid = Process.myPid();
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
    if (runningAppProcessInfoList == null || runningAppProcessInfoList.size() <= 0) {
      return false;
    }
    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
      if (runningAppProcessInfo.pid == pid) {
        return !runningAppProcessInfo.processName.equals(context.getPackageName());
      }
    }
    return false;
  }

  public static RedteaEngine getInstance() {
    // Double-checked locking; the field is volatile so other threads see a fully built instance.
    if (redteaEngine == null) {
      synchronized (RedteaEngine.class) {
        if (redteaEngine == null) {
          redteaEngine = new RedteaEngine();
        }
      }
    }
    return redteaEngine;
  }

  public Context getContext() {
    return context;
  }

  public EncryptedPrefSettings getEncryptedPrefSettings() {
    return encryptedPrefSettings;
  }

  public MasterConsole getMasterConsole() {
    return masterConsole;
  }

  public PrefSettings getPrefSettings() {
    return prefSettings;
  }

  public PushController getPushController() {
    return pushController;
  }

  public TaskProcessor getTaskProcessor() {
    return taskProcessor;
  }

  public void init(@NonNull Context context, boolean isDebug, @Nullable PushController pushController) {
    if (checkHasInitedOrNotCurrentProcess(context)) {
      return;
    }
    // Keeps the application context; this block runs only while no context is stored.
    if (this.context == null) {
      this.context = context.getApplicationContext();
      prefSettings = LiteEngine.getInstance().init(this.context).getPrefSettings();
      encryptedPrefSettings = EncryptedPrefSettings.getInstance(context);
      taskProcessor = new TaskProcessor(this);
      // The first TaskProcessor message fires after TASK_DELAY, 5000 ms by default.
      taskProcessor.sendEmptyMessageDelayed(0, Configurations.TASK_DELAY);

      // Network change receiver
      IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
      NetworkChangedReceiver changedReceiver = new NetworkChangedReceiver();
      // Seeds the receiver with the current network state before registering it for
      // CONNECTIVITY_ACTION broadcasts.
      changedReceiver.initNetworkState(this.context);
      this.context.registerReceiver(changedReceiver, intentFilter);
    }
    // Built after the block above because MasterConsole reads getContext() in its constructor.
    masterConsole = new MasterConsole(this, isDebug);
    // A null pushController falls back to the DefaultPushController singleton.
    if (pushController == null) {
      this.pushController = DefaultPushController.getInstance();
    } else {
      this.pushController = pushController;
    }
    LocalCardStateReceiver.register(context);

    // Set last, so if an exception stops init earlier the flag stays false and a later call tries
    // again.
    isInited = true;
  }
}
