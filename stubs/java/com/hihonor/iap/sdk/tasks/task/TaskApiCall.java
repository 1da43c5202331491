package com.hihonor.iap.sdk.tasks.task;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.iap.framework.data.ApiException;

/**
 * Stand-in for one call of the Honor IAP SDK to its service; onResponse receives the service's
 * answer.
 */
public abstract class TaskApiCall<T> {
    public abstract void onResponse(Context context, ApiException exception, Bundle result);
}
