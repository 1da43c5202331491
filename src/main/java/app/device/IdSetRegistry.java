package app.device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device id sets assigned to each package, keyed by package id.
 */
public final class IdSetRegistry {
    public static final IdSetRegistry INSTANCE = new IdSetRegistry();
    public final Map<String, AppIdSets> sets = new ConcurrentHashMap<>();

    public static IdSetRegistry getInstance() {
        return INSTANCE;
    }

    public AppIdSets find(String packageId) {
        return packageId == null ? null : sets.get(packageId);
    }
}
