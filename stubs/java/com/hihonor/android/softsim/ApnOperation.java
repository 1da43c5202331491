/*
 * Stand-in for the phone's soft-SIM system service (com.hihonor.android.softsim), which this host
 * does not have: the APN operations that SoftSimManager.operateNetwork takes.
 */
package com.hihonor.android.softsim;

public enum ApnOperation {
    LOOK_UP_APN, INSERT_APN, SET_PREFERRED_APN
}
