/*
 * Persists app settings and order and card bookkeeping as key-value pairs in one private
 * SharedPreferences file, which each method reaches through getPrefs(). Getters read either a
 * fixed key or a key built by appending an ICCID, order id or slot to a prefix, and return a
 * default when the key is absent. Each method that changes data does so through an editor followed
 * by apply(). Order ids and ICCIDs are kept as paired forward and reverse entries, so either side
 * can be found from the other. Instances cache no values, so separate instances share the same
 * stored state.
 */
package com.torleren.masterbase.lite;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Create instances through get() or the constructor; neither checks its argument, so a null
 * context fails right away when getApplicationContext() is called.
 */
public class PrefSettings {

    /**
     * Every method reads and writes this one file; renaming it would make all getters read from a
     * new, empty file and fall back to their defaults.
     */
    private static final String PREF_NAME = "mb_preferences";
    /**
     * Key for the single string handled by saveOrderAppraiseData and getOrderAppraiseData.
     */
    public static final String ORDER_APPRAISE_DATA = "order_appraise_data";
    public static final String APPRAISE_ORDER_ID = "orderId";
    public static final String APPRAISE_PROCESS_PURCHASE_RATING = "processPurchaseRating";
    public static final String APPRAISE_NET_SPEED_RETING = "netSpeedRating";
    public static final String APPRAISE_NET_STABILITY_RATING = "netStabilityRating";

    /**
     * These keys fit the key parameter of saveTaskIds and getTaskIds; each distinct key holds its
     * own independent string set.
     */
    public static final String KEY_TASK_ACTIVATE = "task_activate";
    public static final String KEY_TASK_ACTIVATE_FREE = "task_activate_free";
    public static final String KEY_TASK_EXPIRED = "task_expired";
    public static final String KEY_TASK_EXPIRED_FREE = "task_expired_free";
    public static final String KEY_TASK_EXPIRED_DATA = "task_expired_data";
    public static final String KEY_TASK_GET_PROFILE = "task_get_profile";
    public static final String KEY_TASK_GET_FREE = "task_get_free";

    private static final String KEY_ENABLING_ORDER_TIME = "enabling_time";
    private static final String KEY_LAST_NOTIFY_MCC = "lastNotifyMcc";
    private static final String KEY_LAST_ENABLED_PILOT = "last_enabled_pilot";
    private static final String KEY_SUPPORT_VSIM = "support_vsim";
    private static final String KEY_LAST_PID = "last_pid";
    private static final String KEY_LAST_VERSION = "last_ver_name";
    private static final String KEY_ENABLED_ORDER_ID = "enabled_orderId";
    private static final String KEY_DISABLE_ORDER_ID = "disable_orderId";
    private static final String KEY_DISABLE_ORDER_TIME = "disable_time";
    private static final String KEY_ENABLING_ORDER_ID = "enabling_orderId";
    private static final String KEY_FAKE_ORDER_ICCID = "fake_order_iccid_key";
    private static final String KEY_ENABLING_PILOT_ICCID = "enabling_pilot_iccid";
    private static final String KEY_ICCID_FOR_PILOT_USAGE_TIME = "iccid_for_pilot_usage_time";
    private static final String KEY_ICCID_FOR_PILOT_USAGE_START_TIME = "iccid_for_pilot_usage_start_time";
    private static final String KEY_ENABLING_PILOT_TIME = "enabling_pilot_time";
    private static final String KEY_ENABLED_PILOT_ICCID = "enabled_pilot_iccid";
    private static final String KEY_NEED_UPLOAD_USAGE = "need_upload_usage";

    /**
     * Prefix only: the full key appends the ICCID with no separator, so ICCID 8901 gives
     * pilot_mcc_8901.
     */
    private static final String KEY_PILOT_MCC = "pilot_mcc_";
    /**
     * The application context is stored instead of the caller's, so an instance that is kept for a
     * long time does not keep an Activity alive.
     */
    private Context context;

    private static final String COUNTRY_CODE = "country_code";
    private static final String HONG_KONG_REAL_NAME_RESULT = "hong_kong_real_name_result";
    private static final String REAL_NAME_ID_TYPE = "real_name_id_type";
    private static final String REAL_NAME_IMAGE_PATH = "real_name_image_path";


