/*
 * Mutable event record with an int status, a long time and an int type, plus named constants for
 * those ints.
 */
package com.torleren.masterbase.remote.model;

public class EventModel extends BaseModel {
    /**
     * Named values for eventType and eventStatus. The setters accept any int, and an unset field
     * reads as 0, which matches none of these constants.
     */
    public static final int EVENT_TYPE_USER_NOTICE = 1;

    public static final int EVENT_STATUS_ALL = 1;
    public static final int EVENT_STATUS_BASE = 2;
    public static final int EVENT_STATUS_ALSO_USE_BASE = 3;
    public static final int EVENT_STATUS_REVERT = 4;
    private int eventStatus;
    private long eventTime;
    private int eventType;

    public int getEventStatus() {
        return eventStatus;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
