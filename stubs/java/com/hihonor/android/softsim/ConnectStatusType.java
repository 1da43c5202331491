/*
 * Stand-in for the phone's soft-SIM system service: the connection states the modem reports.
 */
package com.hihonor.android.softsim;

public enum ConnectStatusType {
    INVALID_TYPE(-1), CONNECT_CLIENT(1), DISCONNECT_CLIENT(2), CLIENT_CONNECTED(3),
    CLIENT_DISCONNECTED(4), CLIENT_CARD_REMOVED(5);

    private final int value;

    ConnectStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
