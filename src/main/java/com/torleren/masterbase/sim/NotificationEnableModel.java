/*
 * Serializable holder for the text, intent action, deep link, package, order number, foreground
 * flag and enable state of a notification, filled through setters that each return this.
 */
package com.torleren.masterbase.sim;

import java.io.Serializable;

public class NotificationEnableModel implements Serializable {
    public static final String EXTRA_NOTIFICATION_JSON = "EXTRA_NOTIFICATION_JSON";

    /**
     * State codes for enableType: ENABLING and ENABLED are consecutive values, DISABLED is 2000,
     * and NONE is -1.
     */
    public static final int EXTRA_NOTIFICATION_COS_TYPE_DISABLED = 2000;
    public static final int EXTRA_NOTIFICATION_COS_TYPE_NONE = -1;
    public static final int EXTRA_NOTIFICATION_COS_TYPE_ENABLING = 1000;
    public static final int EXTRA_NOTIFICATION_COS_TYPE_ENABLED = 1001;

    private String intentAction;
    private boolean isInForeground;
    private String notificationTitle;
    private String notificationContent;
    private String enabledDeeplink;
    private String enabledPackage;
    private String orderNo;
    /**
     * Stays EXTRA_NOTIFICATION_COS_TYPE_NONE until setEnableType is called.
     */
    private int enableType = EXTRA_NOTIFICATION_COS_TYPE_NONE;


    public NotificationEnableModel() {
    }

    /**
     * Each setter returns this, so a model can be built in one chained expression, such as new
     * NotificationEnableModel().setEnableType(EXTRA_NOTIFICATION_COS_TYPE_ENABLING).setOrderNo(orderNo).
     */
    public NotificationEnableModel setEnableType(int enableType) {
        this.enableType = enableType;
        return this;
    }

    public NotificationEnableModel setIntentAction(String intentAction) {
        this.intentAction = intentAction;
        return this;
    }

    public NotificationEnableModel setIsInForeground(boolean inForeground) {
        isInForeground = inForeground;
        return this;
    }

    public NotificationEnableModel setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
        return this;
    }

    public NotificationEnableModel setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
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

    public NotificationEnableModel setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }
}
