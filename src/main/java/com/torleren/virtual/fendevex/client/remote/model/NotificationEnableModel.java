/*
 * Serializable holder for a notification-driven enable request: notification title and text, a
 * target package, deeplink or intent action, a foreground flag and an order number. Every setter
 * returns the same instance, so values can be chained in one expression. Getters return fields
 * exactly as set, with no checks.
 */
package com.torleren.virtual.fendevex.client.remote.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java serialization computes one from the class structure, so
 * changing the fields can break reading older serialized copies.
 */
public class NotificationEnableModel implements Serializable {
    /**
     * Holds -1 until setEnableType is called.
     */
    private int enableType = -1;
    private String notificationTitle;
    private String notificationContent;
    private String enabledPackage;
    private String enabledDeeplink;
    private String intentAction;
    /**
     * Defaults to false; its setter is named setIsInForeground while the getter is isInForeground.
     */
    private boolean isInForeground;
    private String orderNo;

    public int getEnableType() {
        return enableType;
    }

    public String getEnabledDeeplink() {
        return enabledDeeplink;
    }

    public String getEnabledPackage() {
        return enabledPackage;
    }

    public String getIntentAction() {
        return intentAction;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isInForeground() {
        return isInForeground;
    }

    public NotificationEnableModel setEnableType(int enableType) {
        this.enableType = enableType;
        return this;
    }

    public NotificationEnableModel setEnabledDeeplink(String enabledDeeplink) {
        this.enabledDeeplink = enabledDeeplink;
        return this;
    }

    public NotificationEnableModel setEnabledPackage(String enabledPackage) {
        this.enabledPackage = enabledPackage;
        return this;
    }

    public NotificationEnableModel setIntentAction(String intentAction) {
        this.intentAction = intentAction;
        return this;
    }

    public NotificationEnableModel setIsInForeground(boolean isInForeground) {
        this.isInForeground = isInForeground;
        return this;
    }

    public NotificationEnableModel setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
        return this;
    }

    public NotificationEnableModel setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
        return this;
    }

    public NotificationEnableModel setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

}
