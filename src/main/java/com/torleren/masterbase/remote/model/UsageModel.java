/*
 * Mutable usage record, not a BaseResponse, with a no-arg constructor and a plain getter and
 * setter for each of its six fields, so it is built up field by field.
 */
package com.torleren.masterbase.remote.model;

public class UsageModel {

    /**
     * Named values for the type field; only 1 and 3 are defined here, and setType accepts any int
     * without checking it against them.
     */
    public static final int PILOT_TYPE_ORDER_WITHOUT_PROFILE = 1;

    public static final int PILOT_TYPE_FREE_ORDER = 3;

    private int consumeTime;
    private int count;
    private String iccId;
    private String mcc;
    private int type;
    private long useTime;

    public UsageModel() {
    }

    public int getConsumeTime() {
        return consumeTime;
    }

    public int getCount() {
        return count;
    }

    public String getIccId() {
        return iccId;
    }

    public String getMcc() {
        return mcc;
    }

    public int getType() {
        return type;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setConsumeTime(int consumeTime) {
        this.consumeTime = consumeTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
