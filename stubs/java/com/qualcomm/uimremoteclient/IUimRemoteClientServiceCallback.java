/*
 * Stand-in for the modem UIM remote client callback (AIDL), which this host does not have.
 * Only the members the app calls; nothing on this host provides the service.
 */
package com.qualcomm.uimremoteclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUimRemoteClientServiceCallback extends IInterface {
    void I(int slot) throws RemoteException;
    void c0(int slot) throws RemoteException;
    void y(int slot, int responseCode) throws RemoteException;
    void s(int slot) throws RemoteException;
    void s0(int slot) throws RemoteException;
    void a0(int slot, byte[] data) throws RemoteException;
    void w(int slot, int responseCode) throws RemoteException;
    void F(int slot) throws RemoteException;
    void N(int slot, int state) throws RemoteException;

    /** The local side; a binder of another process is not served on this host. */
    abstract class Stub extends Binder implements IUimRemoteClientServiceCallback {
        private static final String DESCRIPTOR = "com.qualcomm.uimremoteclient.IUimRemoteClientServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUimRemoteClientServiceCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUimRemoteClientServiceCallback ? (IUimRemoteClientServiceCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
