/*
 * Stand-in for the modem UIM remote client service (AIDL), which this host does not have.
 * Only the members the app calls; nothing on this host provides the service.
 */
package com.qualcomm.uimremoteclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUimRemoteClientService extends IInterface {
    int Z(int slot, int event, byte[] atr, int errorCause, boolean hasTransport, int transport, boolean hasUsage, int usage, boolean hasApduTimeout, int apduTimeout, boolean hasDisableAllPolling, int disableAllPolling, boolean hasPollTimer, int pollTimer) throws RemoteException;
    int t0(int slot, int status, byte[] data) throws RemoteException;
    int b0(IUimRemoteClientServiceCallback callback) throws RemoteException;
    int g0(IUimRemoteClientServiceCallback callback) throws RemoteException;

    /** The local side; a binder of another process is not served on this host. */
    abstract class Stub extends Binder implements IUimRemoteClientService {
        private static final String DESCRIPTOR = "com.qualcomm.uimremoteclient.IUimRemoteClientService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUimRemoteClientService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUimRemoteClientService ? (IUimRemoteClientService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
