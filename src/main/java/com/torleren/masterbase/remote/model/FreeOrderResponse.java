/*
 * Adds freeOrderId, read from the JSON key freeOrderId, to GetProfileResponse, and names one error
 * code string as a constant.
 */
package com.torleren.masterbase.remote.model;

import com.google.gson.annotations.SerializedName;

public class FreeOrderResponse extends GetProfileResponse {
    public static final String RT_ERROR_PILOT_FREE_ORDER_MAX = "RT_ERROR_61001";

    @SerializedName("freeOrderId")
    private int mFreeOrderId;

    public int getFreeOrderId() {
        return mFreeOrderId;
    }
}
