package com.hihonor.iap.framework.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.iap.framework.data.ApiException;

/**
 * Stand-in for the binder callback of the Honor IAP service: the answer to one call, as an error
 * or a result bundle.
 */
public interface IapCallback extends IInterface {

    void onResult(ApiException exception, Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IapCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
