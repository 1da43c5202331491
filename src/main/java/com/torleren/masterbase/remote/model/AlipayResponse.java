/*
 * Order response with an int orderId that defaults to 0, plus orderNo and requestStr strings that
 * may be null.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class AlipayResponse extends BaseResponse {
    private int orderId;
    private String requestStr;
    private String orderNo;

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }

    @Nullable
    public String getRequestStr() {
        return requestStr;
    }
}
