/*
 * Holds the details of one app package entry as public mutable fields, with getters and setters
 * for some of them. toString lists every field except patch. clone copies the object but gives the
 * copy its own AppPatchInfo, so changing the copy's patch fields leaves the original's patch
 * alone. No method validates values, and unset strings stay null.
 */
package app.info;

import logging.DebugLog;

import org.jetbrains.annotations.NotNull;

/**
 * present App info, tool use case can deal with this class
 */

public class AppInfo implements Cloneable {
    public String pkgName;
    public String appName;
    /**
     * versionCode is held as text, so any numeric comparison needs the caller to parse it first.
     */
    public String versionCode;
    public String versionName;
    /**
     * Stays 0 until set, so a zero cannot be told apart from an unset size.
     */
    public long apkSize;
    public String apkName;
    public String iconName;
    public String iconAddr;
    public String apkAddr;
    public String forced;          // 是否强制安装
    public String needUpdate;
    public long updateTime;
    public String desc;
    public String ignoreVerCode;
    /**
     * Starts as "apk" for every new instance, including the fallback object returned when clone
     * fails.
     */
    public String contentType = "apk";

    /**
     * Defaults to true, unlike inAppMarket, which starts false.
     */
    public boolean warnForIcon = true;
    public boolean inAppMarket;// 是否是应用市场flag

    public int appSourceType; // 记录app的来源

    /**
     * Zero until setDownloadType is called; this class gives no meaning to particular values.
     */
    public int downloadType = 0;

    public String appType;// app的类型
    public String pkgChannel;// app的包管理器来源channel
    public String subChannel;// app的安装来源

    /**
     * May be null; clone checks for null before copying it, and toString leaves it out.
     */
    public AppPatchInfo patch;

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setPatch(AppPatchInfo patch) {
        this.patch = patch;
    }

    public void setInAppMarket(boolean inAppMarket) {
        this.inAppMarket = inAppMarket;
    }

    public boolean isInAppMarket() {
        return inAppMarket;
    }

    public long getApkSize() {
        return apkSize;
    }

    public AppPatchInfo getPatch() {
        return patch;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isWarnForIcon() {
        return warnForIcon;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setWarnForIcon(boolean warnForIcon) {
        this.warnForIcon = warnForIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDesc() {
        return desc;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getForced() {
        return forced;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setForced(String forced) {
        this.forced = forced;
    }

    public void setIconAddr(String iconAddr) {
        this.iconAddr = iconAddr;
    }

    public void setPkgChannel(String pkgChannel) {
        this.pkgChannel = pkgChannel;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPkgChannel() {
        return pkgChannel;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @NotNull
    @Override
    public String toString() {
        // Built by plain concatenation, so null strings appear as the word null inside the quotes,
        // for example pkgName='null'.
        return "AppInfo{" +
                "pkgName='" + pkgName + '\'' +
                ", appName='" + appName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", apkSize=" + apkSize +
                ", apkName='" + apkName + '\'' +
                ", iconName='" + iconName + '\'' +
                ", iconAddr='" + iconAddr + '\'' +
                ", apkAddr='" + apkAddr + '\'' +
                ", forced='" + forced + '\'' +
                ", needUpdate='" + needUpdate + '\'' +
                ", updateTime=" + updateTime +
                ", desc='" + desc + '\'' +
                ", ignoreVerCode='" + ignoreVerCode + '\'' +
                ", contentType='" + contentType + '\'' +
                ", warnForIcon=" + warnForIcon +
                ", inAppMarket=" + inAppMarket +
                ", appSourceType=" + appSourceType +
                ", downloadType=" + downloadType +
                ", appType='" + appType + '\'' +
                ", pkgChannel='" + pkgChannel + '\'' +
                ", subChannel='" + subChannel + '\'' +
                '}';
    }

    @NotNull
    @Override
    public AppInfo clone() {
        try {
            // Object.clone makes a field-by-field copy, so the copy shares its string references
            // with the original; strings cannot be changed in place.
            AppInfo ai = (AppInfo) super.clone();
            if (patch != null) {
                // Replaces the shared patch reference with a separate copy, so writes to one
                // object's patch fields do not reach the other's.
                ai.setPatch(patch.clone());
            }
            return ai;
        } catch (Throwable e) {
            DebugLog.error(getClass().getSimpleName(), "clone error");
        }
        // Reached only after an exception in the try block. The result carries default field
        // values rather than this object's data, and the failure shows only in the log.
        return new AppInfo();
    }
}
