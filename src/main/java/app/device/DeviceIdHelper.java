package app.device;

/**
 * @des: 获取设备id的工具类
 */

public  abstract class DeviceIdHelper {

    /**
     * 获取AndroidId
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static String getAndroidId(String packageId,String appId) {
        IdConfig config = findConfig(packageId,appId);
        // Gives "" when no config is found. A found config can still return null, so callers
        // should treat null and empty alike. The enable flag is not checked here.
        return config != null ? config.getAndroidIdCustom() : "";
    }

    /**
     * 判断AndroidId 是否可用
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static boolean isAndroidIdEnabled(String packageId,String appId) {
        IdConfig config = findConfig(packageId,appId);
        // Reads only the flag. It can be true while the matching value is empty.
        return config != null && config.isAndroidIdEnabled();
    }

    /**
     * 获取配置
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static IdConfig findConfig(String packageId,String appId) {
        // Returns null when the package is unknown or the appId is unknown under it. It also
        // returns whatever getConfig holds, which may itself be null.
        AppIdSets appIdSets = IdSetRegistry.getInstance().find(packageId);
        if (appIdSets != null) {
            DeviceIdSet idSet = appIdSets.find(appId);
            if (idSet != null) {
                return idSet.getConfig();
            }
        }
        return null;
    }

    /**
     * 获取imei
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static String getImei(String packageId,String appId) {
        IdConfig config = findConfig(packageId,appId);
        return config != null ? config.getImeiCustom() : "";
    }

    /**
     * 判断imei 是否可用
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static boolean isImeiEnabled(String packageId,String appId) {
        IdConfig config = findConfig(packageId,appId);
        return config != null && config.isImeiEnabled();
    }

    /**
     * 判断oaid 是否可用
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static boolean isOaidEnabled(String packageId,String appId) {
        // The oaid and vaid flags live on DeviceIdSet, not on IdConfig, so the set lookup is
        // repeated here instead of going through findConfig.
        AppIdSets appIdSets = IdSetRegistry.getInstance().find(packageId);
        if (appIdSets != null) {
            DeviceIdSet idSet = appIdSets.find(appId);
            if (idSet != null) {
                return idSet.isOaidEnabled();
            }
        }
        // An unknown package or appId reads as disabled.
        return false;
    }

    /**
     * 获取SN
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static String getSn(String packageId,String appId) {
        IdConfig config = findConfig(packageId,appId);
        return config != null ? config.getSnCustom() : "";
    }

    /**
     * 判断SN 是否可用
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static boolean isSnEnabled(String packageId,String appId) {
        IdConfig config = findConfig(packageId,appId);
        return config != null && config.isSnEnabled();
    }

    /**
     * 判断vaid 是否可用
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static boolean isVaidEnabled(String packageId,String appId) {
        AppIdSets appIdSets = IdSetRegistry.getInstance().find(packageId);
        if (appIdSets != null) {
            DeviceIdSet idSet = appIdSets.find(appId);
            if (idSet != null) {
                return idSet.isVaidEnabled();
            }
        }
        return false;
    }

    /**
     * 获取UDID
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static String getUdid(String packageId,String appId) {
        IdConfig config = findConfig(packageId,appId);
        return config != null ? config.getUdidCustom() : "";
    }

    /**
     * 判断UDID 是否可用
     * @param packageId  应用包名
     * @param appId  业务线appid
     */
    public static boolean isUdidEnabled(String packageId,String appId) {
        IdConfig config = findConfig(packageId,appId);
        return config != null && config.isUdidEnabled();
    }

}
