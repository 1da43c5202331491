/*
 * Implements the LiteController contract with a fixed default answer for each query. The country
 * code comes from the LiteEngine singleton's preference settings, and the per-slot SIM queries
 * (ICCID, IMSI, operator name, phone number, subscription id, card presence) pass their arguments
 * unchanged to TelephonyUtil. The device-identity questions return constants: an empty UDID and
 * ROM version, a zero ROM version flag, and false for big-screen and foldable.
 */
package com.torleren.masterbase.lite.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.LiteController;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.util.TelephonyUtil;

public class DefaultLiteController implements LiteController {

    @Override
    public String getCountryCode(@NonNull Context context) {
        // The context argument is unused here; the value is whatever LiteEngine's preference store
        // holds at the moment of the call.
        return LiteEngine.getInstance().getPrefSettings().getCountryCode();
    }

    @Override
    public String getIccidBySlot(@NonNull Context context, int slotId) {
        return TelephonyUtil.getIccid(context, slotId);
    }

    @Override
    public String getImsiBySlot(@NonNull Context context, int slotId) {
        return TelephonyUtil.getImsiBySlot(context, slotId);
    }

    @Override
    public String getOperatorName(@NonNull Context context, int slotId) {
        return TelephonyUtil.getOperatorName(context, slotId);
    }

    @Override
    public String getPhoneNumber(@NonNull Context context, int slotId) {
        return TelephonyUtil.getPhoneNumber(context, slotId);
    }

    @Override
    public long getSubId(int slotId) {
        // Unlike the other slot queries this one takes no context, matching the TelephonyUtil
        // method it calls.
        return TelephonyUtil.getSubId(slotId);
    }

    @Override
    public String getUDID(@NonNull Context context) {
        // Returns an empty string, never null, for every context.
        return "";
    }

    @Override
    public boolean hasIccCard(@NonNull Context context, int slotId) {
        return TelephonyUtil.hasIccCard(context, slotId);
    }

    @Override
    public boolean isBigScreen(@NonNull Context context) {
        return false;
    }

    @Override
    public boolean isFoldableDevice(@NonNull Context context) {
        return false;
    }

    @Override
    public String getRomVersion() {
        return "";
    }

    @Override
    public int getRomVersionFlag() {
        return 0;
    }
}
