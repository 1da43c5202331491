/*
 * Reads single extras from an Intent without letting exceptions escape: each getter logs any
 * failure and returns the caller's default, or null for object types.
 */
package com.torleren.masterbase.lite.util;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class IntentUtil {
    private static final String LOG_TAG = "IntentUtil";

    /**
     * A null intent throws NullPointerException inside the try, so getBooleanExtra(null, k, true)
     * logs the error and returns true.
     */
    public static boolean getBooleanExtra(Intent intent, String key, boolean defValue) {
        boolean value = defValue;
        try {
            value = intent.getBooleanExtra(key, defValue);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getBooleanExtra", e);
        }
        return value;
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        Bundle bundle = null;
        try {
            bundle = intent.getBundleExtra(key);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getBundle", e);
        }

        return bundle;
    }

    public static int getIntExtra(Intent intent, String key, int defValue) {
        int value = defValue;
        try {
            value = intent.getIntExtra(key, defValue);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getIntExtra", e);
        }
        return value;
    }

    /**
     * Unparcelling a Serializable can throw when the extras hold a class this process cannot load;
     * in that case this returns null.
     */
    public static Serializable getSerializableExtra(Intent intent, String key) {
        Serializable o = null;
        try {
            o = intent.getSerializableExtra(key);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getSerializableExtra", e);
        }
        return o;
    }

    /**
     * A null result may mean a missing key, a value of another type or a caught failure, and
     * callers cannot tell these apart.
     */
    public static String getStringExtra(Intent intent, String key) {
        String stringExtra = null;
        try {
            stringExtra = intent.getStringExtra(key);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getStringExtra", e);
        }
        return stringExtra;
    }
}
