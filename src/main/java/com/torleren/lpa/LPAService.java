package com.torleren.lpa;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.NotificationHelper;

import app.activation.LpaServiceStub;

import io.vsim.trigger.vendor.VendorTriggerService;

import java.util.concurrent.CountDownLatch;

import vsim.VsimService;

/**
 * The local profile assistant service. It starts the engine, hands out the LpaServiceStub and binds
 * the vsim service; bindLatch opens once that is bound.
 */
public class LPAService extends Service {
    public static final CountDownLatch bindLatch = new CountDownLatch(1);
    public static final String TAG = "LPAService";

    public LpaServiceStub stub;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i(TAG, "onServiceConnected");
            stub.setTriggerService((VsimService) service);
            bindLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i(TAG, "onServiceDisconnected");
            stub.setTriggerService(null);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalEngine engine = GlobalEngine.getInstance();
        engine.init(this);
        stub = new LpaServiceStub(this);
        engine.setHostCallback(stub);
        bindService(new Intent(this, VendorTriggerService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            new NotificationHelper().startNotification(this, this, intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    @Override
    public void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }
}
