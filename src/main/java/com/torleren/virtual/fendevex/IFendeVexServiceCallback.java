package com.torleren.virtual.fendevex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that a client registers with IFendeVexService. The service calls onServiceReady once its
 * vsim service is bound.
 */
public interface IFendeVexServiceCallback extends IInterface {
    String DESCRIPTOR = "com.torleren.virtual.fendevex.IFendeVexServiceCallback";

    void onServiceReady() throws RemoteException;

    /**
     * The receiving side. A callback in the same process is returned as is by asInterface.
     */
    abstract class Stub extends Binder implements IFendeVexServiceCallback {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFendeVexServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFendeVexServiceCallback) {
                return (IFendeVexServiceCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                onServiceReady();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The sending side, used when the callback lives in another process.
         */
        static class Proxy implements IFendeVexServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onServiceReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
