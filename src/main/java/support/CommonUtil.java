package support;

import android.content.ContentProviderClient;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Checks of the update client.
 */
public final class CommonUtil {
    /**
     * The system updater that serves update requests.
     */
    public static final String UPDATER_PACKAGE = "com.hihonor.systemappsupdater";

    /**
     * Features switched off for this client; none are.
     */
    public static final Set<Integer> RESTRICTED_FEATURES = new HashSet<>();

    public static boolean isRestricted(int feature) {
        return RESTRICTED_FEATURES.contains(feature);
    }

    /**
     * Supported when the system updater is installed.
     */
    public static boolean isSupported(Context context) {
        return PackageUtil.getPackageInfo(context, UPDATER_PACKAGE) != null;
    }

    public static void closeQuietly(ContentProviderClient client) {
        if (client != null) {
            try {
                client.close();
            } catch (RuntimeException e) {
                DebugLog.warn("CommonUtil", "close error " + e);
            }
        }
    }
}
