/*
 * Process-wide holder for the "mb_preferences" shared preferences. getInstance lazily creates a
 * single instance, and each getter and setter reopens the preferences through the stored
 * application context. Missing string keys read as "", and writes use apply, so they reach disk
 * asynchronously.
 */
package app.fendevex;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PreferenceStore {

    public static volatile PreferenceStore instance = null;

    public Context appContext;

    public PreferenceStore(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; the context passed
     * on later calls is ignored.
     */
    public static PreferenceStore getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }

        return instance;
    }

    public void clear2() {
        // Removes every key in the preferences file, not only the keys named in this class.
        getPrefs().edit().clear().apply();
    }

    public String getApkId() {
        return getPrefs().getString("apk_id", "");
    }

    public String getLastVerName() {
        return getPrefs().getString("last_ver_name", "");
    }

    public String getRegDeviceId() {
        return getPrefs().getString("reg_device_id", "");
    }

    public String getRegToken() {
        return getPrefs().getString("reg_token", "");
    }

    public String getRegUid() {
        return getPrefs().getString("reg_uid", "");
    }

    public final SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return appContext.getSharedPreferences("mb_preferences", 0);
    }

    public void setApkId(@NonNull String apkId) {
        getPrefs().edit().putString("apk_id", apkId).apply();
    }

    public void setLastVerName(@NonNull String lastVerName) {
        getPrefs().edit().putString("last_ver_name", lastVerName).apply();
    }
}
