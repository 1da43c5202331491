package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Set;

import analytics.util.SdkContext;

/**
 * App-wide values of the analytics code, read from the SDK settings in CONFIG and from the
 * package itself.
 */
public final class AppInfo {
    public static final SdkConfig CONFIG = new SdkConfig();
    /**
     * Events are stored and reported through the new-mode sign store.
     */
    public static boolean newMode = true;

    /**
     * Preinstall data goes to the configured hosts; none are configured by default.
     */
    public static String[] getPreloadUrls() {
        return CONFIG.getHostList();
    }

    public static String getAppId() {
        Context context = SdkContext.getContext();
        if (TextUtils.isEmpty(CONFIG.getAppId()) && context != null) {
            return context.getPackageName();
        }
        return CONFIG.getAppId();
    }

    public static String getAppVersion() {
        Context context = SdkContext.getContext();
        if (TextUtils.isEmpty(CONFIG.getAppVersion()) && context != null) {
            try {
                CONFIG.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn("AppInfo", "getAppVersion fail=" + e);
            }
        }
        return CONFIG.getAppVersion() == null ? "" : CONFIG.getAppVersion();
    }

    /**
     * Tags of every HaInstance built so far.
     */
    public static Set<String> getTags() {
        return ConfigReader.INSTANCES.keySet();
    }

    public static boolean isDirectMode() {
        return newMode;
    }

    public static boolean isNewModeEnabled() {
        return newMode;
    }

    public static boolean isNewModeConfigured() {
        return newMode;
    }

    public static boolean isBackgroundReportEnabled() {
        return CONFIG.isEnabled();
    }

    /**
     * Seconds between two reports of the SDK's own statistics.
     */
    public static long getStatReportInterval() {
        return CONFIG.getLongIntervalSec();
    }

    /**
     * Seconds between two reports of old-mode data.
     */
    public static long getOldReportInterval() {
        return CONFIG.getShortIntervalSec();
    }
}
