/*
 * A Binder that carries the shared card map, one of the two bridge callbacks, bridge capabilities,
 * the bridge service and a StateCallback. It tells its ServiceReadyListeners when a non-null
 * service is set.
 */
package app.sim;

import android.os.Binder;
import android.os.IInterface;

import app.state.StateCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * Each constructor sets exactly one of virtualCallback or fendeVexCallback, and the other stays
 * null. bridgeInfo and service stay null until their setters run.
 */
public class SimBridgeBinder extends Binder {
    public final CardSlotMap slots;

    public VirtualSimCallback virtualCallback = null;
    public FendeVexCallback fendeVexCallback = null;

    public Set<ServiceReadyListener> listeners = new HashSet<ServiceReadyListener>();

    /**
     * HashSet order decides the call order and null entries are skipped. A listener that adds or
     * removes listeners during this loop makes the iterator throw ConcurrentModificationException.
     */
    public final void notifyServiceReady() {
        for (ServiceReadyListener listener : listeners) {
            if (listener != null) {
                listener.onServiceReady();
            }
        }
    }

    public StateCallback callback;

    public SimBridgeBinder(CardSlotMap cardSlotMap, VirtualSimCallback virtualCallback) {
        this.slots = cardSlotMap;
        this.virtualCallback = virtualCallback;
    }

    public BridgeCapabilities bridgeInfo;

    public IInterface service;


    public void setCallback(StateCallback callback) {
        this.callback = callback;
    }

    public SimBridgeBinder(CardSlotMap cardSlotMap, FendeVexCallback fendeVexCallback) {
        this.slots = cardSlotMap;
        this.fendeVexCallback = fendeVexCallback;
    }

    public void setBridgeInfo(BridgeCapabilities bridgeInfo) {
        this.bridgeInfo = bridgeInfo;
    }

    public void setService(IInterface service) {
        this.service = service;
        // Setting null clears the service without notifying; setting a service again notifies
        // every listener again.
        if (service != null) {
            notifyServiceReady();
        }
    }
}
