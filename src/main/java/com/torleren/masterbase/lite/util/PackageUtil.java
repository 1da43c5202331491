/*
 * Wraps PackageManager and ActivityManager queries about installed packages: app labels, uids,
 * version codes and names, enabled state, and SHA-1 hashes of signing certificates. Lookup
 * failures are caught and turned into fallback values (null, the empty string or -1) instead of
 * being thrown. validateAuthorization combines several of these: it accepts a caller whose uid
 * equals this app's or whose signatures match it, and otherwise resolves one package for the
 * caller's uid and requires each of its certificate hashes to be in an allowed set.
 */
package com.torleren.masterbase.lite.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.google.common.collect.ImmutableSet;
import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;

import java.util.List;
import java.util.Set;

public class PackageUtil {

    private static final String LOG_TAG = PackageUtil.class.getSimpleName();

    private PackageUtil() {

    }

    /**
     * Returns null for a null context, an empty name or an unknown package; the exception is
     * logged, not thrown.
     */
    public static String getAppNameByPackage(Context context, String packageName) {

        String appName = null;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                appName = pm.getApplicationLabel(ai).toString();
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "getAppNameByPackage: " + e.getMessage());
            }
            LogUtil.i(LOG_TAG, "getAppNameByPackage: " + appName);
        }
        return appName;
    }

    /**
     * Picks the first non-empty name among the packages that share this uid; a null context gives
     * the empty string, but a uid with no packages, or with only empty names, gives null.
     */
    public static String getOneOfPackageNamesByUid(Context context, int callingUid) {
        if (null == context) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        String[] packageNames = pm.getPackagesForUid(callingUid);
        if (packageNames == null) {
            LogUtil.e(LOG_TAG, "Unable to find packages by callingUid");
            return null;
        }
        String packageName = null;
        for (String item : packageNames) {
            if (!TextUtils.isEmpty(item)) {
                packageName = item;
                break;
            }
        }
        return packageName;
    }

    public static String getPackageNameByPid(Context context, int pid) {
        // Returns the process name of the running process whose pid matches, or the empty string
        // when none of the listed processes matches.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        if (runningAppProcessInfos == null || runningAppProcessInfos.isEmpty()) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo entry : runningAppProcessInfos) {
            if (entry.pid == pid) {
                return entry.processName;
            }
        }
        return "";
    }

    public static String getSignature(Context context) {
        if (context == null) {
            return "";
        }
        return getSignature(context, context.getPackageName());
    }

    public static int getUid(Context context, String packageName) {
        if (context == null) {
            return -1;
        }
        int uid;
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure, including an unknown package, is mapped to -1, the value callers
            // compare against.
            uid = pm.getPackageUid(packageName, PackageManager.GET_SERVICES);
        } catch (Exception e) {
            uid = -1;
        }
        return uid;
    }

    public static int getVersionCode(Context context) {
        if (context == null) {
            return -1;
        }
        return getVersionCode(context, context.getPackageName());
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        return getVersionName(context, context.getPackageName());
    }

    /**
     * The set has two entries: a fixed lowercase hex SHA-1, and this app's own first-certificate
     * hash from getSignature, which is the empty string when that lookup fails.
     */
    private static Set<String> getWhitelistedCertificates(Context context) {
        ImmutableSet.Builder<String> certificates = ImmutableSet.builder();
        certificates.add("f42b82f5c1ff07e8c776067533eb2e70f0de65e0"); // client签名哈希
        certificates.add(getSignature(context, context.getPackageName())); //本app签名哈希
        return certificates.build();
    }

    public static boolean isAppEnabled(Context context, String pkg) {
        ApplicationInfo ai = null;
        try {
            PackageManager pm = context.getPackageManager();
            // The GET_DISABLED_COMPONENTS flag still finds a disabled package, so its enabled flag
            // can report false instead of the lookup failing.
            ai = pm.getApplicationInfo(pkg, PackageManager.GET_DISABLED_COMPONENTS);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "isAppEnabled App not found: " + e.getMessage());
        }
        if (ai == null) {
            return false;
        }
        boolean appEnable = ai.enabled;
        LogUtil.i(LOG_TAG, "isAppEnabled appEnable: " + appEnable);
        return appEnable;
    }

    public static boolean validateAuthorization(Context context, int callingUid) {
        if (null == context) {
            return false;
        }
        // Fast paths: a caller with this app's uid, or one the platform reports as having matching
        // signatures, is accepted without any hashing.
        int uid = getUid(context, context.getPackageName());
        if (uid == callingUid) {
            return true;
        }
        if (context.getPackageManager().checkSignatures(uid, callingUid) == PackageManager.SIGNATURE_MATCH) {
            return true;
        }
        // When several packages share the calling uid, only the first non-empty name is checked.
        String packageName = getOneOfPackageNamesByUid(context, callingUid);

        if (TextUtils.isEmpty(packageName)) { // 没有匹配的 不再进行
            LogUtil.e(LOG_TAG, "Unable to find package info");
            return false;
        }
        // check 证书
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(LOG_TAG, "Unable to find package info", e);
            return false;
        }
        // Each certificate of the caller must hash to an allowed value; a single unknown
        // certificate rejects the call.
        Set<String> certificates = getWhitelistedCertificates(context);
        Signature[] signatures = packageInfo.signatures;
        for (Signature item : signatures) {
            // HashCode.toString gives lowercase hex, the same form that getSignature produces, so
            // the strings compare directly.
            HashCode hc = Hashing.sha1().hashBytes(item.toByteArray());
            if (!certificates.contains(hc.toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns -1 when the context or the name is missing or the package cannot be found.
     */
    public static int getVersionCode(Context context, String pkg) {
        int code = -1;
        if (context != null && pkg != null && !pkg.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(pkg, 0);
                if (pi != null) {
                    code = pi.versionCode;
                } else {
                    LogUtil.e(LOG_TAG, "getVersionName: PackageInfo null");
                }
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "getVersionName: PM package not found: " + e.getMessage());
            }
        }
        return code;
    }

    /**
     * Hashes only the first entry of the signing certificate array; missing input or any failure
     * leaves the empty string.
     */
    public static String getSignature(Context context, String packageName) {
        String signature = "";
        if (context != null && packageName != null && !packageName.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    signature = Hashing.sha1().hashBytes(signatures[0].toByteArray()).toString();
                }
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "Unable to find package info", e);
            }
        }
        return signature;
    }

    /**
     * Returns the empty string when the context or the name is missing or the lookup fails.
     */
    public static String getVersionName(Context context, String pkg) {
        String name = "";
        if (context != null && pkg != null && !pkg.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(pkg, 0);
                if (pi != null) {
                    name = pi.versionName;
                } else {
                    LogUtil.e(LOG_TAG, "getVersionName: PackageInfo null");
                }
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "getVersionName: PM package not found: " + e.getMessage());
            }
        }
        return name;
    }
}
