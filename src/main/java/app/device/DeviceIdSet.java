/*
 * Holds the identifiers and switches assigned to one app id within a package: a shared IdConfig of
 * device-level values plus OAID, VAID, UPID, UUID, AAID and related strings. The copy constructor
 * carries most fields across but leaves uuid and url at their defaults. hasAnyIdentifier combines
 * IdConfig.hasValidConfig with the string ids, and describe builds a masked summary for logs.
 * compare ranks two sets first by package id, then by valid config, then by any identifier, so the
 * set with more information compares higher.
 */
package app.device;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.Map;

import analytics.util.SdkContext;

/**
 * @des: 包id分配的设备信息
 */

public class DeviceIdSet implements Comparator<DeviceIdSet> {

    /**分配得到的设备信息*/
    public IdConfig config = new IdConfig();
    /**
     * Defaults used when the set is built with the no-argument constructor; the copy constructor
     * overwrites both with the source's values.
     */
    public int retryCount = 10;
    public int retentionDays = 7;
    /**是否允许使用uuid*/
    public boolean isUuidEnabled = false;

    /**是否允许使用oaid*/
    public boolean isOaidEnabled;

    /**是否允许使用vaid*/
    public boolean isVaidEnabled;
    /**
     * appId and packageId are only copied and read here; hasPackageId treats null and empty
     * packageId the same, and compare relies on that.
     */
    public String appId;
    public String packageId;
    /**UPID*/
    public String upid = "";
    /**OAID*/
    public String oaid = "";
    /**VAID*/
    public String vaid = "";
    /**OAID-honor*/
    public String honorOaid = "";
    /**
     * ouid is copied by the copy constructor but is neither counted by hasAnyIdentifier nor
     * printed by describe.
     */
    public String ouid = "";
    /**uuid*/
    public String uuid;
    /**更新的时间时间戳*/
    public long timestamp = 0L;
    /**安卓广告标识符*/
    public String aaid;

    /**
     * The copy constructor assigns this map by reference, so the source and the copy share one
     * map.
     */
    public Map<String,String> extras;
    /**上报地址*/
    public String url;

    /**
     * Leaves the field defaults: a fresh empty IdConfig, empty strings for upid, oaid, vaid,
     * honorOaid and ouid, and null for uuid, aaid, extras and url.
     */
    public DeviceIdSet() {
    }

    /**
     * deviceIds must not be null, since its fields are read directly.
     */
    public DeviceIdSet(DeviceIdSet deviceIds) {
        // Assigned by reference, so both sets share one IdConfig and a change made through either
        // one shows in both.
        this.config = deviceIds.config;
        setOaidEnabled(deviceIds.isOaidEnabled);
        setAppId(deviceIds.appId);
        setPackageId(deviceIds.packageId);
        setOaid(deviceIds.oaid);
        setHonorOaid(deviceIds.honorOaid);
        setVaid(deviceIds.vaid);
        setOuid(deviceIds.ouid);
        setUpid(deviceIds.upid);
        setVaidEnabled(deviceIds.isVaidEnabled);
        setRetryCount(deviceIds.retryCount);
        setRetentionDays(deviceIds.retentionDays);
        setUuidEnabled(deviceIds.isUuidEnabled);
        setExtras(deviceIds.extras);
        setTimestamp(deviceIds.timestamp);
        setAaid(deviceIds.aaid);

    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getOuid() {
        return ouid;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * 设备上是否有id信息
     */
    public boolean hasAnyIdentifier() {
        // TextUtils.isEmpty treats null and "" alike; uuid only counts when isUuidEnabled is true,
        // and vaid and ouid are not checked. Example: a set whose only value is oaid = "x" returns
        // true.
        return (config != null && config.hasValidConfig())
                || (isUuidEnabled && !TextUtils.isEmpty(uuid))
                || !TextUtils.isEmpty(aaid)
                || !TextUtils.isEmpty(upid)
                || !TextUtils.isEmpty(oaid)
                || !TextUtils.isEmpty(honorOaid);
    }

    public String getUpid() {
        return upid;
    }

    public String getVaid() {
        return vaid;
    }

    /**
     * Every id passes through SdkContext.maskValue before it is appended, and the nested config is
     * printed in parentheses, or as "empty" when it is null.
     */
    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("isUUIDEnabled=");
        builder.append(isUuidEnabled);
        builder.append(",uuid=");
        builder.append(SdkContext.maskValue(uuid));
        builder.append(",aaid=");
        builder.append(SdkContext.maskValue(aaid));
        builder.append(",upid=");
        builder.append(SdkContext.maskValue(upid));
        builder.append(",strOAID=");
        builder.append(SdkContext.maskValue(oaid));
        builder.append(",honorOAID=");
        builder.append(SdkContext.maskValue(honorOaid));
        builder.append(",deviceInfo=(");
        builder.append(config == null ? "empty" : config.describe());
        builder.append(")");
        return builder.toString();
    }

    public boolean hasPackageId() {
        return packageId != null && !packageId.isEmpty();
    }

    public boolean isOaidEnabled() {
        return isOaidEnabled;
    }

    public boolean isVaidEnabled() {
        return isVaidEnabled;
    }

    public boolean isUuidEnabled() {
        return isUuidEnabled;
    }

    @Override
    public int compare(DeviceIdSet o1, DeviceIdSet o2) {
        if(o1 == o2){
            return 0;
        }
        // A null entry orders before any non-null one; two identical references, including two
        // nulls, are equal.
        if(o1 == null){
            return -1;
        }
        if(o2 == null){
            return 1;
        }
        // 先看 packageId
        boolean oneHasPkg = o1.hasPackageId();
        boolean twoHasPkg = o2.hasPackageId();
        // Package id outweighs everything else: o1 with a packageId but no config against o2 with
        // no packageId and a valid config still returns 1.
        if (oneHasPkg && !twoHasPkg) {
            return 1;    // o1 更高
        }
        if (!oneHasPkg && twoHasPkg) {
            return -1;
        }
        // 两边都有(或都没有) packageId，看是否有 config
        boolean oneHasConfig = (o1.config != null && o1.config.hasValidConfig());
        boolean twoHasConfig = (o2.config != null && o2.config.hasValidConfig());
        if (oneHasConfig && !twoHasConfig) {
            return 1;
        }
        if (!oneHasConfig && twoHasConfig) {
            return -1;
        }

        // 检查是否有其他id
        boolean hasIdentifier1 = o1.hasAnyIdentifier();
        boolean hasIdentifier2 = o2.hasAnyIdentifier();
        if (hasIdentifier1 && !hasIdentifier2) {
            return 1;
        }
        if (!hasIdentifier1 && hasIdentifier2) {
            return -1;
        }
        // Sets that tie on all three checks compare equal even when their values differ.
        return 0;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the same masked text as describe.
     */
    public String getCfgData() {
        return describe();
    }

    public String getAaid() {
        return aaid;
    }

    public void setRetentionDays(int retentionDays) {
        this.retentionDays = retentionDays;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setOaidEnabled(boolean oaidEnabled) {
        isOaidEnabled = oaidEnabled;
    }

    public int getRetentionDays() {
        return retentionDays;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVaidEnabled(boolean vaidEnabled) {
        isVaidEnabled = vaidEnabled;
    }

    public String getAppId() {
        return appId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setUuidEnabled(boolean uuidEnabled) {
        isUuidEnabled = uuidEnabled;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setHonorOaid(String honorOaid) {
        this.honorOaid = honorOaid;
    }

    public IdConfig getConfig() {
        return config;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHonorOaid() {
        return honorOaid;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
