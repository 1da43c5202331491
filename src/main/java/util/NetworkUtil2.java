package util;

import org.json.JSONObject;

/**
 * Reads fields of a JSON message from the update service; a missing or null field gives null or 0.
 */
public final class NetworkUtil2 {

    private NetworkUtil2() {
    }

    public static String getString(JSONObject obj, String key) {
        return obj.isNull(key) ? null : obj.optString(key);
    }

    public static int getInt(JSONObject obj, String key) {
        return obj.optInt(key, 0);
    }

    public static long getLong(JSONObject obj, String key) {
        return obj.optLong(key, 0L);
    }
}
