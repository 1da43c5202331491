package analytics.util;

/**
 * Counts events stored in new mode that are waiting for a report. The count under a sign key
 * grows with each stored event and is cleared once a report is started.
 */
public final class SignEventStore {

    public static SpStore store() {
        return new SpStore("hianalytics_sign_new");
    }

    public static int getCount(String sign) {
        return store().getInt(sign, 0);
    }

    public static boolean hasRecord(String sign) {
        return getCount(sign) > 0;
    }

    public static synchronized void add(String sign) {
        store().putInt(sign, getCount(sign) + 1);
    }

    public static void clear(String sign) {
        store().remove(sign);
    }
}
