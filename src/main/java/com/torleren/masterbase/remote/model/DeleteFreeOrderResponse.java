/*
 * Response for deleting a free order. @SerializedName binds JSON keys orderStatus and isDelete to
 * the m-prefixed fields, so renaming the fields keeps the wire format.
 */
package com.torleren.masterbase.remote.model;

import com.google.gson.annotations.SerializedName;

public class DeleteFreeOrderResponse extends BaseResponse {

    @SerializedName("orderStatus")
    private String mOrderStatus;
    @SerializedName("isDelete")
    private boolean mIsDelete;

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public boolean isDelete() {
        return mIsDelete;
    }
}
