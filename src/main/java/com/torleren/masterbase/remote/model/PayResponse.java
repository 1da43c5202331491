/*
 * Carries an order's numeric id and its string number. Neither field has a setter here.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class PayResponse extends BaseResponse {

    private int orderId;
    private String orderNo;

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }

}
