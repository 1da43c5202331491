package com.hihonor.iap.framework.data;

/**
 * Stand-in for the error type of the Honor IAP framework: an error code with its message.
 */
public class ApiException extends Exception {
    public final int errorCode;
    public final String message;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
