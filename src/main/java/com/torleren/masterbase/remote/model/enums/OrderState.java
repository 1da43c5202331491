/*
 * Order states whose string values equal their names, except ERROR, whose value is empty. of()
 * maps unknown names to ERROR instead of throwing, and isFinished treats six states as finished.
 */
package com.torleren.masterbase.remote.model.enums;

import androidx.annotation.NonNull;

public enum OrderState {
    /**
     * 订单的状态
     */
    ACTIVATED("ACTIVATED"),
    PURCHASED("PURCHASED"),
    EXPIRED("EXPIRED"),
    REFUNDED("REFUNDED"),
    REFUNDING("REFUNDING"),
    RESERVED("RESERVED"),
    OBSOLETE("OBSOLETE"),
    DELETED("DELETED"),
    USEDUP("USEDUP"),
    ERROR(""),
    ;

    private final String state;

    OrderState(String state) {
        this.state = state;
    }

    public static boolean isFinished(OrderState orderState) {
        // Delegates by string value, so ACTIVATED, PURCHASED, RESERVED and ERROR count as not
        // finished; a null argument throws NullPointerException.
        return isFinished(orderState.getState());
    }

    public static OrderState of(@NonNull String state) {
        try {
            return OrderState.valueOf(OrderState.class, state);
        } catch (IllegalArgumentException e) {
            return ERROR;
        }
    }

    public String getState() {
        return state;
    }

    public static boolean isFinished(String orderState) {
        // equals is called on the constants' values, so a null orderState just returns false.
        return EXPIRED.getState().equals(orderState) || USEDUP.getState().equals(orderState)
                || DELETED.getState().equals(orderState) || OBSOLETE.getState().equals(orderState)
                || REFUNDED.getState().equals(orderState) || REFUNDING.getState().equals(orderState);
    }
}
