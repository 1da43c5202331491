/*
 * Holds the outcome of an MCC change check: the notice type, plus an optional matching order and
 * the location of the current MCC query.
 */
package com.torleren.masterbase.core.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;

public class MccChangedResult {
    private MccChangeNotifyType type;

    private OrderModel orderModel;

    private LocationModel locationModel;

    /**
     * Starts a result with just the type. setOrderModel and setType return this, so those calls
     * can be chained; setLocationModel returns nothing and must be a separate statement.
     */
    public static MccChangedResult typeOf(@NonNull MccChangeNotifyType type) {
        return new MccChangedResult().setType(type);
    }

    /**
     * 返回当前MCC查询的Location
     */
    @Nullable
    public LocationModel getLocationModel() {
        return locationModel;
    }

    /**
     * 返回匹配MCC的Order
     */
    @Nullable
    public OrderModel getOrderModel() {
        return orderModel;
    }

    /**
     * 返回MCC变化通知类型
     */
    public MccChangeNotifyType getType() {
        return type;
    }

    public void setLocationModel(@NonNull LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    public MccChangedResult setOrderModel(@NonNull OrderModel orderModel) {
        this.orderModel = orderModel;
        return this;
    }

    public MccChangedResult setType(@NonNull MccChangeNotifyType type) {
        this.type = type;
        return this;
    }
}
