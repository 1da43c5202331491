package analytics.util;

import app.device.TimeUtil2;

/**
 * Statistic storage and report times of the analytics code, kept in the "hianalytics_stat" file.
 */
public final class ReportTimeStore {
    public static SpStore store;

    public static synchronized SpStore getSpStore() {
        if (store == null) {
            store = new SpStore("hianalytics_stat");
        }
        return store;
    }

    public static String getTypeName(int type) {
        return TimeUtil2.typeToName(type);
    }

    public static String tagTypeKey(String pkg, String tagType) {
        return pkg + "-" + tagType;
    }

    public static String eventKey(String pkg, String tagType, String eventId) {
        return pkg + "-" + tagType + "-" + eventId;
    }

    public static long getLastStatReportTime() {
        return getSpStore().getLong("last_stat_report_time", 0L);
    }

    public static void setLastStatReportTime(long time) {
        getSpStore().putLong("last_stat_report_time", time);
    }

    public static long getLastOldReportTime() {
        return getSpStore().getLong("last_old_report_time", 0L);
    }

    public static void setLastOldReportTime(long time) {
        getSpStore().putLong("last_old_report_time", time);
    }
}
