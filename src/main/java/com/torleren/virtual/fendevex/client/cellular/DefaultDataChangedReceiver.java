/*
 * Turns data roaming on once the default data subscription switches to the subscription given at
 * registration. It first saves the slot's earlier roaming setting, then unregisters itself. The
 * registered flag makes repeated register and unregister calls harmless.
 */
package com.torleren.virtual.fendevex.client.cellular;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;

import app.fendevex.WorkerThread;

import fendevex.FendeVexPreferences;

public class DefaultDataChangedReceiver extends BroadcastReceiver {
  private static final String TAG = "DefaultDataChangedReceiver";

  public final Context context;
  public final WorkerThread handler;
  public final FendeVexPreferences profileManager;
  public int subscriptionId;
  public int slotId;
  /**
   * Tracks registration, so unregister never calls unregisterReceiver for a receiver that is not
   * registered.
   */
  public boolean registered;

  public DefaultDataChangedReceiver(Context context, WorkerThread handler,
      FendeVexPreferences profileManager) {
    this.context = context;
    this.handler = handler;
    this.profileManager = profileManager;
  }

  public synchronized void unregister() {
    if (registered && context != null) {
      context.unregisterReceiver(this);
    }
    registered = false;
  }

  /**
   * Always updates the slot and subscription, even when already registered, so the pending
   * callback targets the latest vSIM. On API 33 and later the receiver is registered with the
   * exported flag.
   */
  public synchronized void register(int slotId, int subscriptionId) {
    this.slotId = slotId;
    this.subscriptionId = subscriptionId;
    if (!registered && context != null) {
      IntentFilter intentFilter = new IntentFilter("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
      } else {
        context.registerReceiver(this, intentFilter);
      }
      LogUtil.i(TAG, "register ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED");
      registered = true;
    }
  }

  public final void setRoamingEnabledAfterDefaultChange(Context context) {
    LogUtil.i(TAG, "setRoamingEnable" + " after ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED");
    if (profileManager == null) return;

    // Remembers the original roaming setting only once
    if (!profileManager.getDataRoamingEnabled(slotId).isPresent()) {
      profileManager.setDataRoamingEnabled(slotId,
          TelephonyUtil.getDataRoamingEnabled(context, slotId));
    }
    TelephonyUtil.setDataRoamingEnabled(context, true);
    // Unregisters after the first match, so each register handles one default-data change.
    unregister();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED".equals(action) &&
        intent.getIntExtra("subscription", -1) == subscriptionId) {
      setRoamingEnabledAfterDefaultChange(context);
    }
  }
}
