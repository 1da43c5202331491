/*
 * Stand-in for the phone's soft-SIM system service: receives the modem's connection changes.
 */
package com.hihonor.android.softsim;

public interface SoftSimStatusListener {
    void onConnectChanged(int slotId, ConnectStatusType connectStatusType);
}
