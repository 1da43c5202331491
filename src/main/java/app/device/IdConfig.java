/*
 * Keeps four device values (UDID, IMEI, SN, Android ID), each paired with a flag saying whether it
 * may be used. hasValidConfig needs at least one flag that is on and whose value is non-empty, and
 * DeviceIdSet uses it both when checking for identifiers and when comparing sets. describe
 * produces a log string in which every value is masked by SdkContext.maskValue.
 */
package app.device;

import android.text.TextUtils;

import analytics.util.SdkContext;

/**
 * @des: 设备缓存的相关配置
 */

public class IdConfig {
    /**
     * All custom values start as null.
     */
    public String udidCustom;
    public String imeiCustom;
    public String snCustom;
    public String androidIdCustom;

    /**
     * All flags start false, so a new IdConfig never has a valid config until a flag and its value
     * are both set.
     */
    public boolean isUdidEnabled;
    public boolean isImeiEnabled;
    public boolean isSnEnabled;
    public boolean isAndroidIdEnabled;

    public IdConfig() {
    }

    public String getAndroidIdCustom() {
        return androidIdCustom;
    }

    public void setAndroidIdCustom(String androidIdCustom) {
        this.androidIdCustom = androidIdCustom;
    }

    public void setAndroidIdEnabled(boolean androidIdEnabled) {
        isAndroidIdEnabled = androidIdEnabled;
    }

    public String getImeiCustom() {
        return imeiCustom;
    }

    public void setImeiCustom(String imeiCustom) {
        this.imeiCustom = imeiCustom;
    }

    public void setImeiEnabled(boolean imeiEnabled) {
        isImeiEnabled = imeiEnabled;
    }

    public String getUdidCustom() {
        return udidCustom;
    }

    public void setUdidCustom(String udidCustom) {
        this.udidCustom = udidCustom;
    }

    public void setSnEnabled(boolean snEnabled) {
        isSnEnabled = snEnabled;
    }

    public String getSnCustom() {
        return snCustom;
    }

    public void setSnCustom(String snCustom) {
        this.snCustom = snCustom;
    }

    public void setUdidEnabled(boolean udidEnabled) {
        isUdidEnabled = udidEnabled;
    }

    /**
     * 是否有有效配置
     * @return true=是
     */
    public boolean hasValidConfig(){
        // A value counts only together with its flag: isImeiEnabled = true with imeiCustom = ""
        // gives false for that term, and a non-empty snCustom with isSnEnabled = false is ignored.
        return (isUdidEnabled && !TextUtils.isEmpty(udidCustom))
                || (isImeiEnabled && !TextUtils.isEmpty(imeiCustom))
                || (isSnEnabled && !TextUtils.isEmpty(snCustom))
                || (isAndroidIdEnabled && !TextUtils.isEmpty(androidIdCustom));
    }

    /**
     * Each flag is printed followed by its masked value, in the order UDID, IMEI, SN, Android ID.
     */
    public String describe(){
        StringBuilder builder = new StringBuilder();
        builder.append("isUDIDEnabled=");
        builder.append(isUdidEnabled);
        builder.append(",udidCustom=");
        builder.append(SdkContext.maskValue(udidCustom));
        builder.append(",isImeiEnabled=");
        builder.append(isImeiEnabled);
        builder.append(",imeiCustom=");
        builder.append(SdkContext.maskValue(imeiCustom));
        builder.append(",isSNEnabled=");
        builder.append(isSnEnabled);
        builder.append(",sNCustom=");
        builder.append(SdkContext.maskValue(snCustom));
        builder.append(",isAndroidIdEnabled=");
        builder.append(isAndroidIdEnabled);
        builder.append(",androidIdCustom=");
        builder.append(SdkContext.maskValue(androidIdCustom));
        return builder.toString();
    }

    public boolean isAndroidIdEnabled() {
        return isAndroidIdEnabled;
    }

    public boolean isImeiEnabled() {
        return isImeiEnabled;
    }

    public boolean isSnEnabled() {
        return isSnEnabled;
    }

    public boolean isUdidEnabled() {
        return isUdidEnabled;
    }
}
