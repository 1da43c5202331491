package app.device;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import analytics.CfgDataSource;
import analytics.HaInstance;
import analytics.util.ReportTimeStore;

/**
 * Per-tag settings of the analytics code: the HaInstance built under each tag and the time of
 * each tag's last automatic report.
 */
public final class ConfigReader {
    public static final Map<String, HaInstance> INSTANCES = new ConcurrentHashMap<>();

    public static HaInstance getHaInstance(String tag) {
        return tag == null ? null : INSTANCES.get(tag);
    }

    /**
     * The server address of the tag's data source, else of its secondary one, else "".
     */
    public static String getReportUrl(String tag, String type) {
        HaInstance instance = getHaInstance(tag);
        if (instance == null) {
            return "";
        }
        for (CfgDataSource source : new CfgDataSource[]{instance.dataSource, instance.secondaryDataSource}) {
            if (source != null && !TextUtils.isEmpty(source.serverUrl)) {
                return source.serverUrl;
            }
        }
        return "";
    }

    public static String getAppId(String tag) {
        HaInstance instance = getHaInstance(tag);
        return instance == null ? "" : instance.appId;
    }

    /**
     * Extra request headers of a tag; the data sources define none.
     */
    public static Map<String, String> getCustomHeaders(String tag, String type) {
        return null;
    }

    public static long getLastReportTime(String tag, String type) {
        return ReportTimeStore.getSpStore().getLong(lastReportKey(tag, type), 0L);
    }

    public static void setLastReportTime(long time, String tag, String type) {
        ReportTimeStore.getSpStore().putLong(lastReportKey(tag, type), time);
    }

    public static void setDefaultLastReportTime(long time) {
        ReportTimeStore.getSpStore().putLong(lastReportKey("_default_config_tag", ""), time);
    }

    /**
     * The default config tag keeps one time for all types.
     */
    public static String lastReportKey(String tag, String type) {
        return "_default_config_tag".equals(tag) ? "last_report_default" : "last_report_" + tag + "_" + type;
    }
}
