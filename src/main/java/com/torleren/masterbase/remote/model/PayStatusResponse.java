/*
 * Carries one order status string, with a getter and no setter.
 */
package com.torleren.masterbase.remote.model;

public class PayStatusResponse extends BaseResponse {

    private String orderStatus;

    public String getOrderStatus() {
        return orderStatus;
    }

}
