package com.hihonor.push.sdk;

/**
 * Stand-in for the Honor Push SDK's asynchronous answer.
 */
public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
