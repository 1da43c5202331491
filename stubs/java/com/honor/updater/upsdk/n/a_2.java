package com.honor.updater.upsdk.n;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Honor system updater SDK's service-side command interface (an AIDL binder):
 * the app sends it a command code with optional data.
 */
public interface a_2 extends IInterface {
    void D(int command, String data) throws RemoteException;
}
