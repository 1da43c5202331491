/*
 * Names notification kinds and maps each to a fixed string key returned by getValue; there is no
 * reverse lookup from a key to a constant.
 */
package com.torleren.roaming.model;

public enum NotificationType {
    APP_NOTIFY("APP_NOTIFY"),
    RECOMMEND("APP_NOTIFY_MCC_PURCHASE"),
    ARRIVE("APP_NOTIFY_MCC_ACTIVATE"),
    SUSPEND("APP_NOTIFY_SUSPEND"),
    END("APP_NOTIFY_END"),
    ORDER_STATUS("APP_NOTIFY_ORDERSTATUS"),
    COMEBACK("APP_NOTIFY_COMEBACK"),
    ORDER_NEXT("APP_NOTIFY_ORDER_NEXT"),
    AUTO_ARRIVE("APP_NOTIFY_AUTO_ARRIVE"),
    ACTIVE("APP_NOTIFY_ACTIVE");

    private String mValue;

    NotificationType(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
