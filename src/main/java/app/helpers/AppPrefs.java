/*
 * Static accessors over one SharedPreferences file, where each setter writes a single key with an
 * asynchronous apply and each getter reads it back with a fixed default. Every call goes through
 * getPrefs, which needs appContext or the roaming manager's context to be set first. Two checks
 * compare stored timestamps with the clock: a recommended MCC expires a week after it was
 * recorded, and a notice may show again once a day has passed since the last arrival mark.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.roaming.RoamingManager;

public class AppPrefs {
    public static Context appContext;

    /**
     * Appends mcc to a comma-joined list and stamps a per-MCC time. For example, a stored "460"
     * plus "234" becomes "460,234", and the time goes under recommended_mcc_time234. A repeated
     * MCC is appended again rather than skipped.
     */
    public static void addRecommendedMcc(String mcc) {
        StringBuffer sb = new StringBuffer(getPrefs().getString("recommended_mcc", ""));
        sb.append(sb.length() > 0 ? "," : "").append(mcc);
        // The list and its timestamp are written in two separate edits, each applied on its own.
        getPrefs().edit().putString("recommended_mcc", sb.toString()).apply();
        getPrefs().edit().putLong("recommended_mcc_time" + mcc, TimeUtil.currentTimeMillis()).apply();
    }

    public static void setAccountAgeInformation(int accountAgeInformation) {
        getPrefs().edit().putInt("account_age_information", accountAgeInformation).apply();
    }

    public static void setAgreeAndFirstStart(boolean agreeAndFirstStart) {
        getPrefs().edit().putBoolean("agree_and_first_start", agreeAndFirstStart).apply();
    }

    public static void setAllowPermissions(boolean allowPermissions) {
        getPrefs().edit().putBoolean("allow_permissions", allowPermissions).apply();
    }

    public static void setAttachmentScreenshot(boolean screenshotAttached) {
        getPrefs().edit().putBoolean("attachment_screenshot", screenshotAttached).apply();
    }

    public static void setCameraPermission(boolean cameraPermission) {
        getPrefs().edit().putBoolean("camera_permission", cameraPermission).apply();
    }

    public static void setCheckSupportHonorPush(boolean checkSupportHonorPush) {
        getPrefs().edit().putBoolean("check_support_honor_push", checkSupportHonorPush).apply();
    }

    public static void setCurrentMcc(String mcc) {
        getPrefs().edit().putString("current_mcc", mcc).apply();
    }

    public static void setDeviceUserId(Long deviceUserId) {
        getPrefs().edit().putLong("device_user_id", deviceUserId).apply();
    }

    public static void setPermissionUsageInstructions(boolean permissionUsageInstructions) {
        getPrefs().edit().putBoolean("permission_usage_instructions", permissionUsageInstructions).apply();
    }

    public static void setKeyApplyData(String keyApplyData) {
        getPrefs().edit().putString("key_apply_data", keyApplyData).apply();
    }

    public static void setKeyApplyTime(int keyApplyTime) {
        getPrefs().edit().putInt("key_apply_time", keyApplyTime).apply();
    }

    public static void setLastEnablingOrderId(int orderId) {
        getPrefs().edit().putInt("last_enabling_order_id", orderId).apply();
    }

    public static void setLastStartEnablingTime(long startActiveOrderTime) {
        getPrefs().edit().putLong("last_start_enabling_time", startActiveOrderTime).apply();
    }

    public static void setLastVersionCode(int versionCode) {
        getPrefs().edit().putInt("last_version_code", versionCode).apply();
    }

    /**
     * The count is stored under a key built from linkedId by notInServiceAreaKey, so each linked
     * id keeps its own counter.
     */
    public static void setNotInServiceAreaClick(int clickCount, int linkedId) {
        getPrefs().edit().putInt(notInServiceAreaKey(linkedId), clickCount).apply();
    }
    public static void setOnlineService(boolean update) {
        getPrefs().edit().putBoolean("online_service", update).apply();
    }

    public static void setSearchHistory(String searchHistory) {
        getPrefs().edit().putString("search_History", searchHistory).apply();
    }

    public static void setSilentLoginTime(int silentLoginTime) {
        getPrefs().edit().putInt("silent_login_time", silentLoginTime).apply();
    }

    public static void setUpdateClickCancelTime(long updateClickCancelTime) {
        getPrefs().edit().putLong("update_click_cancel_time", updateClickCancelTime).apply();
    }

    public static void setShowOrderAppraiseDialog(boolean showOrderAppraiseDialog) {
        getPrefs().edit().putBoolean("show_order_appraise_dialog", showOrderAppraiseDialog).apply();
    }

    /**
     * Removes every key in the file at once, after which each getter below falls back to its
     * default.
     */
    public static void clearAll() {
        getPrefs().edit().clear().apply();
    }

    public static int getAccountAgeInformation() {
        return getPrefs().getInt("account_age_information", -2);
    }

    public static boolean isAllowPermissions() {
        return getPrefs().getBoolean("allow_permissions", false);
    }

    public static boolean isAttachmentScreenshot() {
        return getPrefs().getBoolean("attachment_screenshot", false);
    }

    public static boolean isCameraPermission() {
        return getPrefs().getBoolean("camera_permission", false);
    }

    /**
     * Unlike the other flags, this one and isPermissionUsageInstructions read as true when never
     * written.
     */
    public static boolean isCheckSupportHonorPush() {
        return getPrefs().getBoolean("check_support_honor_push", true);
    }

    public static String getCurrentMcc() {
        return getPrefs().getString("current_mcc", "");
    }

    /**
     * The stored primitive long is returned boxed, and an absent key reads as 0.
     */
    public static Long getDeviceUserId() {
        return getPrefs().getLong("device_user_id", 0);
    }

    public static boolean isPermissionUsageInstructions() {
         return getPrefs().getBoolean("permission_usage_instructions", true);
    }

    public static String getHonorUserInfo() {
        return getPrefs().getString("honor_user_info", "");
    }

    public static int getLastEnablingOrderId() {
        return getPrefs().getInt("last_enabling_order_id", 0);
    }

    /**
     * An MCC with no stored time reads 0, so the difference is the whole current epoch time and
     * the result is true. 604800000 ms is 7 × 24 × 60 × 60 × 1000.
     */
    public static boolean isRecommendedMccExpired(String mcc) {
        long recommendedMccTime = getPrefs().getLong("recommended_mcc_time" + mcc, 0);
        // one week in milliseconds
        if (System.currentTimeMillis()  - recommendedMccTime > 604800000L) {
            LogUtil.i("SharePrefSettings", "getLastRecommendTime > 1 week true");
            return true;
        }
        return false;
    }

    public static int getLastVersionCode() {
        return getPrefs().getInt("last_version_code", 0);
    }

    public static int getNotInServiceAreaClick(int linkedId) {
        return getPrefs().getInt(notInServiceAreaKey(linkedId), 0);
    }

    public static boolean isOnlineService() {
        return getPrefs().getBoolean("online_service", false);
    }

    /**
     * For example, linkedId 12 gives click_enable_order_not_in_service_area12. The setter and
     * getter both use this key, so they address the same entry.
     */
    public static String notInServiceAreaKey(int linkedId) {
        return "click_enable_order_not_in_service_area" + linkedId;
    }

    @SuppressLint("InlinedApi")
    public static SharedPreferences getPrefs() {
        // Falls back to the roaming manager's context; if both are null, the getSharedPreferences
        // call below throws a NullPointerException.
        if (appContext == null) {
            appContext = RoamingManager.context;
        }
        // All accessors read and write this same file, named preferences, so keys set in one
        // method are visible to every other.
        return appContext.getSharedPreferences("preferences", Context.MODE_APPEND | Context.MODE_MULTI_PROCESS);
    }

    public static String getSearchHistory() {
        return getPrefs().getString("search_History", "");
    }

    public static int getSilentLoginTime() {
        return getPrefs().getInt("silent_login_time", 0);
    }

    public static int getThemeSwitch() {
        return getPrefs().getInt("theme_switch", -1);
    }

    public static Long getUpdateClickCancelTime() {
        return getPrefs().getLong("update_click_cancel_time", 0);
    }

    public static boolean isAgreeCta() {
        return getPrefs().getBoolean("is_agree_cta", false);
    }

    /**
     * Returns true when more than 86400000 ms (24 × 60 × 60 × 1000) have passed since
     * markNotificationArrive. With no mark stored the time reads 0, so the first call returns
     * true.
     */
    public static boolean shouldShowNotice() {
        long lastTime = getPrefs().getLong("notification_arrive", 0);
        LogUtil.i("SharePrefSettings", String.format("getShowNotice currentTime: %d, lastTime: %d", TimeUtil.currentTimeMillis(), lastTime));
        // one day in milliseconds
        return System.currentTimeMillis() - lastTime > 86400000L;
    }

    /**
     * An invalid MCC never gets a recommendation. A valid one does when it is absent from the
     * stored list or its recorded time is more than a week old.
     */
    public static boolean shouldShowRecommend(String mcc) {
        if(!MccUtil.isValidMcc(mcc)) {
            return false;
        }
        StringBuffer sb = new StringBuffer(getPrefs().getString("recommended_mcc", ""));
        int idx = sb.indexOf(mcc);
        if (idx == -1 || isRecommendedMccExpired(mcc)) {
            LogUtil.i("SharePrefSettings", "getShowRecommend: recommended");
            return true;
        }
        LogUtil.i("SharePrefSettings", "getShowRecommend: recommended in 1 week");
        return false;
    }

    public static void setHonorUserInfo(String honorUserInfo) {
        getPrefs().edit().putString("honor_user_info", honorUserInfo).apply();
    }

    /**
     * Records the arrival time from which shouldShowNotice measures its one-day gap.
     */
    public static void markNotificationArrive() {
        getPrefs().edit().putLong("notification_arrive", TimeUtil.currentTimeMillis()).apply();
    }
}
