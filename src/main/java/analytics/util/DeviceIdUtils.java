/*
 * Exposes device identifier lookups as static methods; as written, each returns an empty string,
 * and getIdPair returns a pair of two empty strings.
 */
package analytics.util;

import android.annotation.SuppressLint;
import android.util.Pair;

public class DeviceIdUtils {
    public static String getUdid() {
        return "";
    }

    @SuppressLint({"HardwareIds"})
    public static String getImei() {
        return "";
    }

    @SuppressLint({"HardwareIds"})
    public static String getSerial() {
        return "";
    }

    public static Pair<String, String> getIdPair() {
        return new Pair<>("", "");
    }
}
