/*
 * Lists the two order states counted as valid, each paired with a string value read through val();
 * each string matches its constant's name.
 */
package com.torleren.virtual.fendevex.client.record.bean;

/**
 * 只含有使用状态和已激活状态的订单，即：有效的订单
 */
public enum ExtendOrderState {
    IN_USE("IN_USE"),
    ACTIVATED("ACTIVATED");

    private final String mValue;

    ExtendOrderState(String value) {
        mValue = value;
    }

    /**
     * Builds a new array on every call, so a caller may change it without affecting others.
     */
    public static ExtendOrderState[] allStates() {
        return new ExtendOrderState[]{IN_USE, ACTIVATED};
    }

    public String val() {
        return mValue;
    }
}
