/*
 * Mutable pair of an int orderId and a long volumeUsage; the long holds values past
 * Integer.MAX_VALUE. Both start at 0.
 */
package com.torleren.masterbase.remote.model;

public class AnalyticsOrderModel {
    private int orderId;
    private long volumeUsage;

    public int getOrderId() {
        return orderId;
    }

    public long getVolumeUsage() {
        return volumeUsage;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setVolumeUsage(long volumeUsage) {
        this.volumeUsage = volumeUsage;
    }
}
