/*
 * Notification event kinds, each with an int code equal to its declaration position.
 */
package com.torleren.lpa.notification;

public enum NotificationEvent {
    INSTALL(0),
    ENABLE(1),
    DISABLE(2),
    DELETE(3);

    private int val;

    NotificationEvent(int val) {
        this.val = val;
    }

    /**
     * Looks the constant up by array index, so it relies on each val matching the ordinal. A value
     * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static NotificationEvent of(int val) {
        return NotificationEvent.values()[val];
    }

    public int val() {
        return val;
    }
}
