/*
 * Binds to the remote UIM client service and passes its interface to a callback and to the binder
 * that this service gives its own clients. The callback and the binder share one CardSlotMap.
 * onCreate sets the intent and starts binding. On connect, the callback gets the remote first,
 * then is registered, then the binder gets the remote. On disconnect the service rebinds, and
 * onDestroy detaches the parts in the reverse order.
 */
package io.vsim.trigger;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.qualcomm.uimremoteclient.IUimRemoteClientService;

import app.sim.CardSlotMap;
import app.sim.RetryHandler;
import app.sim.UimRemoteBinder;
import app.sim.UimRemoteCallback;

import platform.BridgeAvailability;
import app.state.StateCallback;

public class QcTriggerService extends Service {

	public static final String TAG = QcTriggerService.class.getSimpleName();
	public IUimRemoteClientService remoteService;
	public Intent serviceIntent;
	public final CardSlotMap slots = new CardSlotMap();
	/**
	 * The callback and the binder are built on the same slots instance, and the binder also holds
	 * this callback.
	 */
	public final UimRemoteCallback callback = new UimRemoteCallback(slots);
	public final UimRemoteBinder binder = new UimRemoteBinder(slots, callback);

	public final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "onServiceConnected()");
			remoteService = IUimRemoteClientService.Stub.asInterface(service);
			// The callback gets the remote before registerCallback passes it to the remote, and
			// the binder gets the remote only after registration.
			callback.setService(remoteService);
			QcTriggerService.this.registerCallback();
			binder.setCallback(new StateCallback() {
			});
			binder.setService(remoteService);
		}
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "onServiceDisconnected()");
			// The restart flag is set before rebinding, and nothing in this class clears it.
			callback.setUimRestart(true);
			// Rebinding reuses the same intent and connection, so the next onServiceConnected
			// repeats the full wiring, including registration.
			QcTriggerService.this.bindRemoteService();
		}
	};

	public final void bindRemoteService() {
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
		// Starting at 1 means a RemoteException leads to the generic failure log rather than
		// counting as success; -1 is reported as unauthorized and any other non-zero as a plain
		// failure.
		int res = 1;
		try {
			res = remoteService.b0(callback);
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
			Log.e(TAG, "Unable to register callback for UimRemoteClientService");
			return false;
		}
		// A thrown RemoteException leaves res at 1, so the method returns false; only a result of
		// 0 counts as registered.
		int res = 1;
		try {
			res = remoteService.g0(callback);
		} catch (RemoteException re) {
			Log.e(TAG, "Exception encountered during remote call", re);
		}
		if (res != 0) {
			Log.e(TAG, "Unable to register callback for UimRemoteClientService");
		}
		return res == 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind()");
		// Every client gets the same binder instance.
		return binder;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate()");
		super.onCreate();
		// serviceIntent must be set before bindRemoteService, because its runnable reads the
		// field.
		serviceIntent = new Intent().setComponent(new ComponentName("", ""));
		bindRemoteService();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy()");
		// unregisterCallback still calls through remoteService, so that field is cleared only
		// after it runs; the binder is detached first.
		if (remoteService != null) {
			binder.setService(null);
			unregisterCallback();
			callback.setService(null);
			remoteService = null;
		}
		// unbindService throws if the connection is not registered, so a failure here is only
		// logged and super.onDestroy still runs.
		try {
			unbindService(connection);
		} catch (Exception th) {
			Log.e(TAG, "Unbind service error: ", th);
		}
		super.onDestroy();
	}

}
