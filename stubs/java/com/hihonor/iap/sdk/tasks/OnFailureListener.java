package com.hihonor.iap.sdk.tasks;

import com.hihonor.iap.framework.data.ApiException;

/**
 * Stand-in for the Honor IAP SDK's failure callback of a Task.
 */
public interface OnFailureListener {
    void onFailure(ApiException e);
}
