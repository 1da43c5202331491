/*
 * Profile package bean that adds order, display and data-plan fields to BoundProfilePackage. The
 * annotated fields take their JSON keys from @SerializedName, so a server response can be read
 * straight into this type. The activation code is held beside them without an annotation and is
 * filled through its setter. The ORDER_TYPE constants give the values the bizType field is meant
 * to hold.
 */
package com.torleren.lpa.common.bean;

import com.google.gson.annotations.SerializedName;

import app.activation.ActivationCode;

import io.vsim.profile.bean.BoundProfilePackage;

public class BoundProfilePackageInfo extends BoundProfilePackage {

    /**
     * Value 2 is the business type that SyncProfileStateManager syncs; profiles with any other
     * bizType are skipped there.
     */
    public static final int ORDER_TYPE_STABLE = 2;
    public static final int ORDER_TYPE_COMMON = 1;

    /**
     * Holds ORDER_TYPE_COMMON or ORDER_TYPE_STABLE; a missing key leaves the int default of 0,
     * which matches neither constant.
     */
    @SerializedName("bizType")
    private int mBizType;
    @SerializedName("orderNo")
    private String mOrderNo;

    @SerializedName("simDisplayName")
    private String mSimDisplayName;

    @SerializedName("apn")
    private String mApn;
    /**
     * Stored as long, unlike the int bizType; a missing key leaves 0.
     */
    @SerializedName("dataVolume")
    private long mDataVolume;
    /**
     * Raw long taken as sent in JSON; this class applies no unit or time-zone conversion.
     */
    @SerializedName("startTime")
    private long mStartTime;
    @SerializedName("expirationTime")
    private long mExpirationTime;
    @SerializedName("matchingId")
    private String mMatchingId;

    private ActivationCode mActivationCode;


    public ActivationCode getActivationCode() {
        return mActivationCode;
    }

    public String getApn() {
        return mApn;
    }

    public int getBizType() {
        return mBizType;
    }

    public long getDataVolume() {
        return mDataVolume;
    }

    public long getExpirationTime() {
        return mExpirationTime;
    }

    public String getMatchingId() {
        return mMatchingId;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public String getSimDisplayName() {
        return mSimDisplayName;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setActivationCode(ActivationCode mActivationCode) {
        this.mActivationCode = mActivationCode;
    }

    public void setApn(String mApn) {
        this.mApn = mApn;
    }

    public void setBizType(int mBizType) {
        this.mBizType = mBizType;
    }

    public void setDataVolume(long mDataVolume) {
        this.mDataVolume = mDataVolume;
    }

    public void setExpirationTime(long mExpirationTime) {
        this.mExpirationTime = mExpirationTime;
    }

    public void setMatchingId(String mMatchingId) {
        this.mMatchingId = mMatchingId;
    }

    public void setOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public void setSimDisplayName(String mSimDisplayName) {
        this.mSimDisplayName = mSimDisplayName;
    }

    public void setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }
}
