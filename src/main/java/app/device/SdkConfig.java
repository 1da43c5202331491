/*
 * Mutable settings bag for the SDK: app credentials, server address parts, refresh intervals,
 * retry limit and feature switches, plus two static values shared by every instance. Some getters
 * supply defaults on demand: getUniqueId generates and stores an id the first time it finds none,
 * and getAppName falls back to packageName. initPackageName fills packageName from the SdkContext
 * context only when it is empty, so calling it first lets getAppName fall back to a real name. The
 * host list is cloned on the way in and on the way out.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import analytics.util.SdkContext;

/**
 * @des: sdk配置项
 */

public class SdkConfig {

    /**
     * Starts as an empty array and setHostList ignores null, so getHostList can clone it without a
     * null check unless the public field is assigned directly.
     */
    public String[] hostList = new String[0];
    public String appId;
    public String appSecretKey;
    public String cacheKey;
    public String sdkVersion;
    public String logTag;
    public String uniqueId;
    public String region;
    public String appName;
    public String appVersion;
    public String channelId;
    /**
     * Returned unchanged by both getRetryLimit and getRetryLimitValue.
     */
    public int retryLimit = 5;
    public String packageName;

    public boolean isDebug;
    public String serverUrl;
    public String serverHost;
    public String serverPath;
    public boolean isEnabled = true;
    public boolean isEncrypted;


    /** 默认4个小时*/
    public int shortIntervalSec = 4 * 60 * 60;
    /** 默认6个小时*/
    public int midIntervalSec = 6 * 60 * 60;
    /** 默认12个小时*/
    public int longIntervalSec = 12 * 60 * 60;
    public int collectIntervalSec = 30;
    /** 是否开启详细日志输出 默认关闭*/
    public boolean isDetailLogEnabled = false;
    /** 是否开启策略功能*/
    public boolean isPolicyEnabled = false;
    /** 是否开启客户端策略*/
    public boolean isCustomEnabled = false;
    /** SDK自身统计事件是否同步上报 */
    public static boolean syncReport = false;
    /** 自定义包名, 未设置时不上报 */
    public static String customPkgName;

    /**
     * Static, so the value is shared across all SdkConfig instances.
     */
    public static boolean isSyncReport() {
        return syncReport;
    }

    public static String getCustomPkgName() {
        return customPkgName;
    }




    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public String getAppId() {
        return appId;
    }

    public String getServerHost() {
        return serverHost;
    }

    public int getLongIntervalSec() {
        return longIntervalSec;
    }

    public int getMidIntervalSec() {
        return midIntervalSec;
    }

    public String getServerPath() {
        return serverPath;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    /**
     * Returns a copy, so callers cannot change the stored hosts through the array they get.
     */
    public String[] getHostList() {
        return hostList.clone();
    }

    public int getShortIntervalSec() {
        return shortIntervalSec;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getLogTag() {
        return logTag;
    }

    public boolean isDetailLogEnabled() {
        return isDetailLogEnabled;
    }

    public boolean isPolicyEnabled() {
        return isPolicyEnabled;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isCustomEnabled() {
        return isCustomEnabled;
    }

    /**
     * 初始化包名数据
     */
    public void initPackageName(){
        // When no context is available, packageName is left as it was.
        Context context = SdkContext.getContext();
        if(context != null){
            // A package name set earlier is kept; only a null or empty one is replaced.
            if(TextUtils.isEmpty(packageName)){
                packageName = context.getPackageName();
            }
        }
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setHostList(String[] hostList) {
        if(hostList != null){
            // Stores a copy, so later changes to the caller's array don't reach this config.
            this.hostList = hostList.clone();
        }
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getUniqueId() {
        // The generated id is stored, so later calls return the same value instead of generating a
        // new one.
        if(TextUtils.isEmpty(uniqueId)){
            // 还没生成，则先用工具类生成一份
            uniqueId = UniqueIds.generate();
        }
        return uniqueId;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public int getCollectIntervalSec() {
        return collectIntervalSec;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCustomEnabled(boolean customEnabled) {
        isCustomEnabled = customEnabled;
    }

    public String getRegion() {
        return region;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public int getRetryLimitValue() {
        return retryLimit;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }

    public String getAppName() {
        // Falls back to packageName, which may itself be null if initPackageName has not filled
        // it.
        if(TextUtils.isEmpty(appName)){
            return packageName;
        }
        return appName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
