/*
 * Holds two separate lists of OrderModel, orders and freeOrders. Each list can be replaced whole
 * or patched by index.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class OrdersResponse extends BaseResponse {

    private List<OrderModel> orders;
    private List<OrderModel> freeOrders;

    @Nullable
    public List<OrderModel> getFreeOrders() {
        return freeOrders;
    }

    @Nullable
    public List<OrderModel> getOrders() {
        return orders;
    }

    /**
     * Works like setOrderByIndex but on freeOrders. Because it calls List.set, the list must be
     * set first and index must be below its size.
     */
    public void setFreeOrderByIndex(int index, @NonNull OrderModel orderModel) {
        this.freeOrders.set(index, orderModel);
    }

    public void setFreeOrders(@NonNull List<OrderModel> freeOrders) {
        this.freeOrders = freeOrders;
    }

    public void setOrderByIndex(int index, @NonNull OrderModel orderModel) {
        this.orders.set(index, orderModel);
    }

    public void setOrders(@NonNull List<OrderModel> orders) {
        this.orders = orders;
    }

}
