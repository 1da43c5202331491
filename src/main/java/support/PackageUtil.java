package support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Package information helpers of the update client.
 */
public final class PackageUtil {

    /**
     * Gives null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionCode(PackageInfo packageInfo) {
        return packageInfo == null ? "" : String.valueOf(packageInfo.getLongVersionCode());
    }

    public static String getVersionName(PackageInfo packageInfo) {
        return packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
    }
}
