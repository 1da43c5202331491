package analytics.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

/**
 * Holds the application context of the analytics code and small helpers around it.
 */
public final class SdkContext {
    public static volatile Context context;
    /**
     * Bodies are sent as plain JSON, so reports carry isEncrypt=false.
     */
    public static boolean encrypt = false;

    /**
     * Keeps the application context of the first caller; later calls do not replace it.
     */
    public static void init(Context ctx) {
        if (context == null && ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return context instanceof Application ? (Application) context : null;
    }

    public static boolean isEncrypt() {
        return encrypt;
    }

    public static boolean isEncryptionDisabled() {
        return !isEncrypt();
    }

    /**
     * Without a context or power service the screen is taken as on.
     */
    public static boolean isScreenInteractive() {
        PowerManager pm = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    /**
     * Keeps the first and last two characters, e.g. "12345678" becomes "12****78". Values of up to
     * four characters are fully masked.
     */
    public static String maskValue(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        if (value.length() <= 4) {
            return "****";
        }
        return value.substring(0, 2) + "****" + value.substring(value.length() - 2);
    }

    public static String getStackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static String describeThrowable(Throwable e) {
        return getStackTraceString(e);
    }

    public static String throwableToString(Throwable e) {
        return getStackTraceString(e);
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return context == null ? "" : context.getPackageName();
    }
}
