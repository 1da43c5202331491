package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

/**
 * The order that the server created for a verified purchase. orderId is sent as text and callers
 * parse it as an int.
 */
public class HonorPaySuccessResponse extends BaseResponse {
    private String orderId;
    private String orderNo;

    @Nullable
    public String getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }
}
