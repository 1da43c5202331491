/*
 * A lazily created singleton over an AndroidX EncryptedSharedPreferences file. Keys are encrypted
 * with AES256-SIV and values with AES256-GCM, under a master key kept in the Android Keystore.
 * Each typed getter and putter wraps its access in try/catch, so failures are logged instead of
 * thrown. If creation fails, the backing preferences stay null: reads then return -1, -1L or null,
 * and writes do nothing.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.security.crypto.EncryptedSharedPreferences;

import androidx.security.crypto.MasterKeys;

/**
 * 加密Sharedpreferences工具
 */
public class EncryptedPrefSettings {
    public static final String HONOR_PUSH_TOKEN = "honor_push_token";
    public static final String HONOR_USER_INFO_OPENID = "honor_user_info_openid";
    public static final String KEY_REG_CLIENT_ID = "reg_client_id";
    public static final String KEY_REG_DEVICE_ID = "reg_device_id";
    public static final String KEY_REG_TOKEN = "reg_token";
    public static final String KEY_REG_UID = "reg_uid";
    public static final String KEY_REG_UID_LEVEL = "reg_uid_level";
    private static final String LOG_TAG = "EncryptedPrefSettings";
    private static final String PREF_NAME = "ESP";
    private static volatile EncryptedPrefSettings sInstance;

    /**
     * Null when the encrypted store could not be created in the constructor.
     */
    private SharedPreferences sharedPreferences;

    private EncryptedPrefSettings(Context context) {
        try {
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            sharedPreferences = EncryptedSharedPreferences.create(
                    PREF_NAME,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "EncryptedPrefSettings： " + e);
        }
    }

    public static EncryptedPrefSettings getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EncryptedPrefSettings.class) {
                if (sInstance == null) {
                    // The application context is passed so the singleton does not keep the
                    // possibly short-lived context it was first called with.
                    sInstance = new EncryptedPrefSettings(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    /**
     * With the key absent, the one-argument getters return -1, -1L and "" respectively.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public void putInt(String key, int intValue) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, intValue).apply();
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "putInt exception: " + e);
        }
    }

    public void putLong(String key, long longValue) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, longValue).apply();
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "putLong exception: " + e);
        }
    }

    public void putString(String key, String stringValue) {
        try {
            // A null or empty value removes the key instead of storing "", so a later getString
            // returns the caller's default.
            if (TextUtils.isEmpty(stringValue)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove(key).apply();
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, stringValue).apply();
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "putString exception: " + e);
        }
    }

    public int getInt(String key, int defValueInt) {
        // The initial -1 is returned only when the read throws, for example when the store is null
        // or the key holds another type; for a missing key the caller's default is returned.
        int intValue = -1;
        try {
            intValue = sharedPreferences.getInt(key, defValueInt);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getInt exception: " + e);
        }
        return intValue;
    }

    public long getLong(String key, long defValueLong) {
        long longValue = -1L;
        try {
            longValue = sharedPreferences.getLong(key, defValueLong);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getLong exception: " + e);
        }
        return longValue;
    }

    public String getString(String key, String defValueString) {
        // When the read throws, the result is null, not the caller's default.
        String stringValue = null;
        try {
            stringValue = sharedPreferences.getString(key, defValueString);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getString exception: " + e);
        }
        return stringValue;
    }
}
