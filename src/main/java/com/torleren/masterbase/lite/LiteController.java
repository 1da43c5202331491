/*
 * Declares the device queries the engine delegates to: device id, screen form, country, ROM
 * version, and per-SIM-slot ICCID, IMSI, operator, card presence and slot-to-subscription lookup;
 * getPhoneNumber alone takes a subId rather than a slotId.
 */
package com.torleren.masterbase.lite;

import android.content.Context;

import androidx.annotation.NonNull;

public interface LiteController {

    String getUDID(@NonNull Context context);

    boolean isFoldableDevice(@NonNull Context context);

    boolean isBigScreen(@NonNull Context context);

    String getCountryCode(@NonNull Context context);

    String getIccidBySlot(@NonNull Context context, int slotId);

    String getImsiBySlot(@NonNull Context context, int slotId);

    String getPhoneNumber(@NonNull Context context, int subId);

    String getOperatorName(@NonNull Context context, int slotId);

    String getRomVersion();

    int getRomVersionFlag();

    long getSubId(int slotId);

    boolean hasIccCard(@NonNull Context context, int slotId);
}
