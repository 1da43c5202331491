package com.hihonor.iap.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the configuration helper of the Honor IAP SDK. The app's ids are read from the
 * application meta-data "com.hihonor.iap.appid" and "com.hihonor.iap.cpid".
 */
public final class ConfigUtil {
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static volatile String traceId = "";

    public static int getIapSdkVersionCode(Context context) {
        return VERSION_CODE;
    }

    public static String getIapSdkVersionName(Context context) {
        return VERSION_NAME;
    }

    public static void setTRACEID(String id) {
        traceId = id;
    }

    public static String getSdkAppid(Context context) {
        return getMetaData(context, "com.hihonor.iap.appid");
    }

    public static String getSdkCpid(Context context) {
        return getMetaData(context, "com.hihonor.iap.cpid");
    }

    /**
     * Gives null when the key is missing; numbers are given as text.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
