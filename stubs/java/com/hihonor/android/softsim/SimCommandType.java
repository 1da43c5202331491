/*
 * Stand-in for the phone's soft-SIM system service: the kinds of data passed between the modem and
 * the soft SIM.
 */
package com.hihonor.android.softsim;

public enum SimCommandType {
    INVALID_TYPE(-1), ATR_DATA(0), APDU_REQUEST(1), APDU_DATA(2);

    private final int value;

    SimCommandType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
