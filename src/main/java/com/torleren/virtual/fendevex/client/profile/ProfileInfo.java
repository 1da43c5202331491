/*
 * A mutable record of one profile's settings: ids, IMSI and APN lists, quota and usage figures,
 * times, package allow and deny lists, and state. It is filled through chained setters, most of
 * which return this, or rebuilt from a Parcel, and writeToParcel flattens it back out. The Parcel
 * constructor and writeToParcel must handle every field in the same sequence. That sequence is: a
 * string, two lists, a run of nullable boxed values, two more lists, then strings and ints. Boxed
 * fields stay null until they are set. mState and mBizType are primitives and start at 0.
 */
package com.torleren.virtual.fendevex.client.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProfileInfo implements Parcelable {
    private String mIccid;
    /**
     * Collection setters store the caller's list itself, not a copy, so later changes to that list
     * show up here.
     */
    private ArrayList<String> mImsis;
    private ArrayList<ApnInfo> mApns;
    /**
     * The boxed fields from here to mPilotAssociatedOrderId go through writeValue and readValue.
     * Each value carries a type tag, so a null survives the round trip as null.
     */
    private Boolean mIsPilot;
    private Long mExpirationTime;
    private Integer mPlanType;
    private Long mQuota;
    private Float mWeight;
    private Long mUsage;
    private Long mUsageToday;
    private Long mUsageMonth;
    private Boolean mOverrideUsage;
    private Long mStartTime;
    private Boolean mOverrideStartTime;
    private Integer mRat;
    private Integer mPilotAssociatedOrderId;
    private ArrayList<String> mPermitPackages;
    private ArrayList<String> mForbidPackages;
    private String mPackageName;
    private String mSignature;
    /**
     * A primitive, so an unset state is read back as 0 rather than null. It is parceled with
     * writeInt.
     */
    private int mState;
    private String mDpAddress;
    private String mMatchingId;
    private int mBizType;
    private String mOrderNo;
    private String mSimDisplayName;
    private String mSpn;

    /**
     * Leaves every object field null and mState and mBizType at 0. Callers then fill it through
     * the setters.
     */
    public ProfileInfo() {
    }

    public ProfileInfo setBizType(int bizType) {
        mBizType = bizType;
        return this;
    }

    public ProfileInfo setDpAddress(String dpAddress) {
        mDpAddress = dpAddress;
        return this;
    }

    /**
     * Takes a primitive long and autoboxes it. This setter can therefore never put the field back
     * to null; only a parcel that carried null can.
     */
    public ProfileInfo setExpirationTime(long expirationTime) {
        mExpirationTime = expirationTime;
        return this;
    }

    public ProfileInfo setIccid(String iccid) {
        mIccid = iccid;
        return this;
    }

    public ProfileInfo setImsis(ArrayList<String> imsis) {
        mImsis = imsis;
        return this;
    }

    public ProfileInfo setMatchingId(String matchingId) {
        mMatchingId = matchingId;
        return this;
    }

    public ProfileInfo setOrderNo(String orderNo) {
        mOrderNo = orderNo;
        return this;
    }

    /**
     * Autoboxes the flag. This only records the value; nothing shown here reads it back except
     * getOverrideStartTime and toString.
     */
    public ProfileInfo setOverrideStartTime(boolean override) {
        mOverrideStartTime = override;
        return this;
    }

    public ProfileInfo setPackageName(String packageName) {
        mPackageName = packageName;
        return this;
    }

    public ProfileInfo setPermitPackages(ArrayList<String> permitPackages) {
        mPermitPackages = permitPackages;
        return this;
    }

    public ProfileInfo setForbidPackages(ArrayList<String> forbidPackages) {
        mForbidPackages = forbidPackages;
        return this;
    }

    public ProfileInfo setIsPilot(boolean isPilot) {
        mIsPilot = isPilot;
        return this;
    }

    /**
     * Takes Integer rather than int, so passing null clears the field.
     */
    public ProfileInfo setPilotAssociatedOrderId(Integer pilotAssociatedOrderId) {
        mPilotAssociatedOrderId = pilotAssociatedOrderId;
        return this;
    }

    public ProfileInfo setPlanType(int planType) {
        mPlanType = planType;
        return this;
    }

    public ProfileInfo setQuota(long quota) {
        mQuota = quota;
        return this;
    }

    public ProfileInfo setRat(int rat) {
        mRat = rat;
        return this;
    }

    public ProfileInfo setSignature(String signature) {
        mSignature = signature;
        return this;
    }

    public ProfileInfo setSimDisplayName(String simDisplayName) {
        mSimDisplayName = simDisplayName;
        return this;
    }

    public ProfileInfo setSpn(String spn) {
        mSpn = spn;
        return this;
    }

    public ProfileInfo setStartTime(long startTime) {
        mStartTime = startTime;
        return this;
    }

    public ProfileInfo setState(int state) {
        mState = state;
        return this;
    }

    public ProfileInfo setUsage(long usage) {
        mUsage = usage;
        return this;
    }

    /**
     * Returns void, unlike the chainable setters, so it must be called as its own statement. It
     * accepts null.
     */
    public void setUsageMonth(Long usageMonth) {
        this.mUsageMonth = usageMonth;
    }

    /**
     * Also returns void and accepts null. No getter for this field is declared in this class; only
     * toString and writeToParcel expose it.
     */
    public void setUsageToday(Long usageToday) {
        this.mUsageToday = usageToday;
    }

    public ProfileInfo setWeight(float weight) {
        mWeight = weight;
        return this;
    }

    /**
     * Every read must mirror writeToParcel step for step. For example, a field inserted before
     * mIsPilot on only one side would shift every later value into the wrong field or fail on a
     * type cast.
     */
    public ProfileInfo(Parcel in) {
        mIccid = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so a null list
        // round-trips as null.
        mImsis = in.createStringArrayList();
        // Rebuilds each element through ApnInfo.CREATOR. This matches writeTypedList, which writes
        // a count and then each ApnInfo's own writeToParcel output.
        mApns = in.createTypedArrayList(ApnInfo.CREATOR);
        // readValue returns whatever boxed object writeValue tagged, or null. The cast must name
        // the same type that was written in this slot.
        mIsPilot = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mExpirationTime = (Long) in.readValue(Long.class.getClassLoader());
        mPlanType = (Integer) in.readValue(Integer.class.getClassLoader());
        mQuota = (Long) in.readValue(Long.class.getClassLoader());
        mWeight = (Float) in.readValue(Float.class.getClassLoader());
        mUsage = (Long) in.readValue(Long.class.getClassLoader());
        mUsageToday = (Long) in.readValue(Long.class.getClassLoader());
        mUsageMonth = (Long) in.readValue(Long.class.getClassLoader());
        // mOverrideUsage is assigned only here, from the incoming parcel.
        mOverrideUsage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mStartTime = (Long) in.readValue(Long.class.getClassLoader());
        mOverrideStartTime = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mRat = (Integer) in.readValue(Integer.class.getClassLoader());
        mPilotAssociatedOrderId = (Integer) in.readValue(Integer.class.getClassLoader());
        mPermitPackages = in.createStringArrayList();
        mForbidPackages = in.createStringArrayList();
        mPackageName = in.readString();
        mSignature = in.readString();
        // A plain int read, paired with writeInt. No null marker is involved.
        mState = in.readInt();
        mDpAddress = in.readString();
        mMatchingId = in.readString();
        mBizType = in.readInt();
        mOrderNo = in.readString();
        mSimDisplayName = in.readString();
        mSpn = in.readString();
    }

    /**
     * Android's Parcel looks up this static CREATOR to rebuild a ProfileInfo. Each array slot from
     * newArray starts null.
     */
    public static final Creator<ProfileInfo> CREATOR = new Creator<ProfileInfo>() {
        @Override
        public ProfileInfo createFromParcel(Parcel in) {
            return new ProfileInfo(in);
        }

        @Override
        public ProfileInfo[] newArray(int size) {
            return new ProfileInfo[size];
        }
    };

    /**
     * List getters hand out the stored reference, so mutating the result changes this object.
     */
    public ArrayList<ApnInfo> getApns() {
        return mApns;
    }

    public int getBizType() {
        return mBizType;
    }

    public String getDpAddress() {
        return mDpAddress;
    }

    /**
     * Boxed getters may return null. Assigning the result to a primitive long throws
     * NullPointerException when the field was never set.
     */
    public Long getExpirationTime() {
        return mExpirationTime;
    }

    /**
     * Returns 0 because no file descriptors are parceled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<String> getForbidPackages() {
        return mForbidPackages;
    }

    public String getIccid() {
        return mIccid;
    }

    public ArrayList<String> getImsis() {
        return mImsis;
    }

    public String getMatchingId() {
        return mMatchingId;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public Boolean getOverrideStartTime() {
        return mOverrideStartTime;
    }

    public Boolean getOverrideUsage() {
        return mOverrideUsage;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public ArrayList<String> getPermitPackages() {
        return mPermitPackages;
    }

    public Integer getPilotAssociatedOrderId() {
        return mPilotAssociatedOrderId;
    }

    public Integer getPlanType() {
        return mPlanType;
    }

    public Long getQuota() {
        return mQuota;
    }

    public Integer getRat() {
        return mRat;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSimDisplayName() {
        return mSimDisplayName;
    }

    public String getSpn() {
        return mSpn;
    }

    /**
     * Meant for logging. Null fields print as the word null, and lists print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "ProfileInfo{"
                + "iccid='" + mIccid + '\''
                + ", imsis=" + mImsis
                + ", apns=" + mApns
                + ", isPilot=" + mIsPilot
                + ", expirationTime=" + mExpirationTime
                + ", planType=" + mPlanType
                + ", quota=" + mQuota
                + ", weight=" + mWeight
                + ", usage=" + mUsage
                + ", mUsageToday=" + mUsageToday
                + ", mUsageMonth=" + mUsageMonth
                + ", overrideUsage=" + mOverrideUsage
                + ", startTime=" + mStartTime
                + ", overrideStartTime=" + mOverrideStartTime
                + ", rat=" + mRat
                + ", pilotAssociatedOrderId=" + mPilotAssociatedOrderId
                + ", permitPackages=" + mPermitPackages
                + ", forbidPackages=" + mForbidPackages
                + ", packageName=" + mPackageName
                + ", signature=" + mSignature
                + ", mBizType=" + mBizType
                + ", mOrderNo=" + mOrderNo
                + ", mSimDisplayName=" + mSimDisplayName
                + ", state=" + mState
                + ", spn=" + mSpn
                + '}';
    }

    public Long getStartTime() {
        return mStartTime;
    }

    public int getState() {
        return mState;
    }

    public Long getUsage() {
        return mUsage;
    }

    /**
     * The order here is the wire format that the Parcel constructor reads. Reordering, adding or
     * removing a write requires the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIccid);
        dest.writeStringList(mImsis);
        // A null list is written as a count of -1, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(mApns);
        // writeValue prefixes each value with a type tag, or a null tag when the field is unset.
        // That is how readValue restores the exact boxed type.
        dest.writeValue(mIsPilot);
        dest.writeValue(mExpirationTime);
        dest.writeValue(mPlanType);
        dest.writeValue(mQuota);
        dest.writeValue(mWeight);
        dest.writeValue(mUsage);
        dest.writeValue(mUsageToday);
        dest.writeValue(mUsageMonth);
        dest.writeValue(mOverrideUsage);
        dest.writeValue(mStartTime);
        dest.writeValue(mOverrideStartTime);
        dest.writeValue(mRat);
        dest.writeValue(mPilotAssociatedOrderId);
        dest.writeStringList(mPermitPackages);
        dest.writeStringList(mForbidPackages);
        dest.writeString(mPackageName);
        dest.writeString(mSignature);
        // The int fields are interleaved with the strings. The reader must use readInt at these
        // exact positions.
        dest.writeInt(mState);
        dest.writeString(mDpAddress);
        dest.writeString(mMatchingId);
        dest.writeInt(mBizType);
        dest.writeString(mOrderNo);
        dest.writeString(mSimDisplayName);
        dest.writeString(mSpn);
    }

    public Float getWeight() {
        return mWeight;
    }

    public Boolean getIsPilot() {
        return mIsPilot;
    }

    /**
     * Stores the caller's list as is, with the same sharing as the other list setters.
     */
    public ProfileInfo setApns(ArrayList<ApnInfo> apns) {
        mApns = apns;
        return this;
    }
}
