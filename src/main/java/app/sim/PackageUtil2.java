/*
 * Reports whether an installed package is enabled, reading ApplicationInfo.enabled from the
 * package manager.
 */
package app.sim;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class PackageUtil2 {
    public static boolean isPackageEnabled(Context context, String packageName) {
        ApplicationInfo applicationInfo;
        try {
            // Any exception from the lookup, including NameNotFoundException for an unknown
            // package, is logged and turns into a false result.
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 512);
        } catch (Exception e) {
            Log.e("PackageUtil", "isPackageEnabled package not found: " + e.getMessage());
            applicationInfo = null;
        }
        if (applicationInfo == null) {
            return false;
        }
        boolean enabled = applicationInfo.enabled;
        Log.i("PackageUtil", String.format("packageName: %s, enable: %b", new Object[]{packageName, Boolean.valueOf(enabled)}));
        return enabled;
    }
}
