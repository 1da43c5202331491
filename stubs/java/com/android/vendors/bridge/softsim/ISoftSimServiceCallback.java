/*
 * Stand-in for the vendor soft-SIM bridge callback (AIDL), which this host does not have.
 * Only the members the app calls; nothing on this host provides the service.
 */
package com.android.vendors.bridge.softsim;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISoftSimServiceCallback extends IInterface {
    void K() throws RemoteException;
    void b(int slot) throws RemoteException;
    void c(int slot) throws RemoteException;
    void f(int slot) throws RemoteException;
    void h(int slot) throws RemoteException;
    void k(int slot) throws RemoteException;
    void p(int slot) throws RemoteException;
    void d(int slot, int respCode) throws RemoteException;
    void g(int slot, int respCode) throws RemoteException;
    void j(int slot, byte[] data) throws RemoteException;

    /** The local side; a binder of another process is not served on this host. */
    abstract class Stub extends Binder implements ISoftSimServiceCallback {
        private static final String DESCRIPTOR = "com.android.vendors.bridge.softsim.ISoftSimServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISoftSimServiceCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISoftSimServiceCallback ? (ISoftSimServiceCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
