/*
 * Persistent settings kept in the private shared-preferences file "saved". Each getter and setter
 * pair maps one value to a fixed key. Per-slot, per-ICCID or per-order values append that
 * identifier to a key prefix. Writes use apply(), which updates the in-memory map at once and
 * commits to disk asynchronously. Getters that return Optional report a missing or non-meaningful
 * value as absent instead of a sentinel.
 */
package fendevex;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Optional;

import java.util.HashSet;
import java.util.Set;

public class FendeVexPreferences {
    public final SharedPreferences prefs;

    public FendeVexPreferences(Context context) {
        prefs = context.getSharedPreferences("saved", Context.MODE_PRIVATE);
    }

    public int getEnabledSlotId() {
        // Returns -1 when no slot has been stored.
        return prefs.getInt("enabled_slotId", -1);
    }

    public void setEnabledSlotId(int enabledSlotId) {
        prefs.edit().putInt("enabled_slotId", enabledSlotId).apply();
    }

    public void setOpenEnabledOrderNo(String orderNo) {
        prefs.edit().putString("open_enabled_order_no", orderNo).apply();
    }

    public void setOpenEnabledUid(int uid) {
        prefs.edit().putInt("open_enabled_uid", uid).apply();
    }

    /**
     * Presence is checked through getAll() because getBoolean alone cannot tell a stored false
     * from a missing key. For example, slot 0 uses the key "data_roaming_enabled0".
     */
    public Optional<Boolean> getDataRoamingEnabled(int slotId) {
        String key = "data_roaming_enabled" + slotId;
        if (prefs.getAll().containsKey(key)) {
            return Optional.of(prefs.getBoolean(key, false));
        }
        return Optional.absent();
    }

    public void setDataRoamingEnabled(int slotId, boolean enabled) {
        prefs.edit().putBoolean("data_roaming_enabled" + slotId, enabled).apply();
    }

    public String getNetTime() {
        return prefs.getString("net_time", "");
    }

    public void setNetTime(String netTime) {
        prefs.edit().putString("net_time", netTime).apply();
    }

    public long getTimeDelta() {
        return prefs.getLong("time_delta", 0);
    }

    public void setTimeDelta(long timeDelta) {
        prefs.edit().putLong("time_delta", timeDelta).apply();
    }

    /**
     * Only a strictly positive value counts. A stored 0, a negative value, or a missing key (read
     * as -1) all give absent, so a quota of 0 can be saved but never read back.
     */
    public Optional<Long> getLimitQuota(String iccid) {
        long limitQuota = prefs.getLong("limit_quota_" + iccid, -1);
        if (limitQuota > 0) {
            return Optional.of(limitQuota);
        }
        return Optional.absent();
    }

    public void setLimitQuota(String iccid, long limitQuota) {
        prefs.edit().putLong("limit_quota_" + iccid, limitQuota).apply();
    }

    public void removeLimitQuota(String iccid) {
        prefs.edit().remove("limit_quota_" + iccid).apply();
    }

    /**
     * Follows the same rule as getLimitQuota: any value of 0 or below reads as absent.
     */
    public Optional<Long> getLimitTime(String iccid) {
        long limitTime = prefs.getLong("limit_time_" + iccid, -1);
        if (limitTime > 0) {
            return Optional.of(limitTime);
        }
        return Optional.absent();
    }

    public void setLimitTime(String iccid, long limitTime) {
        prefs.edit().putLong("limit_time_" + iccid, limitTime).apply();
    }

    public void removeLimitTime(String iccid) {
        prefs.edit().remove("limit_time_" + iccid).apply();
    }

    /**
     * This prefix has no separator before the ICCID, unlike the limit keys. The method returns 0
     * when nothing has been stored.
     */
    public long getLastTrafficStartTime(String iccid) {
        return prefs.getLong("last_traffic_start_time" + iccid, 0);
    }

    public void setLastTrafficStartTime(String iccid, long startTime) {
        prefs.edit().putLong("last_traffic_start_time" + iccid, startTime).apply();
    }

    public String getLastUsedUpEndIccid() {
        return prefs.getString("last_used_up_end_iccid", "");
    }

    public void setLastUsedUpEndIccid(String iccid) {
        prefs.edit().putString("last_used_up_end_iccid", iccid).apply();
    }

    public String getLastExpiredEndIccid() {
        return prefs.getString("last_expired_end_iccid", "");
    }

    public void setLastExpiredEndIccid(String iccid) {
        prefs.edit().putString("last_expired_end_iccid", iccid).apply();
    }

    /**
     * Reads a string under a key the caller supplies. A missing key reads as the empty string, so
     * it cannot be told apart from a stored empty value.
     */
    public String getPref(String key) {
        return prefs.getString(key, "");
    }

    public void setPref(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void removeKey(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * The flag is stored as an int so that it has three states: 1 is enabled, 0 is disabled and -1
     * means never set.
     */
    public int getTeeEnabled() {
        return prefs.getInt("tee_enabled", -1);
    }

    public void setTeeEnabled(boolean enabled) {
        prefs.edit().putInt("tee_enabled", enabled ? 1 : 0).apply();
    }

    /**
     * An empty stored string counts as absent, the same as a missing key.
     */
    public Optional<String> getProfileIccid(int slotId) {
        String iccid = prefs.getString("profile_iccid_" + slotId, "");
        if (!iccid.isEmpty()) {
            return Optional.of(iccid);
        }
        return Optional.absent();
    }

    public void setProfileIccid(int slotId, String iccid) {
        prefs.edit().putString("profile_iccid_" + slotId, iccid).apply();
    }

    public void removeProfileIccid(int slotId) {
        prefs.edit().remove("profile_iccid_" + slotId).apply();
    }

    public int getBannedLevel() {
        return prefs.getInt("banned_level", 0);
    }

    public void setBannedLevel(int bannedLevel) {
        prefs.edit().putInt("banned_level", bannedLevel).apply();
    }

    public void setDiffTime(long diffTime) {
        prefs.edit().putLong("diff_time", diffTime).apply();
    }

    public void setOpenCosExtraJson(String orderNum, String extraJson) {
        prefs.edit().putString(openCosExtraJsonKey(orderNum), extraJson).apply();
    }

    public void removeOpenCosExtraJson(String orderNum) {
        prefs.edit().remove(openCosExtraJsonKey(orderNum)).apply();
    }

    public void setNotificationJson(String notificationJson) {
        prefs.edit().putString("notification_json", notificationJson).apply();
    }

    public void removeChangeProfileNext() {
        prefs.edit().remove("change_profile_next").apply();
    }

    /**
     * A new empty set is returned when the key has never been written.
     */
    public Set<String> getChangeProfileNext() {
        return prefs.getStringSet("change_profile_next", new HashSet<>());
    }

    public void setChangeProfileNext(Set<String> iccidSet) {
        SharedPreferences.Editor editor = prefs
                .edit()
                .putStringSet("change_profile_next", iccidSet);
        if (null != editor) {
            editor.apply();
        }
    }

    /**
     * Removes every key in the file, including all per-slot, per-ICCID and per-order entries.
     */
    public void clearAll() {
        prefs.edit().clear().apply();
    }

    /**
     * setOpenCosExtraJson and removeOpenCosExtraJson both build their key here, so they always
     * address the same entry.
     */
    public final String openCosExtraJsonKey(String orderNum) {
        return "open_cos_extra_json_by_order_no_" + orderNum;
    }
}
