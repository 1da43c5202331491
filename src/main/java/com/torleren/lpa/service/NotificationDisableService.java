/*
 * Background service that disables a profile through an LPA stub carried in the start intent. As
 * an IntentService, it runs onHandleIntent on a worker thread, one intent at a time, and stops
 * itself when the queue is empty. The handler takes the binder from the extras and gets a profile
 * from the cellular controller's registry. It then asks the stub to disable that profile by ICCID.
 * Each missing piece ends the call with a log line and nothing is retried.
 */
package com.torleren.lpa.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.common.base.Optional;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.cellular.CardRegistry;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import app.activation.LpaServiceStub;

public class NotificationDisableService extends IntentService {
    private static final String TAG = "NotificationDisableService";

    public NotificationDisableService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        LogUtil.i(TAG, "onHandleIntent: " + Thread.currentThread());
        if (intent == null) {
            return;
        }

        // A null extras bundle, a missing key or a binder that is not an LpaServiceStub all throw
        // here. Each of these is caught and leaves stub null. The cast works only when the binder
        // object lives in this process.
        LpaServiceStub stub = null;
        try {
            Bundle b = intent.getExtras();
            IBinder i = b.getBinder("bundle_key_lpa_stub");
            stub = (LpaServiceStub) i;
        } catch (Exception e) {
            LogUtil.e(TAG, "intent get: " + e.getMessage());
        }
        if (stub == null) {
            LogUtil.e(TAG, "stub == null");
            return;
        }
        // Returns early when the engine has no cellular controller, so nothing is disabled.
        CardRegistry runtimeManager = GlobalEngine.getInstance().getCellularController();
        if (runtimeManager == null) {
            LogUtil.e(TAG, "runtimeManager == null");
            return;
        }
        // The profile acted on is whichever one getFirstProfileInfo returns. An absent Optional
        // ends the call.
        Optional<ProfileInfo> info = runtimeManager.getFirstProfileInfo();
        if (!info.isPresent()) {
            LogUtil.e(TAG, "getEnabledProfile == null");
            return;
        }
        String desIccid;
        desIccid = info.get().getIccid();
        try {
            LogUtil.i(TAG, "disableProfileInfo: " + CommonUtil.desensitizeStr(desIccid));
            // The ICCID goes through IccId.of before the call. A failure here is only logged, so
            // the intent still counts as handled.
            stub.disableProfile(IccId.of(desIccid));
        } catch (Exception e) {
            LogUtil.e(TAG, "disableProfileInfo: " + e.getMessage());
        }
    }
}
