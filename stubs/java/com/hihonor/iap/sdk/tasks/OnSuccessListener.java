package com.hihonor.iap.sdk.tasks;

/**
 * Stand-in for the Honor IAP SDK's success callback of a Task.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
