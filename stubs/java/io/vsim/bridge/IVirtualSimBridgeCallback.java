/*
 * Stand-in for the virtual-SIM bridge callback (AIDL), which this host does not have.
 * Only the members the app calls; nothing on this host provides the service.
 */
package io.vsim.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVirtualSimBridgeCallback extends IInterface {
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
    abstract class Stub extends Binder implements IVirtualSimBridgeCallback {
        private static final String DESCRIPTOR = "io.vsim.bridge.IVirtualSimBridgeCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVirtualSimBridgeCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVirtualSimBridgeCallback ? (IVirtualSimBridgeCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
