/*
 * Stand-in for the phone's soft-SIM system service: result codes of its asynchronous requests.
 */
package com.hihonor.android.softsim;

public enum ErrorCode {
    FENDEVEX_SUCCESS(0), FENDEVEX_FAILURE(1);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
