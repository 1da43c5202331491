package io.vsim.profile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A bound profile package as the SM-DP server sends it: the card data of one profile (keys in hex,
 * PLMN lists, SMSP, SPN) and the package that may use it. Fields absent from the JSON stay null, or
 * 0 for the numbers.
 */
public class BoundProfilePackage {
    @SerializedName("iccid")
    private String mIccid;
    @SerializedName("imsi")
    private String mImsi;
    @SerializedName("msisdn")
    private String mMsisdn;
    @SerializedName("ki")
    private String mKi;
    @SerializedName("opc")
    private String mOpc;
    @SerializedName("rotation")
    private String mRotation;
    @SerializedName("xoring")
    private String mXoring;
    @SerializedName("encryptionMode")
    private int mEncryptionMode;
    @SerializedName("rat")
    private int mRat;
    @SerializedName("rplmn")
    private String mRplmn;
    @SerializedName("fplmns")
    private List<String> mFplmns;
    @SerializedName("hplmns")
    private List<String> mHplmns;
    @SerializedName("oplmns")
    private List<String> mOplmns;
    @SerializedName("smsp")
    private String mSmsp;
    @SerializedName("spn")
    private String mSpn;
    @SerializedName("packageName")
    private String mPackageName;
    @SerializedName("signature")
    private String mSignature;

    public String getIccid() {
        return mIccid;
    }

    public String getImsi() {
        return mImsi;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getKi() {
        return mKi;
    }

    public String getOpc() {
        return mOpc;
    }

    public String getRotation() {
        return mRotation;
    }

    public String getXoring() {
        return mXoring;
    }

    public int getEncryptionMode() {
        return mEncryptionMode;
    }

    public int getRat() {
        return mRat;
    }

    public String getRplmn() {
        return mRplmn;
    }

    public List<String> getFplmns() {
        return mFplmns;
    }

    public List<String> getHplmns() {
        return mHplmns;
    }

    public List<String> getOplmns() {
        return mOplmns;
    }

    public String getSmsp() {
        return mSmsp;
    }

    public String getSpn() {
        return mSpn;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setSignature(String mSignature) {
        this.mSignature = mSignature;
    }
}
