package core;

import android.util.Pair;

import analytics.HaInstance;
import app.device.ConfigReader;
import app.device.DeviceIdSet;

/**
 * Finds the configuration for the SDK's own statistics: they go to the server of the first
 * instance the app has built.
 */
public final class ConfigLoader {
    public static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Gives null while the app has built no instance with a data source.
     */
    public Pair<ConfigTag, DeviceIdSet> getTagConfig() {
        for (HaInstance instance : ConfigReader.INSTANCES.values()) {
            if ("hianalytics_sdk_tag".equals(instance.tag) || instance.dataSource == null) {
                continue;
            }
            DeviceIdSet idSet = new DeviceIdSet();
            idSet.url = instance.dataSource.serverUrl;
            idSet.setOaid(instance.dataSource.huaWeiOaid);
            idSet.setHonorOaid(instance.dataSource.honorOaid);
            idSet.setAppId(instance.appId);
            return Pair.create(new ConfigTag(instance.tag), idSet);
        }
        return null;
    }
}
