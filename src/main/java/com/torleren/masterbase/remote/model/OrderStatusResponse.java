/*
 * Exposes a single order status string through a public field and a nullable getter.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class OrderStatusResponse extends BaseResponse {

    public String orderStatus;

    @Nullable
    public String getOrderStatus() {
        return orderStatus;
    }

}
