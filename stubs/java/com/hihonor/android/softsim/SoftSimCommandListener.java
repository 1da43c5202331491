/*
 * Stand-in for the phone's soft-SIM system service: receives the modem's commands.
 */
package com.hihonor.android.softsim;

public interface SoftSimCommandListener {
    void onCommand(int logicSlot, SimCommandType simCommandType, byte[] data);
}
