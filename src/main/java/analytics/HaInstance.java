package analytics;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.hianalytics.event.tasks.EventReporter;

import java.util.LinkedHashMap;

import analytics.util.SdkContext;
import app.device.AppInfo;
import app.device.ConfigReader;

/**
 * One analytics channel, identified by its service tag. Events are stored per event type and sent
 * to the data source's server by a flush or by the state monitor.
 */
public class HaInstance {
    public final String tag;
    public final CfgDataSource dataSource;
    public final CfgDataSource secondaryDataSource;
    public String appId;

    public HaInstance(String tag, CfgDataSource dataSource, CfgDataSource secondaryDataSource) {
        this.tag = tag;
        this.dataSource = dataSource;
        this.secondaryDataSource = secondaryDataSource;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void reportEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        EventReporter.getInstance().onEvent(tag, type, eventId, data, AppInfo.isDirectMode());
    }

    /**
     * Stores the event and reports its type right after it.
     */
    public void onEventSync(int type, String eventId, LinkedHashMap<String, String> data) {
        reportEvent(type, eventId, data);
        flush(type);
    }

    public void flush(int type) {
        EventReporter.getInstance().onReportEvent(tag, type, AppInfo.isDirectMode());
    }

    public void reportNewMode(int type) {
        EventReporter.getInstance().onReportEvent(tag, type, true);
    }

    public void reportOldMode(int type) {
        EventReporter.getInstance().onReportEvent(tag, type, false);
    }

    public static class HaInstanceBuilder {
        public CfgDataSource dataSource;
        public CfgDataSource secondaryDataSource;

        public HaInstanceBuilder(Context context) {
            SdkContext.init(context);
        }

        public HaInstanceBuilder setCfgDataSource(CfgDataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public HaInstanceBuilder setSecondaryCfgDataSource(CfgDataSource dataSource) {
            this.secondaryDataSource = dataSource;
            return this;
        }

        /**
         * Builds the instance under the service tag, registers it and starts the event server and
         * state monitor. Gives null without a context or tag.
         */
        public HaInstance setServiceName(String serviceName) {
            if (SdkContext.getContext() == null || TextUtils.isEmpty(serviceName)) {
                return null;
            }
            HaInstance instance = new HaInstance(serviceName, dataSource, secondaryDataSource);
            ConfigReader.INSTANCES.put(serviceName, instance);
            EventReporter.getInstance().initServer(serviceName);
            EventReporter.getInstance().startStateMonitor();
            return instance;
        }
    }
}
