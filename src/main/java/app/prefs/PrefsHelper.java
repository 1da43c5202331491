/*
 * Saves and loads long values in one shared preferences file in device-protected storage, cached
 * statically on first use so later contexts are ignored.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
  public static SharedPreferences prefs;

  public static void saveLong(String key, long value, Context ctx) {
    getPrefs(ctx).edit().putLong(key, value).apply();
  }

  public static long loadLong(String key, long defValue, Context ctx) {
    return getPrefs(ctx).getLong(key, defValue);
  }

  public synchronized static SharedPreferences getPrefs(Context ctx) {
    if (prefs == null) {
      prefs = ctx.createDeviceProtectedStorageContext().getSharedPreferences("aegis", Context.MODE_PRIVATE);
    }
    return prefs;
  }
}
