package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Honor Push SDK's message service. The push service hands a new token or a data
 * message to the app's subclass through onNewToken and onMessageReceived.
 */
public abstract class HonorMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
