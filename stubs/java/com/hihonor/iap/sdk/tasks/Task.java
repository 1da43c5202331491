package com.hihonor.iap.sdk.tasks;

import com.hihonor.iap.framework.data.ApiException;

/**
 * Stand-in for the Honor IAP SDK's Task: an answer that is already known, handed to each
 * listener of the matching kind as soon as it is added.
 */
public class Task<T> {
    public final T result;
    public final ApiException exception;

    public Task(T result, ApiException exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forFailure(ApiException exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