    public PrefSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a new instance on each call. This is cheap, because the state lives in the shared
     * preferences object and not in the instance.
     */
    public static PrefSettings get(Context context) {
        return new PrefSettings(context);
    }

    private SharedPreferences getPrefs() {
        // The preferences are looked up on each access rather than cached. The platform returns
        // the same SharedPreferences object for a given name within a process, so every instance
        // sees the others' writes at once, even before apply() reaches disk.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static final String LAST_UPFATE_PLMN_TIME_BEFORE_7_DAYS = "lastUpdatePlmnTimeBefore7Days";
    private static final String LAST_OPEN_TIME_BEFORE_7_DAYS = "lastOpenTimeBefore7Days";


    public void saveOrderAppraiseData(String data) {
        // apply() updates memory at once and writes to disk in the background. A read right after
        // the call sees the new value, but a process kill just after it can lose the write.
        getPrefs().edit().putString(ORDER_APPRAISE_DATA, data).apply();
    }

    public String getOrderAppraiseData() {
        // Returns null, not an empty string, when nothing has been saved.
        return getPrefs().getString(ORDER_APPRAISE_DATA, null);
    }

    public void saveTaskIds(@NonNull String key, @NonNull Set<String> value) {
        getPrefs().edit()
                .putStringSet(key, value)
                .apply();
    }

    /**
     * Returns null when the key was never written. Copy the returned set before changing it and
     * passing it to saveTaskIds, rather than editing it in place.
     */
    @Nullable
    public Set<String> getTaskIds(@NonNull String key) {
        return getPrefs().getStringSet(key, null);
    }

    public long getLastUpdatePlmnTimeBefore7Days() {
        // 0 means never recorded; the stored value is wall-clock milliseconds, so it can be
        // compared with System.currentTimeMillis().
        return getPrefs().getLong(LAST_UPFATE_PLMN_TIME_BEFORE_7_DAYS, 0);
    }

    public void setLastUpdatePlmnTimeBefore7Days() {
        // Takes no argument and always records the moment of the call.
        getPrefs().edit().putLong(LAST_UPFATE_PLMN_TIME_BEFORE_7_DAYS, System.currentTimeMillis()).apply();
    }

    public long getLastOpenTimeBefore7Days() {
        return getPrefs().getLong(LAST_OPEN_TIME_BEFORE_7_DAYS, 0);
    }

    public void setLastOpenTimeBefore7Days() {
        // Same pattern as setLastUpdatePlmnTimeBefore7Days, under its own key.
        getPrefs().edit().putLong(LAST_OPEN_TIME_BEFORE_7_DAYS, System.currentTimeMillis()).apply();
    }

    public Long getPilotUsageTime(String iccid) {
        // When no time is stored for this ICCID, the current time is returned instead of 0, so an
        // unset entry looks like one that starts now. For example, with nothing saved and now
        // equal to 1000, the result is 1000.
        return getPrefs().getLong(keyForPilotUsageTimeByIccid(iccid), System.currentTimeMillis());
    }

    /**
     * A null Long throws NullPointerException when it is unboxed for putLong.
     */
    public void savePilotUsageTime(String iccid, Long time) {
        getPrefs().edit().putLong(keyForPilotUsageTimeByIccid(iccid), time).apply();
    }

    public void removePilotUsageTime(String iccid) {
        getPrefs().edit().remove(keyForPilotUsageTimeByIccid(iccid)).apply();
    }

    private String keyForPilotUsageTimeByIccid(String iccid) {
        // The key is the prefix plus the raw ICCID, as in iccid_for_pilot_usage_time8901. A null
        // ICCID adds the literal text null.
        return KEY_ICCID_FOR_PILOT_USAGE_TIME + iccid;
    }

    public Long getPilotUsageStartTime(String iccid) {
        // Uses the same current-time default as getPilotUsageTime, under a separate key for each
        // ICCID.
        return getPrefs().getLong(keyForPilotUsageStartTimeByIccid(iccid), System.currentTimeMillis());
    }

    public void savePilotUsageStartTime(String iccid, Long time) {
        getPrefs().edit().putLong(keyForPilotUsageStartTimeByIccid(iccid), time).apply();
    }

    public void removePilotUsageStartTime(String iccid) {
        getPrefs().edit().remove(keyForPilotUsageStartTimeByIccid(iccid)).apply();
    }

    private String keyForPilotUsageStartTimeByIccid(String iccid) {
        return KEY_ICCID_FOR_PILOT_USAGE_START_TIME + iccid;
    }

    private static final String LAST_ENABLE_CARD_ELAPSED_TIME = "last_enable_card_elapsed_time";

    public long getLastEnableCardElapsedTime() {
        // Returns whatever value was last passed to the setter, or 0 when none is stored.
        return getPrefs().getLong(LAST_ENABLE_CARD_ELAPSED_TIME, 0);
    }

    public void setLastEnableCardElapsedTime(long time) {
        getPrefs().edit().putLong(LAST_ENABLE_CARD_ELAPSED_TIME, time).apply();
    }

    public boolean needUploadUsage() {
        // An absent key reads as false.
        return getPrefs().getBoolean(KEY_NEED_UPLOAD_USAGE, false);
    }

    public void saveNeedUploadUsage(boolean need) {
        getPrefs().edit().putBoolean(KEY_NEED_UPLOAD_USAGE, need).apply();
    }

    public String getEnablingPilotIccid() {
        // Returns null when unset. This key is separate from the one read by getEnabledPilotIccid.
        return getPrefs().getString(KEY_ENABLING_PILOT_ICCID, null);
    }

    public void saveEnablingPilotIccid(String iccid) {
        getPrefs().edit().putString(KEY_ENABLING_PILOT_ICCID, iccid).apply();
    }

    public long getEnablingPilotTime() {
        return getPrefs().getLong(KEY_ENABLING_PILOT_TIME, 0);
    }

    public void saveEnablingPilotTime(long time) {
        getPrefs().edit().putLong(KEY_ENABLING_PILOT_TIME, time).apply();
    }

    public String getEnabledPilotIccid() {
        return getPrefs().getString(KEY_ENABLED_PILOT_ICCID, null);
    }

    public void saveEnabledPilotIccid(String iccid) {
        getPrefs().edit().putString(KEY_ENABLED_PILOT_ICCID, iccid).apply();
    }

    private String keyForPilotMccByIccid(String iccid) {
        return KEY_PILOT_MCC + iccid;
    }

    public void savePilotMcc(String iccid, String mcc) {
        getPrefs().edit().putString(keyForPilotMccByIccid(iccid), mcc).apply();
    }

    public String getPilotMcc(String iccid) {
        // An unknown ICCID reads as an empty string rather than null.
        return getPrefs().getString(keyForPilotMccByIccid(iccid), "");
    }

    public void removePilotMcc(String iccid) {
        getPrefs().edit().remove(keyForPilotMccByIccid(iccid)).apply();
    }

    public String getFakeOrderIccid() {
        // Returns an empty string when unset.
        return getPrefs().getString(KEY_FAKE_ORDER_ICCID, "");
    }

    public void saveFakeOrderIccid(String fakeOrderIccid) {
        getPrefs().edit().putString(KEY_FAKE_ORDER_ICCID, fakeOrderIccid).apply();
    }

    /**
     * The order id and the type are written in two separate commits. The plan_type key is shared
     * with saveDisableOrderId and saveEnabledOrderId, so whichever of the three ran last decides
     * what getUsefulType() returns.
     */
    public void saveEnablingOrderId(int orderId, int usefulType) {
        getPrefs().edit().putInt(KEY_ENABLING_ORDER_ID, orderId).apply();
        this.setUsefulType(usefulType);
    }

    public int getEnablingOrderId() {
        // 0 means no order id is stored.
        return getPrefs().getInt(KEY_ENABLING_ORDER_ID, 0);
    }


    public long getEnablingOrderTime() {
        return getPrefs().getLong(KEY_ENABLING_ORDER_TIME, 0);
    }

    public void saveEnablingOrderTime(long time) {
        getPrefs().edit().putLong(KEY_ENABLING_ORDER_TIME, time).apply();
    }


    /**
     * Also overwrites the shared type, as saveEnablingOrderId does.
     */
    public void saveDisableOrderId(int orderId, int usefulType) {
        getPrefs().edit().putInt(KEY_DISABLE_ORDER_ID, orderId).apply();
        this.setUsefulType(usefulType);
    }

    public int getDisableOrderId() {
        return getPrefs().getInt(KEY_DISABLE_ORDER_ID, 0);
    }

    public long getDisableOrderTime() {
        return getPrefs().getLong(KEY_DISABLE_ORDER_TIME, 0);
    }

    public void saveDisableOrderTime(long time) {
        getPrefs().edit().putLong(KEY_DISABLE_ORDER_TIME, time).apply();
    }

    public int getEnabledOrderId() {
        return getPrefs().getInt(KEY_ENABLED_ORDER_ID, 0);
    }


    /**
     * Also overwrites the shared type; the enabled, enabling and disable ids each keep their own
     * key.
     */
    public void saveEnabledOrderId(int orderId, int usefulType) {
        getPrefs().edit().putInt(KEY_ENABLED_ORDER_ID, orderId).apply();
        this.setUsefulType(usefulType);
    }

    public void setLastPid(int pid) {
        getPrefs().edit().putInt(KEY_LAST_PID, pid).apply();
    }

    public int getLastPid() {
        // Returns -1 when nothing was saved; a caller-saved -1 reads the same way.
        return getPrefs().getInt(KEY_LAST_PID, -1);
    }


    public void saveLastVersion(@NonNull String version) {
        getPrefs().edit().putString(KEY_LAST_VERSION, version).apply();
    }

    public String getLastVersion() {
        return getPrefs().getString(KEY_LAST_VERSION, "");
    }

    public void saveLastEnabledPilotIccid(@NonNull String iccid) {
        getPrefs().edit().putString(KEY_LAST_ENABLED_PILOT, iccid).apply();
    }

    public String getLastEnabledPilotIccid() {
        return getPrefs().getString(KEY_LAST_ENABLED_PILOT, "");
    }

    public void setSupportVsim(int supportVsim) {
        getPrefs().edit().putInt(KEY_SUPPORT_VSIM, supportVsim).apply();
    }

    public int getSupportVsim() {
        // Returns -1 when never set; a stored -1 cannot be told apart from an unset value.
        return getPrefs().getInt(KEY_SUPPORT_VSIM, -1);
    }

    public void setLastNoticeMcc(@NonNull String mcc) {
        getPrefs().edit().putString(KEY_LAST_NOTIFY_MCC, mcc).apply();
    }

    public String getLastNoticeMcc() {
        return getPrefs().getString(KEY_LAST_NOTIFY_MCC, "");
    }

    private static final String KEY_MCC_BY_GPS = "mcc_by_gps";

    public void saveMccByGps(String mcc) {
        getPrefs().edit().putString(KEY_MCC_BY_GPS, mcc).apply();
    }

    public String getMccByGps() {
        return getPrefs().getString(KEY_MCC_BY_GPS, "");
    }

    private static final String KEY_GET_LOCATION = "location_get";

    public void setGetLocation() {
        // Only ever writes true; apart from clear() removing every key, no method here sets it
        // back to false.
        getPrefs().edit().putBoolean(KEY_GET_LOCATION, true).apply();
    }

    public boolean hadGetLocation() {
        return getPrefs().getBoolean(KEY_GET_LOCATION, false);
    }

    private static final String NEED_TO_REAL_NAME_CHECK = "need_to_real_name_check";

    public void setNeedToUploadRealNameData(boolean need) {
        getPrefs().edit().putBoolean(NEED_TO_REAL_NAME_CHECK, need).apply();
    }

    public boolean getNeedToUploadRealNameData() {
        return getPrefs().getBoolean(NEED_TO_REAL_NAME_CHECK, false);
    }


    /**
     * KEY_APK_ID is declared further down. A static final field may be referenced from any method
     * in the class, whatever its position.
     */
    public void saveApkId(@NonNull String apkId) {
        getPrefs().edit().putString(KEY_APK_ID, apkId).apply();
    }

    public String getApkId() {
        return getPrefs().getString(KEY_APK_ID, "");
    }

    private static final String KEY_APK_ID = "apk_id";

    private static final String KEY_NEED_REGISTER = "need_register";

    public void saveNeedRegister(boolean needRegister) {
        getPrefs().edit().putBoolean(KEY_NEED_REGISTER, needRegister).apply();
    }

    public boolean needRegister() {
        return getPrefs().getBoolean(KEY_NEED_REGISTER, false);
    }

    private static final String KEY_PAY_SOURCE = "pay_source";

    public void setPaySource(String paySource) {
        getPrefs().edit().putString(KEY_PAY_SOURCE, paySource).apply();
    }

    public String getPaySource() {
        return getPrefs().getString(KEY_PAY_SOURCE, "");
    }

    private static final String GRAY_THEME_CHANGE = "gray_theme_change";

    public boolean isGrayTheme() {
        return getPrefs().getBoolean(GRAY_THEME_CHANGE, false);
    }

    public void saveGrayTheme(boolean grayTheme) {
        getPrefs().edit().putBoolean(GRAY_THEME_CHANGE, grayTheme).apply();
    }

    private static final String KEY_NOTIFICATION_ORDER = "notification_order";

    public boolean isNotificationOrder() {
        // The notification toggles from here on default to true, so a fresh or cleared file reads
        // each of them as enabled.
        return getPrefs().getBoolean(KEY_NOTIFICATION_ORDER, true);
    }

    public void saveNotificationOrder(boolean grayTheme) {
        getPrefs().edit().putBoolean(KEY_NOTIFICATION_ORDER, grayTheme).apply();
    }

    private static final String KEY_NOTIFICATION_MCC = "notification_mcc";

    public boolean isNotificationMcc() {
        return getPrefs().getBoolean(KEY_NOTIFICATION_MCC, true);
    }

    public void saveNotificationMcc(boolean grayTheme) {
        getPrefs().edit().putBoolean(KEY_NOTIFICATION_MCC, grayTheme).apply();
    }

    private static final String KEY_NOTIFICATION_AUTO_ENABLE_NEXT = "notification_auto_enable_next";

    public boolean isNotificationAutoEnableNext() {
        return getPrefs().getBoolean(KEY_NOTIFICATION_AUTO_ENABLE_NEXT, true);
    }

    public void saveNotificationAutoEnableNext(boolean grayTheme) {
        getPrefs().edit().putBoolean(KEY_NOTIFICATION_AUTO_ENABLE_NEXT, grayTheme).apply();
    }

    private static final String KEY_NOTIFICATION_AUTO_ENABLE_ARRIVE = "notification_auto_enable_arrive";

    public boolean isNotificationAutoEnableArrive() {
        return getPrefs().getBoolean(KEY_NOTIFICATION_AUTO_ENABLE_ARRIVE, true);
    }

    public void saveNotificationAutoEnableArrive(boolean grayTheme) {
        getPrefs().edit().putBoolean(KEY_NOTIFICATION_AUTO_ENABLE_ARRIVE, grayTheme).apply();
    }

    private static final String KEY_NOTIFICATION_ACTIVITY = "notification_activity";

    public boolean isNotificationActivity() {
        return getPrefs().getBoolean(KEY_NOTIFICATION_ACTIVITY, true);
    }

    public void saveNotificationActivity(boolean grayTheme) {
        getPrefs().edit().putBoolean(KEY_NOTIFICATION_ACTIVITY, grayTheme).apply();
    }

    private static final String KEY_ICCID_FOR_NO_PROFILE_ORDERID = "iccid_for_";

    private String keyIccidForNoProfileOrderId(int orderId) {
        // Builds keys such as iccid_for_42 for order 42. These are separate from
        // iccid_for_order_42, which the main order mapping uses.
        return KEY_ICCID_FOR_NO_PROFILE_ORDERID + orderId;
    }

    private static final String KEY_NO_PROFILE_ORDERID_FOR_ICCID = "no_profile_orderId_for_";

    private String keyNoProfileOrderIdByIccid(@NonNull String iccid) {
        return KEY_NO_PROFILE_ORDERID_FOR_ICCID + iccid;
    }

    /**
     * Writes the ICCID-to-id and id-to-ICCID entries in one editor, so both land in a single
     * commit.
     */
    public void saveOrderIdAndPilotIccid(@NonNull String iccid, int orderId) {
        getPrefs().edit()
                .putInt(keyNoProfileOrderIdByIccid(iccid), orderId)
                .putString(keyIccidForNoProfileOrderId(orderId), iccid)
                .apply();
    }

    public int getOrderIdForPilotIccid(@NonNull String iccid) {
        // Returns 0 when this ICCID has no saved order.
        return getPrefs().getInt(keyNoProfileOrderIdByIccid(iccid), 0);
    }

    public String getPilotIccidForId(int orderId) {
        return getPrefs().getString(keyIccidForNoProfileOrderId(orderId), "");
    }

    /**
     * Removes only the id-to-ICCID side. The ICCID-to-id entry stays, so getOrderIdForPilotIccid
     * still returns the old id.
     */
    public void removePilotIccidForOrderId(int orderId) {
        getPrefs().edit()
                .remove(keyIccidForNoProfileOrderId(orderId))
                .apply();
    }


    private static final String KEY_LAST_SLOT_FOR_ORDER = "last_slot_for_order";

    private String keyForSlotByOrderId(int orderId) {
        return KEY_LAST_SLOT_FOR_ORDER + orderId;
    }

    private static final String KEY_ENABLED_FIRST_NETWORK_TYPE = "enabled_first_network_type_";

    private String keyEnabledFirstNetworkType(int slot) {
        // Builds a key for each slot; slot 1 gives enabled_first_network_type_1.
        return KEY_ENABLED_FIRST_NETWORK_TYPE + slot;
    }

    /**
     * Save the first network type configured on the slot after activating the card
     * @param slot The slot on the phone
     * @param networkType First Network type
     */
    public void saveEnabledFirstNetworkType(int slot, String networkType) {
        getPrefs().edit().putString(keyEnabledFirstNetworkType(slot), networkType).apply();
    }
    /**
     * Get the first network type configured on the slot after activating the card
     * @param slot The slot on the phone
     * @return Network type
     */
    public String getEnabledFirstNetworkType(int slot) {
        return getPrefs().getString(keyEnabledFirstNetworkType(slot), "");
    }

    /**
     * Clear the first network type configured on the slot before and after activating the card
     * @param slot The slot on the phone
     */
    public void removeEnabledFirstNetworkType(int slot) {
        getPrefs().edit().remove(keyEnabledFirstNetworkType(slot)).apply();
    }

    private static final String KEY_ENABLED_FIRST_OPERATOR_NAME = "enabled_first_operator_name_";

    private String keyEnabledFirstOperatorName(int slot) {
        // Builds a key for each slot in the same way, with its own prefix; slot 1 gives
        // enabled_first_operator_name_1.
        return KEY_ENABLED_FIRST_OPERATOR_NAME + slot;
    }


    /**
     * Save the first operator name configured on the slot after activating the card
     * @param slot The slot on the phone
     * @param operatorName First operator Name
     */
    public void saveEnabledFirstOperatorName(int slot, String operatorName) {
        getPrefs().edit().putString(keyEnabledFirstOperatorName(slot), operatorName).apply();
    }

    /**
     * Get the first operator name configured on the slot after activating the card
     * @param slot The slot on the phone
     * @return operator  name
     */
    public String getEnabledFirstOperatorName(int slot) {
        return getPrefs().getString(keyEnabledFirstOperatorName(slot), "");
    }

    /**
     * Clear the first operator name configured on the slot before and after activating the card
     * @param slot The slot on the phone
     */
    public void removeEnabledFirstOperatorName(int slot) {
        getPrefs().edit().remove(keyEnabledFirstOperatorName(slot)).apply();
    }


    /**
     * Overwrites any slot saved earlier for this order.
     */
    public void saveLastSlotForOrderId(int orderId, int slot) {
        getPrefs().edit()
                .putInt(keyForSlotByOrderId(orderId), slot)
                .apply();
    }

    public int getLastSlotForOrderId(int orderId) {
        // Returns -1 when no slot is saved for the order.
        return getPrefs().getInt(keyForSlotByOrderId(orderId), -1);
    }

    public void removeOrderPrefForId(int orderId) {
        // The ICCID must be read before the edit: it is needed to build the reverse key, and this
        // same edit deletes the entry it comes from. If no ICCID is stored, the empty default
        // makes the first removal target the bare key orderId_for_.
        String iccid = getOrderIccidForId(orderId);
        getPrefs().edit()
                .remove(keyForOrderIdByIccid(iccid))
                .remove(keyForOrderIccidById(orderId))
                .apply();
    }

    private static final String KEY_ICCID_FOR_ORDER = "iccid_for_order_";

    private String keyForOrderIccidById(int orderId) {
        return KEY_ICCID_FOR_ORDER + orderId;
    }

    private static final String KEY_ORDER_ID_FOR_ICCID = "orderId_for_";

    private String keyForOrderIdByIccid(@NonNull String iccid) {
        // Appends the ICCID with no separator; ICCID 8901 gives orderId_for_8901.
        return KEY_ORDER_ID_FOR_ICCID + iccid;
    }

    /**
     * Writes both directions in one commit. Saving a second ICCID for the same order id replaces
     * the id-to-ICCID entry but leaves the first ICCID-to-id entry in place.
     */
    public void saveOrderIdAndIccid(@NonNull String iccid, int orderId) {
        getPrefs().edit()
                .putInt(keyForOrderIdByIccid(iccid), orderId)
                .putString(keyForOrderIccidById(orderId), iccid)
                .apply();
    }

    /**
     * Returns 0 when the ICCID has no order.
     */
    public int getOrderIdForIccid(@NonNull String iccid) {
        return getPrefs().getInt(keyForOrderIdByIccid(iccid), 0);
    }

    public String getOrderIccidForId(int orderId) {
        return getPrefs().getString(keyForOrderIccidById(orderId), "");
    }

    /**
     * Removes only the id-to-ICCID entry, whereas removeOrderPrefForId removes both directions.
     */
    public void removeOrderIccidForId(int orderId) {
        getPrefs().edit()
                .remove(keyForOrderIccidById(orderId)).apply();
    }

    private static final String KEY_FREE_ORDER_ID_FOR_ICCID = "free_orderId_for_iccid";

    private String keyForFreeOrderIdByIccid(@NonNull String iccid) {
        // Appends the ICCID with no separator; ICCID 8901 gives free_orderId_for_iccid8901.
        return KEY_FREE_ORDER_ID_FOR_ICCID + iccid;
    }

    /**
     * iccid is not annotated here. A null becomes the text null in the first key, and putString
     * with a null value removes the reverse entry instead of storing it.
     */
    public void saveFreeOrderIdAndIccid(String iccid, int orderId) {
        getPrefs().edit()
                .putInt(keyForFreeOrderIdByIccid(iccid), orderId)
                .putString(keyForFreeOrderIccidById(orderId), iccid)
                .apply();

    }

    public int getFreeOrderIdForIccid(String iccid) {
        return getPrefs().getInt(keyForFreeOrderIdByIccid(iccid), 0);
    }

    private static final String KEY_ICCID_FOR_FREE_ORDER = "iccid_for_free_order";

    private String keyForFreeOrderIccidById(int orderId) {
        // Order 42 gives iccid_for_free_order42.
        return KEY_ICCID_FOR_FREE_ORDER + orderId;
    }

    public void removeFreeOrderPrefForId(int orderId) {
        // Uses the same read-then-remove order as removeOrderPrefForId, applied to the free-order
        // keys.
        String iccid = getFreeOrderIccidForId(orderId);
        getPrefs().edit()
                .remove(keyForFreeOrderIdByIccid(iccid))
                .remove(keyForFreeOrderIccidById(orderId))
                .apply();
    }


    public String getFreeOrderIccidForId(int orderId) {
        return getPrefs().getString(keyForFreeOrderIccidById(orderId), "");
    }

    /**
     * One-sided removal: the ICCID-to-id free-order entry is kept.
     */
    public void removeFreeOrderIccidForId(int orderId) {
        getPrefs().edit()
                .remove(keyForFreeOrderIccidById(orderId)).apply();
    }


    private static final String KEY_ORDER_EXPITATION_DATE = "expirationDate_for_order";

    private String keyForOrderExpirationDate(int orderId) {
        // Order 42 gives expirationDate_for_order42.
        return KEY_ORDER_EXPITATION_DATE + orderId;
    }

    public void saveOrderExpirationDate(int orderId, long date) {

        getPrefs().edit()
                .putLong(keyForOrderExpirationDate(orderId), date).apply();
    }

    public long getOrderExpirationDate(int orderId) {

        // -1L means no date is stored; the unit is whatever the caller saved.
        return getPrefs().getLong(keyForOrderExpirationDate(orderId), -1L);
    }

    private static final String KEY_ORDER_ENDTIME = "endTime_for_order";

    private String keyForOrderEndTime(int orderId) {
        return KEY_ORDER_ENDTIME + orderId;
    }

    public void saveOrderEndTime(int orderId, long date) {
        getPrefs().edit()
                .putLong(keyForOrderEndTime(orderId), date).apply();
    }

    public long getOrderEndTime(int orderId) {

        // Returns -1L when unset, under a key that is separate from the expiration date.
        return getPrefs().getLong(keyForOrderEndTime(orderId), -1L);
    }

    private static final String KEY_FIRST_REQUEST_PERMISSION = "first_request_permission";

    private static final String KEY_USEFUL_TYPE = "plan_type";

    public int getUsefulType() {
        // Written by the three order-id setters and by setUsefulType. Returns 0 when nothing is
        // stored.
        return getPrefs().getInt(KEY_USEFUL_TYPE, 0);
    }

    public void setUsefulType(int type) {
        getPrefs().edit().putInt(KEY_USEFUL_TYPE, type).apply();
    }

    public static final String KEY_TASK_SET_PILOT_USAGE = "task_set_pilot_usage";


    public void clear() {
        // Removes every key in the file, including the order mappings. Afterwards each getter
        // returns its default, so notification toggles and location update read true again while
        // the CTA and location flags read false.
        getPrefs().edit().clear().apply();
    }

    public void setCountryCode(String countryCode) {
        getPrefs().edit().putString(COUNTRY_CODE, countryCode).apply();
    }

    public String getCountryCode() {
        // Returns an empty string when unset.
        return getPrefs().getString(COUNTRY_CODE, "");
    }

    public void setHongKongRealNameResult(boolean result) {
        getPrefs().edit().putBoolean(HONG_KONG_REAL_NAME_RESULT, result).apply();
    }

    public boolean getHongKongRealNameResult() {
        // An unset result reads the same as a saved false.
        return getPrefs().getBoolean(HONG_KONG_REAL_NAME_RESULT, false);
    }

    public void saveRealNameImagePath(String path) {
        getPrefs().edit().putString(REAL_NAME_IMAGE_PATH, path).apply();
    }

    public String getRealNameImagePath() {
        return getPrefs().getString(REAL_NAME_IMAGE_PATH, "");
    }

    public void saveRealNameIdType(String type) {
        getPrefs().edit().putString(REAL_NAME_ID_TYPE, type).apply();
    }

    public String getRealNameIdType() {
        return getPrefs().getString(REAL_NAME_ID_TYPE, "");
    }

    private static final String KEY_LOCATION_UPDATE = "location_update";

    public boolean isLocationUpdate() {
        // Defaults to true, like the notification toggles.
        return getPrefs().getBoolean(KEY_LOCATION_UPDATE, true);
    }

    public void saveLocationUpdate(boolean grayTheme) {
        getPrefs().edit().putBoolean(KEY_LOCATION_UPDATE, grayTheme).apply();
    }

    private static final String UPLOAD_HA_DATA_TIME_IN_DAY = "upload_ha_data_time_in_day";

    public void setLastUploadTime(Long time) {
        // A null Long throws NullPointerException when unboxed.
        getPrefs().edit().putLong(UPLOAD_HA_DATA_TIME_IN_DAY, time).apply();
    }

    public Long getLastUploadTime() {
        // The returned boxed Long is never null; it is 0 when unset.
        return getPrefs().getLong(UPLOAD_HA_DATA_TIME_IN_DAY, 0);
    }

    private static final String IS_AGREE_CTA = "is_agree_cta";

    /**
     * Save agree CTA
     */
    public void setAgreeCTA() {
        // Only ever writes true; no method here turns it back off except clear().
        getPrefs().edit().putBoolean(IS_AGREE_CTA, true).apply();
    }

    public boolean isAgreeCTA() {
        return getPrefs().getBoolean(IS_AGREE_CTA, false);
    }
}
