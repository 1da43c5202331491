/*
 * Stand-in for the virtual-SIM bridge service (AIDL), which this host does not have.
 * Only the members the app calls; nothing on this host provides the service.
 */
package io.vsim.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVirtualSimBridge extends IInterface {
    int i() throws RemoteException;
    int a() throws RemoteException;
    int e(int slot, int event, byte[] atr, int flags) throws RemoteException;
    int n(int slot, int status, byte[] data) throws RemoteException;
    int R(IVirtualSimBridgeCallback callback) throws RemoteException;
    int x(IVirtualSimBridgeCallback callback) throws RemoteException;

    /** The local side; a binder of another process is not served on this host. */
    abstract class Stub extends Binder implements IVirtualSimBridge {
        private static final String DESCRIPTOR = "io.vsim.bridge.IVirtualSimBridge";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVirtualSimBridge asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVirtualSimBridge ? (IVirtualSimBridge) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
