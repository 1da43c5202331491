/*
 * Receives the service's answer for one TaskApiCall over AIDL and passes it to that call's
 * onResponse, together with the context held here. First it sends the call to the shared handler
 * as message 2 and records the returned trace id.
 */
package com.hihonor.iap.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.hihonor.iap.framework.aidl.IapCallback;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.tasks.TaskExecutors;
import com.hihonor.iap.sdk.tasks.task.TaskApiCall;
import com.hihonor.iap.sdk.utils.ConfigUtil;

import iapclient.HandlerHolder;

/**
 * The Iap callback adapter.
 *
 */
public final class IapCallbackAdapter extends IapCallback.Stub {
    public final TaskApiCall<?> apiCall;
    public final Context context;

    public IapCallbackAdapter(Context context, TaskApiCall<?> apiCall) {
        this.context = context;
        this.apiCall = apiCall;
    }

    @Override
    public final void onResult(final ApiException exception, final Bundle result) throws RemoteException {
        // Delivery goes through the executor from TaskExecutors.immediate() rather than being done
        // inline in the binder callback.
        TaskExecutors.immediate().execute(() -> deliverResult(result, exception));
    }

    public final void deliverResult(final Bundle result, final ApiException exception) {
        // message 2 hands the answered call to the shared handler
        Handler handler = HandlerHolder.INSTANCE.handler;
        handler.sendMessage(handler.obtainMessage(2, apiCall));
        // A null result skips the trace-id update but still reaches onResponse. A result with no
        // "traceId" key stores "".
        if (result != null) {
            // The trace id is stored before onResponse runs, so code reached from onResponse can
            // read it through ConfigUtil.
            ConfigUtil.setTRACEID(result.getString("traceId", ""));
        }
        // ApiException is packaged as parameter.
        apiCall.onResponse(context, exception, result);
    }
}
