/*
 * Creates a VsimServiceStub in onCreate and returns that same stub from onBind to every client; it
 * keeps no other state.
 */
package io.vsim.trigger.vendor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import vsim.VsimServiceStub;

public class VendorTriggerService extends Service {

	private static final String TAG = "AcmeSim_VendorTriggerService";
	/**
	 * Null until onCreate assigns it.
	 */
	public VsimServiceStub stub = null;

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind()");
		return stub;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate()");
		super.onCreate();
		stub = new VsimServiceStub();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy()");
		super.onDestroy();
	}

}
