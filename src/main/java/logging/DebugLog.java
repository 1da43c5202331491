package logging;

import android.util.Log;

/**
 * Log calls of the image caches and the updater, forwarded to android.util.Log.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
