/*
 * Stand-in for the phone's soft-SIM system service: result of an asynchronous request.
 */
package com.hihonor.android.softsim;

public interface SoftSimResponseCallback {
    void onResponse(int sessionId, int slotId, ErrorCode errorCode);
}
