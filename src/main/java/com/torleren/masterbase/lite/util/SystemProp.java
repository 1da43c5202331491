/*
 * Reads and writes device-level configuration. System properties are read by reflection on the
 * hidden android.os.SystemProperties class, and the Global, Secure and System settings tables are
 * reached through the application context's ContentResolver. Every accessor follows one pattern: a
 * null context or empty key returns the fallback at once, any Throwable from the lookup is logged
 * and replaced by that fallback, and the outcome is logged at info level. The public string
 * constants are names, plus two value strings, that the class itself never references.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public class SystemProp {
  private static final String LOG_TAG = "SystemProp";

  public static final String TEST_DISABLE_ICCID = "disable_iccid";
  public static final String MCC_KEY_TEST = "redtea_mcc";
  public static final String REDTEA_MCC_LEV = "redtea_mcc_lev";
  public static final String REDTEA_ENABLE_SUCC_LEV = "redtea_enable_succ_lev";
  public static final String VSIM_ENABLED_SLOTID = "vsim_enabled_slotid";
  public static final String VSIM_ENABLED_STATUS_PROP = "sys.vsim.enabled";
  /**
   * These two are values rather than keys; getProp returns text, so comparing against them must be
   * a string comparison.
   */
  public static final String VSIM_ENABLED_STATUS_PROP_NO = "false";
  public static final String VSIM_ENABLED_STATUS_PROP_YES = "true";
  public static final String REDTEA_ROAMING_LOG = "redtea_roaming_log";
  public static final String RT_PAY = "redtea_pay";
  public static final String SIM_OPERATOR_NAME = "gsm.sim.operator.alpha";

  public static final String NAVIGATION_MODE = "navigation_mode";
  public static final String NAVIGATION_GESTURE = "navigation_gesture_on";
  public static final String FOLD_SCREEN_STATE_KEY = "hn_fold_screen_state";

  public static final String CHILD_MODE_STATUS = "childmode_status";

  /**
   * SystemProperties.get(String, String) is reached by reflection because the class is not in the
   * public SDK; passing "" as its default makes an unset property come back as an empty string.
   */
  public static String getProp(@NonNull String key) {
    String result = "";
    if (TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      // The class and method are resolved again on every call; nothing is cached between lookups.
      Class<?> clsTest = Class.forName("android.os.SystemProperties");
      Method napInt = clsTest.getDeclaredMethod("get", new Class[]{String.class, String.class});
      // Method.invoke ignores the receiver for a static method, so passing the Class object is
      // harmless; toString turns the returned String into the result.
      result = napInt.invoke(clsTest, new Object[]{key, ""}).toString();
    } catch (Throwable e) {
      result = "";
      LogUtil.e(LOG_TAG, "getProp: " + e.getMessage());
    }
    LogUtil.i(LOG_TAG, String.format("getProp:%s, result:%s", key, result));
    return result;
  }

  /**
   * Takes the same reflective route through SystemProperties.getInt(String, int). The fallback is
   * handed to the platform for an unset key and reused when reflection fails. Example:
   * getPropInt(key, 3) returns 3 for an unset key.
   */
  public static int getPropInt(@NonNull String key, int defaultValue) {
    int result = defaultValue;
    if (TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      Class<?> clsTest = Class.forName("android.os.SystemProperties");
      Method napInt = clsTest.getDeclaredMethod("getInt", new Class[]{String.class, int.class});
      // The boxed Integer returned by invoke is unboxed by this cast.
      result = (int) napInt.invoke(clsTest, new Object[]{key, defaultValue});
    } catch (Throwable e) {
      result = defaultValue;
      LogUtil.e(LOG_TAG, "getPropInt: " + e.getMessage());
    }
    LogUtil.i(LOG_TAG, String.format("getPropInt:%s, result:%d", key, result));
    return result;
  }

  /**
   * Settings.Global.getString returns null for a key that is not present. A caller can therefore
   * get null for a missing setting but "" for an empty key or a failure.
   */
  public static String getSettingsGlobal(@NonNull Context context, @NonNull String key) {
    String result = "";
    if (context == null || TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      result = Settings.Global.getString(context.getApplicationContext().getContentResolver(), key);
    } catch (Throwable e) {
      result = "";
      LogUtil.e(LOG_TAG, "getSettingsGlobal: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("getSettingsGlobal:%1s, result:%2s", key, result));
    return result;
  }

  /**
   * The platform getInt overload returns the given fallback when the key is missing or its value
   * is not a valid integer. The catch only has to handle errors thrown by the resolver itself.
   */
  public static int getSettingsGlobalInt(@NonNull Context context, @NonNull String key,
      int defaultValue) {
    int result = defaultValue;
    if (context == null || TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      result = Settings.Global
          .getInt(context.getApplicationContext().getContentResolver(), key, defaultValue);
    } catch (Throwable e) {
      result = defaultValue;
      LogUtil.e(LOG_TAG, "getSettingsGlobalInt: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("getSettingsGlobalInt:%1s, result:%2d", key, result));
    return result;
  }

  /**
   * Has the same contract as the int reader, using getLong's 64-bit parsing and fallback.
   */
  public static long getSettingsGlobalLong(@NonNull Context context, @NonNull String key,
      long defaultValue) {
    long result = defaultValue;
    if (context == null || TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      result = Settings.Global
          .getLong(context.getApplicationContext().getContentResolver(), key, defaultValue);
    } catch (Throwable e) {
      result = defaultValue;
      LogUtil.e(LOG_TAG, "getSettingsGlobalLong: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("getSettingsGlobalLong:%1s, result:%2d", key, result));
    return result;
  }

  /**
   * As with the Global string reader, a missing Secure key yields null, while an empty key or a
   * thrown error yields "".
   */
  public static String getSettingsSecure(@NonNull Context context, @NonNull String key) {
    String result = "";
    if (context == null || TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      result = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), key);
    } catch (Throwable e) {
      result = "";
      LogUtil.e(LOG_TAG, "getSettingsSecure: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("getSettingsSecure:%1s, result:%2s", key, result));
    return result;
  }

  public static int getSettingsSecureInt(@NonNull Context context, @NonNull String key,
      int defaultValue) {
    int result = defaultValue;
    if (context == null || TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      result = Settings.Secure
          .getInt(context.getApplicationContext().getContentResolver(), key, defaultValue);
    } catch (Throwable e) {
      result = defaultValue;
      LogUtil.e(LOG_TAG, "getSettingsSecureInt: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("getSettingsSecureInt:%1s, result:%2d", key, result));
    return result;
  }

  /**
   * Reads from the System table, with the same fallback rules as the Global and Secure int
   * readers.
   */
  public static int getSettingsSystemInt(@NonNull Context context, @NonNull String key,
      int defaultValue) {
    int result = defaultValue;
    if (context == null || TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      result = Settings.System
          .getInt(context.getApplicationContext().getContentResolver(), key, defaultValue);
    } catch (Throwable e) {
      result = defaultValue;
      LogUtil.e(LOG_TAG, "getSettingsSystemInt: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("getSettingsSystemInt:%1s, result:%2d", key, result));
    return result;
  }

  /**
   * Builds the content Uri for a key in the Global table, the kind of Uri a ContentObserver can
   * watch. It returns null for an empty key or on failure, and it never points at the Secure or
   * System tables.
   */
  public static Uri getSettingsUri(@NonNull String key) {
    Uri result = null;
    if (TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      result = Settings.Global.getUriFor(key);
    } catch (Throwable e) {
      result = null;
      LogUtil.e(LOG_TAG, "getSettingsSecureInt: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("getSettingsSecureInt:%s", key));
    return result;
  }

  /**
   * The success flag from putString goes only to the log, and this method returns nothing. Writing
   * Global settings needs WRITE_SECURE_SETTINGS; a SecurityException is caught and logged.
   */
  public static void setSettingsGlobal(@NonNull Context context, @NonNull String key,
      @NonNull String value) {
    boolean result = false;
    if (context == null || TextUtils.isEmpty(key)) {
      return;
    }
    try {
      result = Settings.Global
          .putString(context.getApplicationContext().getContentResolver(), key, value);
    } catch (Throwable e) {
      LogUtil.e(LOG_TAG, "setSettingsGlobal: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("setSettingsGlobal:%1s, result:%2b", key, result));
  }

  /**
   * Returns putInt's success flag. It returns false for a null context, an empty key, or any
   * thrown error such as a denied write permission.
   */
  public static boolean setSettingsGlobalInt(@NonNull Context context, @NonNull String key,
      @NonNull int value) {
    boolean result = false;
    if (context == null || TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      result = Settings.Global
          .putInt(context.getApplicationContext().getContentResolver(), key, value);
    } catch (Throwable e) {
      LogUtil.e(LOG_TAG, "setSettingsGlobalInt: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("setSettingsGlobalInt:%1s, result:%2b", key, result));
    return result;
  }

  /**
   * Writes to Settings.System need the WRITE_SETTINGS permission; a denial is caught and reported
   * as false.
   */
  public static boolean setSettingsSystemInt(@NonNull Context context, @NonNull String key,
      @NonNull int value) {
    boolean result = false;
    if (context == null || TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      result = Settings.System
          .putInt(context.getApplicationContext().getContentResolver(), key, value);
    } catch (Throwable e) {
      LogUtil.e(LOG_TAG, "setSettingsSystemInt: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("setSettingsSystemInt:%1s, result:%2b", key, result));
    return result;
  }

  /**
   * Follows the same contract as setSettingsGlobalInt, storing a long through putLong.
   */
  public static boolean setSettingsGlobalLong(@NonNull Context context, @NonNull String key,
      @NonNull long value) {
    boolean result = false;
    if (context == null || TextUtils.isEmpty(key)) {
      return result;
    }
    try {
      result = Settings.Global
          .putLong(context.getApplicationContext().getContentResolver(), key, value);
    } catch (Throwable e) {
      LogUtil.e(LOG_TAG, "setSettingsGlobalLong: " + e);
    }
    LogUtil.i(LOG_TAG, String.format("setSettingsGlobalLong:%1s, result:%2b", key, result));
    return result;
  }
}
