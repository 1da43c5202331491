/*
 * Carries a data volume, an order id and an order number, all read-only here. The ints default to
 * 0 and orderNo to null.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class PromotionMessage extends BaseModel {

    private int dataVolume;
    private int orderId;
    private String orderNo;

    public int getDataVolume() {
        return dataVolume;
    }

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }
}
