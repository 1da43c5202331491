/*
 * Handles Honor push callbacks. A new token triggers a token fetch only when a device id is
 * registered and the token differs from the one stored under "honor_push_token" in the encrypted
 * preferences. Each received message is reported through HonorHAUtil with the "PUSH" label.
 */
package com.torleren.roaming.service;

import android.text.TextUtils;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;

import app.helpers.HonorPushUtil;

public class MyHonorMsgService extends HonorMessageService {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("MyHonorMsgService", "onCreate");
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.i("MyHonorMsgService", "pushToken");

        // Without a registered device id the token is not forwarded, so this returns before the
        // stored token is read.
        if (TextUtils.isEmpty(RoamingManager.getRegisterController().getDeviceId())) {
            return;
        }

        String lastPushToken = RedteaEngine.getInstance()
                .getEncryptedPrefSettings()
                .getString("honor_push_token");
        // TextUtils.equals treats two nulls as equal and null against a value as different. A
        // first token with nothing stored therefore triggers the fetch.
        if (!TextUtils.equals(lastPushToken, token)) {
            HonorPushUtil.fetchPushToken(this);
        }
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        super.onMessageReceived(msg);
        LogUtil.i("MyHonorMsgService", "onMessageReceived");
        HonorHAUtil.sendAppNotifyMessage(RoamingManager.context, "PUSH");
    }
}
