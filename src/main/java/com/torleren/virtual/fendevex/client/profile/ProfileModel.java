/*
 * A plain getter and setter holder for one profile's order number, matching id, start and
 * expiration times, quota, usage totals and state. It is not Parcelable and has no behaviour
 * beyond field access. The Long fields are boxed, so each stays null until set and can be cleared
 * by passing null. Only state is a primitive int, which defaults to 0.
 */
package com.torleren.virtual.fendevex.client.profile;

public class ProfileModel {
    private String orderNo;
    private String matchingId;
    /**
     * Null means no value has been set. Unboxing this getter's result into a long throws
     * NullPointerException.
     */
    private Long expirationTime;
    private Long startTime;
    private Long quota;
    private Long usage;
    private Long usageToday;
    private Long usageMonth;
    /**
     * Defaults to 0 when never set, so it can't tell an unset state from an explicit 0.
     */
    private int state;

    public Long getExpirationTime() {
        return expirationTime;
    }

    public String getMatchingId() {
        return matchingId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Long getQuota() {
        return quota;
    }

    public Long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public Long getUsage() {
        return usage;
    }

    public Long getUsageMonth() {
        return usageMonth;
    }

    public Long getUsageToday() {
        return usageToday;
    }

    public void setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setMatchingId(String matchingId) {
        this.matchingId = matchingId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setQuota(Long quota) {
        this.quota = quota;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUsage(Long usage) {
        this.usage = usage;
    }

    public void setUsageMonth(Long usageMonth) {
        this.usageMonth = usageMonth;
    }

    public void setUsageToday(Long usageToday) {
        this.usageToday = usageToday;
    }
}
