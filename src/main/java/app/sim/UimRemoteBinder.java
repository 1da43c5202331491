/*
 * The UimRemoteCallback counterpart of SimBridgeBinder: a Binder holding the card map, a fixed
 * callback, the IUimRemoteClientService and a StateCallback, notifying listeners when a service is
 * set.
 */
package app.sim;

import android.os.Binder;

import com.qualcomm.uimremoteclient.IUimRemoteClientService;

import java.util.HashSet;
import java.util.Set;

import app.state.StateCallback;

public class UimRemoteBinder extends Binder {
    public final CardSlotMap slots;

    public final UimRemoteCallback uimCallback;
    public IUimRemoteClientService service;

    public Set<ServiceReadyListener> listeners = new HashSet<ServiceReadyListener>();

    public final void notifyServiceReady() {
        for (ServiceReadyListener listener : listeners) {
            if (listener != null) {
                listener.onServiceReady();
            }
        }
    }

    public StateCallback callback;


    public UimRemoteBinder(CardSlotMap cardSlotMap, UimRemoteCallback uimCallback) {
        this.slots = cardSlotMap;
        this.uimCallback = uimCallback;
    }

    public void setCallback(StateCallback callback) {
        this.callback = callback;
    }


    public void setService(IUimRemoteClientService service) {
        this.service = service;
        // Only a non-null service triggers notifyServiceReady, and each such call notifies all
        // listeners again, in HashSet order.
        if (service != null) {
            notifyServiceReady();
        }
    }

}
