package app.device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device id sets of one package, keyed by business appId.
 */
public class AppIdSets {
    public final Map<String, DeviceIdSet> sets = new ConcurrentHashMap<>();

    public DeviceIdSet find(String appId) {
        return appId == null ? null : sets.get(appId);
    }
}
