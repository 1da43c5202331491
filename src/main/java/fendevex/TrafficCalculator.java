/*
 * Computes a profile's data usage since a start time. It sums the vendor service's data flow for
 * each IMSI of the profile found by ICCID, then reconciles that sum with the usage already stored
 * for the profile. The reconciled value is written back through ProfileRepository.reserveSpace
 * unless the stored value is kept. The public entry points are synchronized on the instance. A
 * computation that finds the profile also saves the start time in FendeVexPreferences.
 */
package fendevex;

import android.content.Context;
import android.text.TextUtils;

import app.profile2.ProfileRepository;
import app.fendevex.TimeUtil2;

import com.google.common.base.Optional;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.Locale;

public class TrafficCalculator {
	public static final String TAG = "c";

    public Context context;
    public ProfileRepository profileStore;
    public FendeVexPreferences preferences;

    public TrafficCalculator(Context context, ProfileRepository profileStore, FendeVexPreferences preferences) {
        this.profileStore = profileStore;
        this.preferences = preferences;
        this.context = context;
    }

    /**
     * Always passes preferStored=false, so the fresh sum is written back even when it is lower
     * than the stored usage.
     */
    public synchronized long getTotalTraffic2(String iccid, long startTime) {
        return computeTotalTraffic(iccid, startTime, false);
    }

    public synchronized long computeTotalTraffic(String iccid, long startTime,
                                                 boolean preferStored) {
        long now = TimeUtil2.getNowMillis();
        // A start time at or after now, an empty ICCID, an unknown profile and a profile with no
        // IMSIs all return 0 without touching stored usage. Only the no-IMSI case still saves the
        // start time.
        if(startTime >= now) {
            return 0;
        }
    	if(TextUtils.isEmpty(iccid)) {
    		return 0;
    	}
        long totalTraffic = 0;
        Optional<ProfileInfo> profile = profileStore.findProfile(iccid);
        if (!profile.isPresent()) {
            return totalTraffic;
        }
        preferences.setLastTrafficStartTime(iccid, startTime);
        ArrayList<String> imsis = profile.get().getImsis();
        if (null == imsis || imsis.isEmpty()) {
            return totalTraffic;
        }
        // The per-IMSI values are added: for example, 300 and 200 give 500 before reconciliation.
        for (String imsi : imsis) {
            long trafficOf = getTrafficOf(imsi, startTime);
            LogUtil.i(TAG, String.format(Locale.ENGLISH, "getTotalTraffic(%s): %d [%d]",
                    CommonUtil.desensitizeStr(imsi), trafficOf, startTime));
            totalTraffic += trafficOf;
        }
        return resolveTraffic(iccid, totalTraffic, preferStored);
    }

    public final long getTrafficOf(String imsi, long startTime) {
        synchronized (this) {
            if(!TextUtils.isEmpty(imsi)) {
                // The query's end bound is a fixed constant. An empty IMSI contributes 0 without
                // calling the vendor service.
                return GlobalEngine.getInstance().getVendorService().getDataFlow(imsi, startTime, 2145887953541L);
            }
            return 0;
        }
    }

    /**
     * Returns 0 when the profile is missing or has no recorded usage.
     */
    public final Long getStoredTraffic(String iccid) {
        Optional<ProfileInfo> profile = profileStore.findProfile(iccid);
        if (profile.isPresent()) {
            Long usage = profile.get().getUsage();
            if (usage != null) {
                return usage;
            }
        }
        return 0L;
    }

    public final Long resolveTraffic(String iccid, Long currentUsage, boolean preferStored) {
        Long oldUsage = getStoredTraffic(iccid);
        // When preferStored is set, a fresh sum not above the stored value keeps the stored one
        // and writes nothing: current 400 and stored 500 give 500. Otherwise the current value is
        // written and returned, so preferStored false with current 400 stores and returns 400.
        if (preferStored && currentUsage <= oldUsage) {
            LogUtil.i(TAG,
                    String.format("The current usage(%d) is smaller than the database(%d)",
                            currentUsage,
                            oldUsage));
            return oldUsage;
        } else {
            profileStore.reserveSpace(iccid, currentUsage);
            return currentUsage;
        }
    }
}
