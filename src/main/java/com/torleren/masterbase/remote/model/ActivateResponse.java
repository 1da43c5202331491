/*
 * Response carrying an order status string, which may be null, and start and end times as longs
 * that default to 0.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class ActivateResponse extends BaseResponse {
    private long endTime;
    private String orderStatus;
    private long startTime;

    public long getEndTime() {
        return endTime;
    }

    @Nullable
    public String getOrderStatus() {
        return orderStatus;
    }

    public long getStartTime() {
        return startTime;
    }
}
