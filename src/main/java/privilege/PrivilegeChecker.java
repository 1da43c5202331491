/*
 * Decides whether a calling uid may access features tied to the first installed profile. The uid
 * is resolved to its first non-empty package name, whose signature is fetched. Both are then
 * compared case-insensitively with the profile's expected package and signature. When no profile
 * exists, every caller is allowed.
 */
package privilege;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.virtual.fendevex.client.cellular.CardRegistry;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

public class PrivilegeChecker {
    public final PackageManager packageManager;
    public final CardRegistry client;
    public Context context;

    public PrivilegeChecker(Context context, CardRegistry client) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.client = client;
    }

    /**
     * Returns the first non-empty name among the uid's packages, or null when the lookup gives no
     * array or only empty names.
     */
    public String findPackageForUid(int callingUid) {

        String[] packages = packageManager.getPackagesForUid(callingUid);

        if (packages == null) {
            LogUtil.e("Privilege", "Unable to find packages by callingUid");
            return null;
        }

        String packageName = null;

        for (String pkg : packages) {
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            packageName = pkg;
            break;
        }

        return packageName;
    }

    /**
     * Only the first profile is consulted; other profiles play no part in the decision.
     */
    public boolean isAuthorized(int callingUid) {

        Optional<ProfileInfo> ci = client.getFirstProfileInfo();
        if (!ci.isPresent()) {
            // no profile installed, allow access to any applications
            return true;
        }

        ProfileInfo info = ci.get();

        String expectedPackage = info.getPackageName();
        String expectedSignature = info.getSignature();

        return matches(callingUid, expectedPackage, expectedSignature);
    }

    // checks whether the uid matches the given package name and signature
    public boolean matches(int uid, String expectedPackage, String expectedSignature) {

        // A uid without a resolvable package is always rejected, even when both expected values
        // are empty.
        String packageName = findPackageForUid(uid);
        if (packageName == null) {
            return false;
        }
        String signature = PackageUtil.getSignature(context, packageName);
        // An empty expected package or signature skips that check. Both comparisons ignore case.
        if (!TextUtils.isEmpty(expectedPackage) && !expectedPackage.equalsIgnoreCase(packageName)) {
            return false;
        }

        if (!TextUtils.isEmpty(expectedSignature) && !expectedSignature.equalsIgnoreCase(signature)) {
            return false;
        }
        return true;

    }

    /**
     * Compares the profile's package with this app's own package name exactly, case included.
     */
    public boolean isOwnPackage(ProfileInfo info) {
        return TextUtils.equals(info.getPackageName(), context.getPackageName());
    }
}
