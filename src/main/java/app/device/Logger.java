package app.device;

import android.util.Log;

/**
 * Log output of the analytics code. Every tag is prefixed with "HA_" so the lines can be filtered
 * together; the short forms d/i/w/e write the same lines as debug/info/warn/error.
 */
public final class Logger {

    public static void debug(String tag, String msg) {
        Log.d("HA_" + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i("HA_" + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w("HA_" + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e("HA_" + tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
