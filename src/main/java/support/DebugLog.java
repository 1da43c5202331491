package support;

import android.util.Log;

/**
 * Log output of the update client, under the "UpdateSdk_" tag prefix.
 */
public final class DebugLog {

    public static void debug(String tag, String msg) {
        Log.d("UpdateSdk_" + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w("UpdateSdk_" + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e("UpdateSdk_" + tag, msg);
    }
}
