/*
 * Stores the Base64 text of the wrapped key and IV in a private preferences file; KeyStoreHelper
 * reads them in init and rewrites them in regenerateKey after clear. Writes use apply, so they are
 * queued rather than finished on return.
 */
package keystore;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyPrefs {
    public SharedPreferences prefs;

    public KeyPrefs(Context context) {
        this.prefs = context.getSharedPreferences("keystore_settings", Context.MODE_PRIVATE);
    }

    public void clear() {
        remove2("pref_iv");
        remove2("pref_key");
    }

    public String getKey() {
        return getString("pref_key");
    }

    public String getIv() {
        return getString("pref_iv");
    }

    /**
     * A missing entry comes back as an empty string, which init treats as absent.
     */
    public final String getString(String key) {
        return prefs.getString(key, "");
    }

    public final void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public final void remove2(String key) {
        prefs.edit().remove(key).apply();
    }

    public void saveKey(String key) {
        putString2("pref_key", key);
    }

    public void saveIv(String iv) {
        putString2("pref_iv", iv);
    }

}
