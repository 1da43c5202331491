/*
 * Handles the usage broadcast action by passing its "desc" extra to the data store and then
 * starting a usage analytics upload.
 */
package com.torleren.roaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.helpers.AnalyticsUtil;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.roaming.RoamingManager;

public class UsageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        LogUtil.i("UsageReceiver", intent.getAction());
        if (!"com.torleren.action.USAGE".equals(intent.getAction())) {
            return;
        }

        // Any exception is caught and ignored. If notifyPlanUsage throws, the upload never runs.
        try {
            String desc = intent.getStringExtra("desc");
            RoamingManager.getDataStore().notifyPlanUsage(desc);
            AnalyticsUtil.uploadUsage2();
        } catch (Exception e) {
        }

    }
}
