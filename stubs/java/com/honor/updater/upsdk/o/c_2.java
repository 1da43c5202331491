package com.honor.updater.upsdk.o;

import android.os.Binder;
import android.os.IBinder;

import com.honor.updater.upsdk.n.a_2;

/**
 * Stand-in for the Honor system updater SDK's app-side callback binder. The updater service sends
 * commands to D and hands its own command binder to i0. Both run in this process here, so the
 * binder is its own interface.
 */
public abstract class c_2 extends Binder implements a_2 {

    /**
     * Receives the updater service's command binder; ignored unless overridden.
     */
    public void i0(a_2 service) {
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
