/*
 * Binds to one of two bridge services and routes a shared CardSlotMap through the matching
 * callback and a binder for local clients. onCreate picks the mode once through PackageChecker and
 * stores it in virtualSim. From then on, each cast, callback choice and remote method choice
 * follows that flag. On connect, the bridge is wrapped as the chosen interface, its capabilities
 * go to both the matching callback and the binder, and the callback is registered. On disconnect
 * the service rebinds.
 */
package io.vsim.trigger;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.android.vendors.bridge.softsim.ISoftSimService;

import io.vsim.bridge.IVirtualSimBridge;

import app.sim.BridgeCapabilities;
import app.sim.CardSlotMap;
import sim.PackageChecker;
import app.sim.RetryHandler;
import app.sim.SimBridgeBinder;
import app.sim.FendeVexCallback;
import app.sim.VirtualSimCallback;

import platform.BridgeAvailability;
import app.state.StateCallback;

public class TriggerService extends Service {

	public static final String TAG = TriggerService.class.getSimpleName();
	/**
	 * Assigned once in onCreate, before any bind; the casts of bridge elsewhere depend on it
	 * matching the interface built in onServiceConnected.
	 */
	public boolean virtualSim;
	public IInterface bridge;
	public Intent serviceIntent;
	public final CardSlotMap slots = new CardSlotMap();
	public final VirtualSimCallback virtualCallback = new VirtualSimCallback(slots);
	public final FendeVexCallback fendeVexCallback = new FendeVexCallback(slots);
	/**
	 * Stays null until onCreate, and onBind returns it as is.
	 */
	public SimBridgeBinder simBridgeBinder = null;

	public final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "onServiceConnected()");
			if (virtualSim) {
				bridge = IVirtualSimBridge.Stub.asInterface(service);
			} else {
				bridge = ISoftSimService.Stub.asInterface(service);
			}
			// A single capabilities object is shared by the active callback and by
			// simBridgeBinder.
			BridgeCapabilities bridgeInfo = new BridgeCapabilities(bridge);
			if (virtualSim) {
				virtualCallback.setService((IVirtualSimBridge) bridge);
				virtualCallback.setBridgeInfo(bridgeInfo);
			} else {
				fendeVexCallback.setService((ISoftSimService) bridge);
				fendeVexCallback.setBridgeInfo(bridgeInfo);
			}
			// Registration runs before simBridgeBinder gets the bridge, so the binder sees a
			// service only after its callback has been offered to the remote.
			registerCallback();
			if (simBridgeBinder != null) {
				simBridgeBinder.setCallback(new StateCallback() {
				});
				simBridgeBinder.setBridgeInfo(bridgeInfo);
				simBridgeBinder.setService(bridge);
			}
		}
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "onServiceDisconnected()");
			TriggerService.this.bindBridgeService();
		}
	};

	public final void bindBridgeService() {
		new RetryHandler(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "Bind service");
				try {
					// BIND_AUTO_CREATE | BIND_IMPORTANT | 0x04000000
					bindService(serviceIntent, connection, 67108929);
				} catch (Throwable th) {
					Log.e(TAG, "bindService: " + th);
				}
			}
		}, 0, 300L).start(false);
	}

	public void unregisterCallback() {
		if (!BridgeAvailability.isAvailable()) {
			Log.e(TAG, "Unable to deregister callback for VirtualSimBridge");
			return ;
		}
		// As in registration, 1 is the fallback so that a RemoteException reports a generic
		// failure; the remote method called depends on virtualSim.
		int res = 1;
		try {
			if (virtualSim) {
				res = ((IVirtualSimBridge) bridge).x(virtualCallback);
			} else {
				res = ((ISoftSimService) bridge).u0(fendeVexCallback);
			}
		} catch (RemoteException re) {
			Log.e(TAG, "Exception encountered during remote call", re);
		}
		if (res == -1) {
			Log.e(TAG, "Unauthorized to deregister callback for VirtualSimBridge");
		} else if (res != 0) {
			Log.e(TAG, "Unable to deregister callback for VirtualSimBridge");
		}
	}

	public boolean registerCallback() {
		if (!BridgeAvailability.isAvailable()) {
			Log.e(TAG, "Unable to register callback for VirtualSimBridge");
			return false;
		}
		int res = 1;
		try {
			if (virtualSim) {
				res = ((IVirtualSimBridge) bridge).R(virtualCallback);
			} else {
				res = ((ISoftSimService) bridge).w0(fendeVexCallback);
			}
		} catch (RemoteException re) {
			Log.e(TAG, "Exception encountered during remote call", re);
		}
		// -1 is logged as unauthorized and other non-zero results as failures; the method returns
		// true only for 0.
		if (res == -1) {
			Log.e(TAG, "Unauthorized to register callback for VirtualSimBridge");
		} else if (res != 0) {
			Log.e(TAG, "Unable to register callback for VirtualSimBridge");
		}
		return res == 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind()");
		return simBridgeBinder;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate()");
		super.onCreate();
		ComponentName component;
		// The assignment inside the condition stores the mode and branches on it in one step; it
		// must precede bindBridgeService so that onServiceConnected wraps the bridge as the right
		// interface.
		if (virtualSim = PackageChecker.isPackageEnabled(this, "")) {
			component = new ComponentName("", "");
			// The binder is built with the callback that matches the mode, the same one
			// registerCallback later passes to the bridge.
			simBridgeBinder = new SimBridgeBinder(slots, virtualCallback);
		} else {
			component = new ComponentName("", "");
			simBridgeBinder = new SimBridgeBinder(slots, fendeVexCallback);
		}
		serviceIntent = new Intent().setComponent(component);
		bindBridgeService();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy()");
		// unregisterCallback casts and calls through bridge, so bridge is nulled only after it
		// runs; both callbacks are cleared whatever the mode.
		if (simBridgeBinder != null && bridge != null) {
			simBridgeBinder.setService(null);
			unregisterCallback();
			virtualCallback.setService(null);
			fendeVexCallback.setService((ISoftSimService) null);
			bridge = null;
		}
		// Unbinding a connection that was never registered throws, so the error is logged and
		// super.onDestroy still runs.
		try {
			unbindService(connection);
		} catch (Exception th) {
			Log.e(TAG, "Unbind service error: ", th);
		}
		super.onDestroy();
	}

}
