package com.hihonor.push.sdk;

import android.content.Context;

/**
 * Stand-in for the Honor Push SDK client. No Honor push service runs here: push is reported as
 * unsupported, no token can be had, and the notification-center switch is only kept in memory.
 */
public class HonorPushClient {
    public static final HonorPushClient INSTANCE = new HonorPushClient();
    /**
     * Error code given when the push service is not available.
     */
    public static final int ERROR_SERVICE_MISSING = 8002001;
    public Context context;
    public boolean notificationCenterOn = true;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean autoInitToken) {
        this.context = context.getApplicationContext();
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        callback.onFailure(ERROR_SERVICE_MISSING, "honor push service not available");
    }

    public void getNotificationCenterStatus(HonorPushCallback<Boolean> callback) {
        callback.onSuccess(notificationCenterOn);
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        notificationCenterOn = true;
        callback.onSuccess(null);
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        notificationCenterOn = false;
        callback.onSuccess(null);
    }
}
