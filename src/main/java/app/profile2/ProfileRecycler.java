/*
 * Runs as a background loop that watches the device's active eSIM profile and keeps stored
 * profiles in step with it. It also offers entry points to swap a profile's activation code or to
 * replace a profile with a newly downloaded one. Each pass of run() checks the first active
 * profile for expiry and data exhaustion, sending broadcasts and removing the card through
 * whichever stub getProfileService picks. The same pass also schedules network checks,
 * twelve-hourly reports, daily deletion of expired inactive profiles and a half-hourly state sync.
 * The timestamp fields use the SystemClock.elapsedRealtime() base and are shared by run() and
 * setToggle(), while profileConfigStore holds the per-ICCID markers that make end-of-plan handling
 * take two passes.
 */
package app.profile2;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.SystemClock;
import android.util.Base64;

import com.google.common.base.Optional;
import com.torleren.lpa.sync.SyncProfileStateManager;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.FendeVexServiceStub;
import com.torleren.virtual.fendevex.client.cellular.CardRegistry;
import com.torleren.virtual.fendevex.client.netcheck.NetCheckManager;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;
import app.activation.LpaServiceStub;
import app.remote.RemoteConsole2;
import app.fendevex.TimeUtil2;
import fendevex.FendeVexPreferences;
import fendevex.TrafficCalculator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ProfileRecycler implements Runnable {
    public static final String TAG = "f";

    public final Context context;
    public final RemoteConsole2 settingsStore;
    public final TrafficCalculator usageTracker; // 计算流量
    public final FendeVexPreferences profileConfigStore;
    public final CardRegistry cellularStateManager;
    public final ProfileRepository profileRepository;
    public SyncProfileStateManager profileSyncer;
    public final NetCheckManager netCheckManager;

    /**
     * Only the loop in run() reads this flag, and it ends after the current pass and its sleep. A
     * loop parked in the Long.MAX_VALUE sleep therefore also needs an interrupt before it sees the
     * change.
     */
    public boolean stopped = false;
    /**
     * Chooses the sleep after each pass: 30 seconds when true, effectively forever when false. It
     * does not stop a pass that is already running.
     */
    public boolean enabled = false;
    /**
     * These times are compared with SystemClock.elapsedRealtime(), so wall-clock changes do not
     * shift the schedules. Zero means not yet set, and run() overwrites three of them when it
     * starts.
     */
    public long lastProfileCheckTime = 0;
    public long lastSyncTime = 0;
    public long lastNetCheckTime = 0;
    /**
     * 30000 ms (30 s) is the delay before the first network check after enabling, and run()
     * switches it to 1800000 ms (30 min) after that check. run() also uses the value 30000 to tell
     * REASON_ENABLE_CARD from REASON_PERIOD.
     */
    public long netCheckPeriod = 30000L;
    public long lastReportTime = 0;

    public ProfileRecycler(Context context, CardRegistry cellularStateManager,
                           TrafficCalculator usageTracker, FendeVexPreferences profileConfigStore,
                           ProfileRepository profileRepository, RemoteConsole2 settingsStore, NetCheckManager netCheckManager) {
        this.context = context;
        this.cellularStateManager = cellularStateManager;
        this.usageTracker = usageTracker;
        this.profileConfigStore = profileConfigStore;
        this.profileRepository = profileRepository;
        // The syncer is the only collaborator built here rather than passed in, and the field is
        // not final.
        profileSyncer = new SyncProfileStateManager(context);
        this.settingsStore = settingsStore;
        this.netCheckManager = netCheckManager;
    }

    /**
     * Works only through the host callback. With type 1 and this profile active, it downloads the
     * new code and enables it at once. With type 2 and this profile active, it only stores the
     * code under the order number. Every other case (profile inactive, or any other type value)
     * downloads without enabling. It returns quietly on an unknown ICCID or a null callback, and
     * exceptions are logged, not thrown.
     */
    public void changeAC(String iccid, int type, String activationCode) {
        LogUtil.i(TAG, "changeAC: " + CommonUtil.desensitizeStr(iccid));

        Optional<ProfileInfo> profileInfo = profileRepository.findProfile(iccid);
        if (!profileInfo.isPresent()) {
            LogUtil.i(TAG, "changeAC: change ac has been deleted and return");
            return;
        }
        ProfileInfo newInfo = profileInfo.get();

        Optional<ProfileInfo> activeProfile = cellularStateManager.getFirstProfileInfo();
        LpaServiceStub cstub = GlobalEngine.getInstance().getHostCallback();
        if (cstub == null) {
            return;
        }

        // The array is passed by reference and index 0 is read again after the download, so
        // whatever the callback leaves there is the identifier handed to enableProfile.
        String[] iccidItem = {newInfo.getOrderNo()};
        // type 1: 立即切换, type 2: 下次切换
        if (activeProfile.isPresent() && activeProfile.get().getIccid().equalsIgnoreCase(newInfo.getIccid()) && type == 1) {
            LogUtil.i(TAG, "changeAC: old AC is enabled and CHANGE_TYPE_NOW");
            try {
                // Nonzero means failure. Enabling is attempted only on zero, and its result is
                // only logged.
                int addRes = cstub.downloadFromActivationCode(activationCode, "{\"type\":\"CHANGE_AC\"}", iccidItem);
                if (0 != addRes) {
                    LogUtil.i(TAG, "changeAC: downloadProfile failed: " + addRes);
                    return;
                } else {
                    LogUtil.i(TAG, "changeAC: download new AC success and enable new AC: " + cstub.enableProfile(cellularStateManager.findCard(newInfo.getIccid()), iccidItem[0]));
                    return;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "changeAC: " + e.getMessage());
            }
        } else if (activeProfile.isPresent() && activeProfile.get().getIccid().equalsIgnoreCase(newInfo.getIccid()) && type == 2) {
            LogUtil.i(TAG, "changeAC: old AC is enabled and CHANGE_TYPE_NEXT");
            // Nothing is downloaded on this path; this stored order-number/code pair is the only
            // record of the pending change.
            profileConfigStore.setPref(newInfo.getOrderNo(), activationCode);  // orderno 和 activationcode
        } else {
            LogUtil.i(TAG, "changeAC: old AC is disabled and other AC is enabled");
            try {
                int addRes = cstub.downloadFromActivationCode(activationCode, "{\"type\":\"CHANGE_AC\"}", iccidItem);
                LogUtil.i(TAG, "changeAC: download new AC success: " + addRes);
            } catch (Exception e) {
                LogUtil.e(TAG, "changeAC: " + e.getMessage());
            }
        }
    }

    /**
     * Works only through the service stub. Both paths download from the decoded smdp data, copy
     * the old plan fields onto the new profile and register it with addProfile, disabling the new
     * ICCID if registration fails. Then type 1 on the active old profile switches the slot at
     * once, and type 2 on it queues an "old&new" pair. Every other case broadcasts the change and
     * disables the old profile.
     */
    public void changeProfile(String iccid, int type, ApnInfo[] apnInfo, String smdp) {
        LogUtil.i(TAG, "changeProfile: " + CommonUtil.desensitizeStr(iccid));

        Optional<ProfileInfo> queryOldProfile = profileRepository.findProfile(iccid);
        if (!queryOldProfile.isPresent()) {
            LogUtil.i(TAG, "changeProfile: change profile has been deleted and return");
            return;
        }

        ProfileInfo oldProfile = queryOldProfile.get();
        // This runs before the stub check and outside every try, so malformed Base64 makes
        // Android's decoder throw IllegalArgumentException out of this method.
        byte[] smdpByte = Base64.decode(smdp, Base64.NO_PADDING);

        Optional<ProfileInfo> activeProfile = cellularStateManager.getFirstProfileInfo(); // 获取当前插槽启用的卡
        FendeVexServiceStub sstub = GlobalEngine.getInstance().getServiceStub();
        if (sstub == null) {
            return;
        }

        // downloadProfile fills index 0 on success. Every later step reads profileItem[0], so it
        // is used only after a zero result.
        ProfileInfo[] profileItem = new ProfileInfo[1];
        if (activeProfile.isPresent() && activeProfile.get().getIccid().equalsIgnoreCase(oldProfile.getIccid()) && type == 1) {
            LogUtil.i(TAG, "changeProfile: old profile is enabled and CHANGE_TYPE_NOW");
            try {
                int addRes = sstub.downloadProfile(smdpByte, false, oldProfile.getOrderNo(), apnInfo, profileItem);
                if (0 != addRes) {
                    LogUtil.i(TAG, "changeProfile: addProfile failed: " + addRes);
                    return;
                }
                // The copy is made before addProfile, so the record it registers already carries
                // the old plan's quota, expiry and start time.
                copyProfileInfo(profileItem, oldProfile); // 拷贝info
                int upsertRes = sstub.addProfile(profileItem[0]);
                if (0 != upsertRes) {
                    sstub.disableProfile(profileItem[0].getIccid());
                    LogUtil.i(TAG, "changeProfile: upsertProfileInfo failed, so delete new profile");
                    return;
                }

                // The slot is looked up while the old ICCID is still enabled, before
                // disableProfile below.
                int slotId = cellularStateManager.findCard(oldProfile.getIccid());
                ArrayList<String> changeProfileNext = new ArrayList<>();
                // Each entry has the form "old&new"; for example, old ICCID A and new ICCID B give
                // "A&B". The queued set in the type 2 branch uses the same format.
                changeProfileNext.add(String.format("%s&%s", oldProfile.getIccid(), profileItem[0].getIccid())); // 老iccid, 新iccid
                sendChangeProfileNotification2(context, changeProfileNext);

                // Puts the new ICCID into the old profile's slot, then disables the old one. If
                // that disable returns nonzero, the new ICCID is disabled as well.
                sstub.updateProfile(slotId, profileItem[0].getIccid(), context.getPackageName());
                int delRes = sstub.disableProfile(oldProfile.getIccid());

                LogUtil.i(TAG, "changeProfile: upsertProfileInfo success and enableCard & deleteProfile: " + delRes);
                if (0 != delRes) {
                    sstub.disableProfile(profileItem[0].getIccid());
                    return;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "CHANGE_TYPE_NOW exception: " + e.getMessage());
            }
        } else {
            try {
                // Same download and register steps as the immediate branch, but a failure here
                // returns before any notification or queueing.
                int addRes = sstub.downloadProfile(smdpByte, false, oldProfile.getOrderNo(), apnInfo, profileItem);
                if (0 != addRes) {
                    LogUtil.i(TAG, "changeProfile: addProfile failed: " + addRes);
                    return;
                }
                copyProfileInfo(profileItem, oldProfile);
                int upsertRes = sstub.addProfile(profileItem[0]);
                if (0 != upsertRes) {
                    sstub.disableProfile(profileItem[0].getIccid());
                    LogUtil.i(TAG, "changeProfile: upsertProfileInfo failed, so delete new profile");
                    return;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "addProfile exception: " + e.getMessage());
                return;
            }
            if (activeProfile.isPresent() && activeProfile.get().getIccid().equalsIgnoreCase(oldProfile.getIccid()) && type == 2) {
                LogUtil.i(TAG, "changeProfile: old profile is enabled and CHANGE_TYPE_NEXT");
                // The stored set is changed and written back whole, so pairs queued earlier stay
                // alongside the new one.
                Set<String> changeProfileNext = profileConfigStore.getChangeProfileNext();
                changeProfileNext.add(String.format("%s&%s", oldProfile.getIccid(), profileItem[0].getIccid()));
                profileConfigStore.setChangeProfileNext(changeProfileNext);
            } else {
                // Reached when the old profile is not the active one, or when it is active but
                // type is neither 1 nor 2.
                LogUtil.i(TAG, "changeProfile: old profile is disabled and other profile is enabled");
                ArrayList<String> changeProfileNext = new ArrayList<>();
                changeProfileNext.add(String.format("%s&%s", oldProfile.getIccid(), profileItem[0].getIccid()));
                sendChangeProfileNotification2(context, changeProfileNext);
                try {
                    int delRes = sstub.disableProfile(oldProfile.getIccid());
                    LogUtil.i(TAG, "changeProfile: upsertProfileInfo success and delete old profile: " + delRes);
                    if (0 != delRes) {
                        sstub.disableProfile(profileItem[0].getIccid());
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "deleteProfile exception: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Changes destInfo[0] in place and forces the override-start-time flag on. Only element 0 is
     * touched, and it must be non-null.
     */
    public final void copyProfileInfo(ProfileInfo[] destInfo, ProfileInfo srcInfo) {
        destInfo[0].setPlanType(srcInfo.getPlanType());
        destInfo[0].setWeight(srcInfo.getWeight());
        destInfo[0].setQuota(srcInfo.getQuota());
        destInfo[0].setStartTime(srcInfo.getStartTime());
        destInfo[0].setOverrideStartTime(true);
        destInfo[0].setPermitPackages(srcInfo.getPermitPackages());
        destInfo[0].setExpirationTime(srcInfo.getExpirationTime());
        destInfo[0].setRat(srcInfo.getRat());
    }

    /**
     * 检查当前启用的卡是否过期或流量用完
     */
    public final void checkActiveCard(ProfileInfo activeProfile) {
        // The time check runs before the quota check, and both run in the same call, so a card
        // that has both expired and run out of data can reach both removal paths in one pass.
        LogUtil.i(TAG, "checkActiveCard()");

        if (TelephonyUtil.isInCalling(context)) { // 判断是否处于通话状态
            LogUtil.i(TAG, "checkActiveCard return. Because is calling");
            return;
        }

        if (NetworkUtil.isAirplaneMode(context)) { // 判断是否处于飞行模式
            LogUtil.i(TAG, "checkActiveCard return. Because is air mode");
            return;
        }

        String iccid = activeProfile.getIccid();
        long usage = 0;

        Optional<ProfileInfo> profileInfo = profileRepository.findProfile(iccid);
        if (!profileInfo.isPresent()) {
            return;
        }
        // 同步最新的过期时间
        activeProfile.setExpirationTime(profileInfo.get().getExpirationTime());

        // A start time of 0 means unset. In that case the stored last traffic start time for this
        // ICCID is used, and usage is counted from there.
        long startTime = activeProfile.getStartTime() == 0L ? profileConfigStore.getLastTrafficStartTime(iccid) : activeProfile.getStartTime();
        // startTime: 如果没有设置profile的起始时间，那么获取上一次的起始时间
        usage = getUsage(iccid, startTime);

        boolean pilot = activeProfile.getIsPilot();
        // Pilot profiles are compared against time since boot and others against TimeUtil2 time,
        // so each kind's expirationTime must be in its matching time base.
        long currentTime = pilot ? SystemClock.elapsedRealtime() : TimeUtil2.getNowMillis();
        long expirationTime = activeProfile.getExpirationTime(); // 过期时间

        String ICCID = iccid;

        LogUtil.i(TAG, "checkActiveCard() expirationTime = " + expirationTime);
        // A negative expiration time skips both the expiry check and the remaining-time warning;
        // the quota check below still runs.
        if (expirationTime >= 0) {
            // Non-pilot cards take two passes. The first pass that sees expiry stores the ICCID
            // and broadcasts SIM_END "EXPIRE". A later pass that finds the same stored ICCID
            // removes the card, so with the 30 s loop sleep, removal follows roughly one pass
            // after the warning.
            if (currentTime >= expirationTime) {
                if (pilot) {
                    // Remove the pilot card directly
                    removeExpiredCard(context, activeProfile.getPackageName(), activeProfile, pilot);
                } else if (!profileConfigStore.getLastExpiredEndIccid().equals(ICCID)) {
                    // This is the first, only send broadcast
                    profileConfigStore.setLastExpiredEndIccid(ICCID);
                    // 时间结束的广播
                    sendSimEndNotificationExceptPilot(context, activeProfile.getPackageName(), "EXPIRE");
                } else {
                    // This is the second, remove card
                    removeExpiredCard(context, activeProfile.getPackageName(), activeProfile, pilot);
                }
            } else {
                // The limit time is a one-shot warning. Once the current time reaches it, a
                // network check starts, a TIME broadcast goes out and the stored limit is removed
                // so it is not sent again.
                Optional<Long> limitTime = profileConfigStore.getLimitTime(iccid);
                if (limitTime.isPresent()) {
                    LogUtil.i(TAG, "checkActiveCard() limitTime = " + limitTime.get());
                    if (currentTime >= limitTime.get()) {
                        netCheckManager.startCheck(NetCheckManager.Reason.REASON_SEND_LIMIT_TIME_NOTIFICATION);
                        sendLimitNotification(context, "TIME", pilot); // 时间剩余提醒广播
                        profileConfigStore.removeLimitTime(iccid);
                    }
                }
            }
        }

        LogUtil.i(TAG, String.format(Locale.ENGLISH, "checkActiveCard() quota = %d, usage = %d",
                activeProfile.getQuota(), usage));
        // A null or non-positive quota means no data limit, so usage is logged but never acted on.
        if (activeProfile.getQuota() != null && activeProfile.getQuota() > 0) {
            // Uses the same two-pass rule as expiry, with its own stored marker. Because the test
            // is >=, a quota of 1000 with usage of exactly 1000 already counts as used up.
            if (usage >= activeProfile.getQuota()) {
                if (pilot) {
                    removeExhaustedCard(context, activeProfile.getPackageName(), activeProfile, pilot); // 清除试用卡
                } else if (!profileConfigStore.getLastUsedUpEndIccid().equals(ICCID)) {
                    profileConfigStore.setLastUsedUpEndIccid(ICCID);
                    sendSimEndNotificationExceptPilot(context, activeProfile.getPackageName(), "USE_UP"); // 流量用完的广播
                } else {
                    removeExhaustedCard(context, activeProfile.getPackageName(), activeProfile, pilot); // 清除卡
                }
            } else {
                // The quota warning is also one-shot. For example, with a limit of 800 and usage
                // of 812, a QUOTA broadcast is sent and the limit is removed so the next pass
                // stays silent.
                Optional<Long> limitQuota = profileConfigStore.getLimitQuota(iccid);
                if (limitQuota.isPresent()) {
                    LogUtil.i(TAG, "checkActiveCard() limitQuota = " + limitQuota.get());
                    if (usage >= limitQuota.get()) {
                        netCheckManager.startCheck(NetCheckManager.Reason.REASON_SEND_LIMIT_TRAFFIC_NOTIFICATION);
                        sendLimitNotification(context, "QUOTA", pilot); // 使用流量剩余提醒广播
                        profileConfigStore.removeLimitQuota(iccid);
                    }
                }
            }
        }
    }

    public final void checkChangeTimeAndGetTrafficError(ProfileInfo activeProfile) {
        LogUtil.i(TAG, "checkChangeTimeAndGetTrafficError()");

        // Pilot status here comes from isOwnPackage, not from the getIsPilot flag that
        // checkActiveCard reads, and only pilot profiles get their usage computed.
        boolean pilot = GlobalEngine.getInstance().getProfileDownloader().isOwnPackage(activeProfile);
        if (pilot) {
            String iccid = activeProfile.getIccid();
            long startTime = activeProfile.getStartTime() == 0L ?
                    profileConfigStore.getLastTrafficStartTime(iccid) : activeProfile.getStartTime();

            long usage = getUsage(iccid, startTime);

            if (usage <= 0) {
                long elapsedRealtime = TimeUtil2.getNowMillis();
                long realtime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Deletes every stored profile whose expiry has passed, except the currently active one,
     * through the stub getProfileService picks for it. Profiles with a null expiry are kept. run()
     * calls this at most once a day.
     */
    public final void checkDisabledProfile() {
        LogUtil.i(TAG, "checkDisabledProfile()");

        String iccid = null;

        Optional<ProfileInfo> activeProfile = cellularStateManager.getFirstProfileInfo(); // 获取当前活跃卡
        // The filter is built with a null iccid, and every profile returned is examined.
        List<ProfileInfo> allProfile = profileRepository.queryProfiles(new ProfileFilter(iccid)); // 获取所有卡

        for (ProfileInfo info : allProfile) {
            // The values are packed into an Object array so String.format receives them as its
            // varargs.
            Object[] args = new Object[2]; // [expirationTime, currentTime]
            Long expirationTime = info.getExpirationTime(); // 过期时间
            long now = TimeUtil2.getNowMillis(); // 当前时间

            args[0] = expirationTime; // 有效期限
            args[1] = now;  // 现在时间
            LogUtil.i(TAG, String.format("profile expirationTime: %d, currentTime: %d", args));

            if (null != expirationTime) { // 存在期限
                // A profile counts as expired when now equals or exceeds the expiry; for example,
                // expiry 1000 and now 1000 is expired.
                if (now >= expirationTime) {
                    // 已经过期
                    String disableIccid = info.getIccid(); // 过期iccid

                    if (activeProfile.isPresent() && activeProfile.get().getIccid().equalsIgnoreCase(disableIccid)) {
                        continue; // 跳过当前启用的卡
                    }

                    // A missing stub skips only this profile. A failing delete is logged and does
                    // not stop the loop either.
                    Optional<Binder> stub = getProfileService(info);
                    if (!stub.isPresent()) {
                        continue;
                    }

                    try {
                        Binder callback = stub.get();
                        if (callback instanceof FendeVexServiceStub) {
                            LogUtil.i(TAG, "checkDisabledProfile, FendeVexServiceStub");
                            ((FendeVexServiceStub) callback).deleteProfileInternal(disableIccid);
                        } else if (callback instanceof LpaServiceStub) {
                            LogUtil.i(TAG, "checkDisabledProfile, LPAServiceStub");
                            ((LpaServiceStub) callback)
                                    .deleteProfile(info);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "checkDisabledProfile: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Success means the first call of the pair worked: removeCards2 returning true on the service
     * stub, or disableProfile returning 0 on the host callback. Only then is the second call made,
     * and its result is ignored. Returns false for an unknown profile, a missing stub, or a stub
     * of neither type, where the loop does nothing.
     */
    public boolean removeProfile(String iccid) { // 禁用卡和删除卡，最多尝试两遍
        boolean result = false;

        Optional<ProfileInfo> infoOptional = profileRepository.findProfile(iccid); // 获取某一张卡
        if (!infoOptional.isPresent()) {
            return result;
        }

        ProfileInfo info = infoOptional.get();

        Optional<Binder> profileService = getProfileService(info);
        if (!profileService.isPresent()) {
            return result;
        }

        Binder stub = profileService.get();
        // Makes two attempts with the same stub. continue retries, and after two failures the
        // method returns false.
        for (int i = 0; i < 2; i++) {
            if (stub instanceof FendeVexServiceStub) {
                result = ((FendeVexServiceStub) stub).removeCards2(iccid);
                if (!result) {
                    continue;
                }
                ((FendeVexServiceStub) stub).disableProfile(iccid);
                return result;
            } else if (stub instanceof LpaServiceStub) {
                IccId ICCID = IccId.of(info.getIccid());
                result = ((LpaServiceStub) stub).disableProfile(ICCID) == 0;
                if (!result) {
                    continue;
                }
                ((LpaServiceStub) stub).deleteProfile(info);
                return result;
            }
        }
        return result;
    }

    /**
     * 移除过期的卡
     */
    public final void removeExpiredCard(Context context, String mPackageName, ProfileInfo info, boolean isPilot) {
        // Success needs removeCards2 to return true, or, on the host callback, both disable and
        // delete to return 0. Because of &&, delete is skipped when disable fails. Only on success
        // are SIM_DISABLE "EXPIRE" sent and the stored limit time cleared.
        boolean res = false;
        Optional<Binder> stub = getProfileService(info);
        if (!stub.isPresent()) {
            return;
        }
        Binder callback = stub.get();
        if (callback instanceof FendeVexServiceStub) {
            res = ((FendeVexServiceStub) callback).removeCards2(info.getIccid());
        } else if (callback instanceof LpaServiceStub) {
            IccId ICCID = IccId.of(info.getIccid());
            res = ((LpaServiceStub) callback).disableProfile(ICCID) == 0
                    && ((LpaServiceStub) callback)
                    .deleteProfile(info) == 0;
        }
        if (res) { // 删除成功了
            sendSimDisableNotification(context, "EXPIRE", isPilot); // 禁用卡的广播
            profileConfigStore.removeLimitTime(info.getIccid());
        }
        LogUtil.i(TAG, String.format("Found an expired IMSI isPilot %b and remove card %s", isPilot, res ? "success" : "failure"));
    }

    /**
     * 移除流量用完的卡
     */
    public final void removeExhaustedCard(Context context, String mNoticePackageName, ProfileInfo activeProfile, boolean isPilot) {
        // Same steps as removeExpiredCard, but on success it sends "USE_UP" and clears the stored
        // limit quota instead of the limit time.
        boolean res = false;

        Optional<Binder> stub = getProfileService(activeProfile); // 根据是否是试用卡来判断
        if (!stub.isPresent()) {
            return;
        }
        Binder callback = stub.get();
        if (callback instanceof FendeVexServiceStub) {
            res = ((FendeVexServiceStub) callback).removeCards2(activeProfile.getIccid());
        } else if (callback instanceof LpaServiceStub) {
            IccId ICCID = IccId.of(activeProfile.getIccid());
            res = ((LpaServiceStub) callback).disableProfile(ICCID) == 0
                    && ((LpaServiceStub) callback)
                    .deleteProfile(activeProfile) == 0;
        }
        if (res) {
            sendSimDisableNotification(context, "USE_UP", isPilot); // 禁用卡的广播
            profileConfigStore.removeLimitQuota(activeProfile.getIccid());
        }
        LogUtil.i(TAG, String.format("Found an exhausted IMSI isPilot %b and remove card %s", isPilot, res ? "success" : "failure"));
    }

    /**
     * Profiles that isOwnPackage accepts go to the service stub, and all others to the host
     * callback. The result is absent when the chosen one is null; there is no fallback to the
     * other.
     */
    public final Optional<Binder> getProfileService(ProfileInfo activeProfile) {
        boolean pilot = GlobalEngine.getInstance().getProfileDownloader().isOwnPackage(activeProfile); // 判断是否是试用卡
        if (pilot) {
            return Optional.fromNullable(GlobalEngine.getInstance().getServiceStub());
        } else {
            return Optional.fromNullable(GlobalEngine.getInstance().getHostCallback());
        }
    }

    public long getUsage(String iccid, long startTime) {
        // The returned total is compared directly with the profile quota and the stored limit
        // quota in checkActiveCard, so all three must use the same unit.
        return usageTracker.getTotalTraffic2(iccid, startTime); // 使用的流量
    }

    /**
     * Each broadcast in this class targets only this app's package. FLAG_INCLUDE_STOPPED_PACKAGES
     * lets it reach receivers even while the app is stopped. Exceptions are logged, not thrown.
     */
    public void sendChangeProfileNotification2(Context context, ArrayList<String> changeProfileNext) {
        LogUtil.i(TAG, "sendChangeProfileNotification()");
        try {
            Intent intent = new Intent("com.torleren.action.CHANGE_PROFILE");
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putStringArrayListExtra("change_profile_next", changeProfileNext);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "sendSimStateChangeNotification", e);
        }
    }

    /**
     * checkActiveCard passes TIME or QUOTA as "desc", and the "pilot" extra carries isPilot.
     */
    public final void sendLimitNotification(Context context, String reason, boolean isPilot) {
        LogUtil.i(TAG, String.format("sendLimitNotification(isPilot: %b, description: %s)", isPilot, reason));
        try {
            Intent intent = new Intent("com.torleren.action.USAGE");
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("desc", reason);
            intent.putExtra("pilot", isPilot);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "sendLimitNotification", e);
        }
    }

    /**
     * Sent only after a successful removal, with "desc" set to EXPIRE or USE_UP.
     */
    public final void sendSimDisableNotification(Context context, String reason, boolean isPilot) {
        LogUtil.i(TAG, String.format("sendSimDisableNotification(description: %s, isPilot: %b)", reason, isPilot));
        try {
            Intent intent = new Intent("com.torleren.action.SIM_DISABLE");
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("desc", reason);
            intent.putExtra("pilot", isPilot);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "sendSimDisableNotification", e);
        }
    }

    /**
     * Sent on the first pass of the two-pass end handling. It carries only "desc", with no "pilot"
     * extra.
     */
    public final void sendSimEndNotificationExceptPilot(Context context, String mNoticePackageName, String description) {
        LogUtil.i(TAG, "sendSimEndNotificationExceptPilot()");
        try {
            Intent intent = new Intent("com.torleren.action.SIM_END");
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("desc", description);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "sendSimEndNotificationExceptPilot", e);
        }
    }

    /**
     * Each map entry becomes a string extra under the same key. A null map throws inside the try
     * and is only logged.
     */
    public void sendUnUsefulOrderNotification(Context context, Map<String, String> unUsefulConfig) {
        LogUtil.i(TAG, "sendUnUsefulOrderNotification()");
        try {
            Intent intent = new Intent("com.torleren.action.UN_USEFUL_ORDER");
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            Iterator<Map.Entry<String, String>> iterator = unUsefulConfig.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                intent.putExtra(next.getKey(), next.getValue());
            }
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "sendUnUsefulOrderNotification", e);
        }
    }

    /**
     * When no profile is active, the syncer gets an empty id. Each ICCID the syncer returns goes
     * through removeProfile, and each result is logged with a masked id.
     */
    public final void syncProfileState(Optional<ProfileInfo> activeProfile) {
        LogUtil.i(TAG, "syncProfileState()");

        String activeId = "";
        if (activeProfile.isPresent()) {
            activeId = activeProfile.get().getIccid();
        }
        List<ProfileInfo> profileInfoList = profileRepository.queryProfiles(null);
        List<String> deletedProfileIdList = profileSyncer.syncProfileState(profileInfoList, activeId); // 同步卡
        StringBuilder sb = new StringBuilder();
        for (String id : deletedProfileIdList) {
            boolean deleteResult = removeProfile(id);
            sb.append("id: ").append(CommonUtil.desensitizeStr(id))
                    .append(", delete result: ").append(deleteResult)
                    .append("\n");
        }
        LogUtil.i(TAG, "syncProfileState: " + sb.toString());
    }

    /**
     * Turning the toggle on restarts the 30 s first-check schedule and the report timer. Turning
     * it off only changes the flag, so a sleep already in progress continues until it ends or is
     * interrupted.
     */
    public void setToggle(boolean toggle) {
        LogUtil.i(TAG, "setToggle    toggle    " + toggle);
        enabled = toggle;
        if (enabled) {
            netCheckPeriod = 30000L;
            lastNetCheckTime = SystemClock.elapsedRealtime();
            lastReportTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void run() {
        LogUtil.i(TAG, "Thread started");
        // Three timers start now, so the first daily check, sync and report each wait a full
        // period. lastNetCheckTime is not reset: if it is still 0, the first network check fires
        // on the first pass once uptime exceeds netCheckPeriod.
        lastProfileCheckTime = SystemClock.elapsedRealtime();
        lastSyncTime = SystemClock.elapsedRealtime();
        lastReportTime = SystemClock.elapsedRealtime();

        while (!stopped) {
            try {
                if (SystemClock.elapsedRealtime() - lastProfileCheckTime > 86400000L) { // 超过1天
                    checkDisabledProfile(); // 检查禁用卡
                    lastProfileCheckTime = SystemClock.elapsedRealtime();
                }

                Optional<ProfileInfo> activeProfile = cellularStateManager.getFirstProfileInfo(); // 获取当前插槽启用的卡
                if (activeProfile.isPresent()) {
                    ProfileInfo activeProfilet = activeProfile.get();
                    // The active-card checks and network-check scheduling run only when a stub for
                    // this profile exists; the sync below runs regardless.
                    Optional<Binder> stub = getProfileService(activeProfilet);

                    if (stub.isPresent()) {
                        checkActiveCard(activeProfilet); // 检查是否已经过期(流量或者时间)
                        checkChangeTimeAndGetTrafficError(activeProfilet);

                        // 首次检查间隔 30 秒，之后每半小时检查一次
                        if (SystemClock.elapsedRealtime() - lastNetCheckTime > netCheckPeriod) {
                            LogUtil.i(TAG, "NetCheck - net check time's up");
                            NetCheckManager.Reason reason = (netCheckPeriod == 30000L) ?
                                    NetCheckManager.Reason.REASON_ENABLE_CARD : NetCheckManager.Reason.REASON_PERIOD;
                            netCheckManager.startCheck(reason);
                            lastNetCheckTime = SystemClock.elapsedRealtime();
                            if (netCheckPeriod != 1800000L) {
                                netCheckPeriod = 1800000L;
                            }
                        }

                        // 43200000 ms is twelve hours.
                        if (SystemClock.elapsedRealtime() - lastReportTime > 43200000L) { // 汇报
                            LogUtil.i(TAG, "NetCheck - report net check result time's up");
                            netCheckManager.sendReportRequest();
                            lastReportTime = SystemClock.elapsedRealtime(); // 更新汇报时间
                        }
                    }
                }

                // Every 30 minutes, the sync uses the active profile read in this pass, which may
                // be absent.
                if (SystemClock.elapsedRealtime() - lastSyncTime > 1800000L) {
                    syncProfileState(activeProfile); // 同步卡
                    lastSyncTime = SystemClock.elapsedRealtime();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Exception encountered during thread running", e);
            } finally {
                try {
                    // The sleep is chosen after each pass, so even when disabled one full pass
                    // runs first. A caught interrupt returns to the stopped check.
                    if (enabled) {
                        Thread.sleep(30000L);
                    } else {
                        LogUtil.i(TAG, "ProfileRecycler, disableCard");
                        Thread.sleep(Long.MAX_VALUE);
                    }
                } catch (InterruptedException e) {
                    LogUtil.w(TAG, "Interrupted");
                }
            }
        }

        LogUtil.i(TAG, "Thread stopped");
    }

}
