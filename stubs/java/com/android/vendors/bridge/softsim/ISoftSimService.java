/*
 * Stand-in for the vendor soft-SIM bridge service (AIDL), which this host does not have.
 * Only the members the app calls; nothing on this host provides the service.
 */
package com.android.vendors.bridge.softsim;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISoftSimService extends IInterface {
    int i() throws RemoteException;
    int a() throws RemoteException;
    int e(int slot, int event, byte[] atr, int flags) throws RemoteException;
    int n(int slot, int status, byte[] data) throws RemoteException;
    int w0(ISoftSimServiceCallback callback) throws RemoteException;
    int u0(ISoftSimServiceCallback callback) throws RemoteException;

    /** The local side; a binder of another process is not served on this host. */
    abstract class Stub extends Binder implements ISoftSimService {
        private static final String DESCRIPTOR = "com.android.vendors.bridge.softsim.ISoftSimService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISoftSimService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISoftSimService ? (ISoftSimService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
