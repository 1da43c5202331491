package com.torleren.virtual.fendevex.client;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torleren.masterbase.lite.util.LogUtil;

import io.vsim.trigger.vendor.VendorTriggerService;

import java.util.concurrent.CountDownLatch;

import vsim.VsimService;

/**
 * The virtual SIM client service that FendeVexConsole binds. It starts the engine, hands out the
 * FendeVexServiceStub and binds the vsim service; bindLatch opens once that is bound.
 */
public class FendeVexService extends Service {
    public static final CountDownLatch bindLatch = new CountDownLatch(1);
    public static final String TAG = "FendeVexService";

    public FendeVexServiceStub stub;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i(TAG, "onServiceConnected");
            stub.setTriggerService((VsimService) service);
            bindLatch.countDown();
            stub.notifyAllServiceReady();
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
        stub = new FendeVexServiceStub();
        stub.init(this);
        stub.setFendeVexService(this);
        engine.setServiceStub(stub);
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
