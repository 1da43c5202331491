/*
 * Writes Android log lines under tags that start with "iap_core_", and does so only while the
 * shared static flag enabled is true, which setLogEnable sets. The overloads that take a tag
 * prefix it directly. The tagless overloads build their tag with getCallerTag, from the simple
 * name of the calling class. Error messages go through log, which splits long text into
 * 4000-character pieces so that no single logcat entry has to hold the whole message.
 */
package com.hihonor.iap.framework.utils.logger;

import android.util.Log;

/**
 * Description: log util
 *
 */
public class LogUtils {
    /**
     * Whether logging is enabled.
     */
    public static boolean enabled = false;

    public static String getCallerTag() {
        // A fresh Throwable records the current call stack; frame 0 is this method and frame 1 is
        // the LogUtils overload that called it.
        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
        String tag = "";
        // Starting at index 2 takes the class that called the LogUtils overload. If the stack has
        // fewer than three frames, tag stays "" and the result is just "iap_core_".
        for (int i = 2; i < stackTrace.length; i++) {
            if (stackTrace[i].getClass().equals(LogUtils.class)) {
                continue;
            }
            String className = stackTrace[i].getClassName();
            // Keeps the text after the last dot, so "com.example.PayActivity" gives "PayActivity";
            // a name with no dot gives index -1 + 1 = 0 and is kept whole.
            tag = className.substring(className.lastIndexOf('.') + 1);
            break;
        }
        return "iap_core_" + tag;
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d("iap_core_" + tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (enabled) {
            Log.e("iap_core_" + tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (enabled) {
            Log.i("iap_core_" + tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (enabled) {
            Log.v("iap_core_" + tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (enabled) {
            Log.w("iap_core_" + tag, message);
        }
    }

    /**
     * Unlike the other methods, this one does not check enabled; every caller shown checks the
     * flag first.
     */
    public static void log(String tag, String message, Throwable cause) {
        if (message.length() > 4000) {
            // A 9000-character message is logged as 0–4000, 4000–8000 and 8000–9000, and cause is
            // attached to each piece. A message of exactly 4000 characters takes the single call
            // below.
            for (int start = 0; start < message.length(); start += 4000) {
                int end = start + 4000;
                if (end < message.length()) {
                    Log.e("iap_core_" + tag, message.substring(start, end), cause);
                } else {
                    Log.e("iap_core_" + tag, message.substring(start), cause);
                }
            }
        } else {
            Log.e("iap_core_" + tag, message, cause);
        }
    }

    /**
     * Enables or disables logging.
     *
     * @param enable Boolean
     */
    public static void setLogEnable(boolean enable) {
        enabled = enable;
    }

    public static void d(String message) {
        if (enabled) {
            // Concatenating with "" turns a null message into the text "null" before it reaches
            // Log.
            Log.d(getCallerTag(), "" + message);
        }
    }

    public static void e(String message) {
        if (enabled) {
            log(getCallerTag(), "" + message, null);
        }
    }

    public static void i(String message) {
        if (enabled) {
            Log.i(getCallerTag(), message);
        }
    }

    public static void v(String message) {
        if (enabled) {
            Log.v(getCallerTag(), message);
        }
    }

    public static void w(String message) {
        if (enabled) {
            Log.w(getCallerTag(), message);
        }
    }

    public static void d(String message, Throwable e) {
        if (enabled) {
            Log.d(getCallerTag(), message, e);
        }
    }

    public static void e(String message, Throwable e) {
        if (enabled) {
            log(getCallerTag(), "" + message, e);
        }
    }

    public static void i(String message, Throwable e) {
        if (enabled) {
            Log.i(getCallerTag(), message, e);
        }
    }

    public static void v(String message, Throwable e) {
        if (enabled) {
            Log.v(getCallerTag(), message, e);
        }
    }

    public static void w(String message, Throwable e) {
        if (enabled) {
            Log.w(getCallerTag(), message, e);
        }
    }

    /**
     * The given tag gets the prefix inside log, so callers pass it without "iap_core_".
     */
    public static void e(String tag, String message, Throwable e) {
        if (enabled) {
            log(tag, "" + message, e);
        }
    }
}
