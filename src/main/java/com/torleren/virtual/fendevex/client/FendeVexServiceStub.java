package com.torleren.virtual.fendevex.client;

import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.apdu.CardFactory;
import app.apdu.SimCard;

import com.google.common.base.Optional;
import com.google.protobuf.InvalidProtocolBufferException;
import com.torleren.lpa.common.enums.ProfileEnc;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.virtual.fendevex.IFendeVexService;
import com.torleren.virtual.fendevex.IFendeVexServiceCallback;
import com.torleren.virtual.fendevex.client.cellular.CardRegistry;
import com.torleren.virtual.fendevex.client.cellular.CellularManager;
import com.torleren.virtual.fendevex.client.netcheck.NetCheckManager;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import io.vsim.card.CardException;
import io.vsim.profile.Profile;
import io.vsim.profile.ProfileInfo2;
import io.vsim.profile.ProfileStoreException;

import app.pilot.PilotManager;
import app.pilot.PilotProfileManager;

import privilege.PrivilegeChecker;

import app.profile2.ProfileManager;

import report.EventListener;

import fendevex.FendeVexPreferences;
import fendevex.TrafficCalculator;

import app.fendevex.FendeVexVersionUtil;
import app.fendevex.TeeUtil;
import app.fendevex.TimeUtil2;

import vsim.VendorCallback;
import vsim.VsimService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class FendeVexServiceStub extends IFendeVexService.Stub {
    public ProfileManager profileStore = null;
    public FendeVexPreferences notificationLimiter = null;
    public CardRegistry cellularSlots = null;
    public CellularManager cellularManager = null;
    public TrafficCalculator expirationHelper = null;
    public PilotManager pilotProfiles = null;
    public NetCheckManager netCheckManager = null;
    public CardFactory cardFactory = null;
    public PrivilegeChecker carrierPrivilegeChecker = null;
    public EventListener sessionManager = null;

    @Nullable
    public VsimService triggerService;
    public final List<IFendeVexServiceCallback> callbacks = new ArrayList<>();

    public Context context;

    public VendorService vendorService;

    public FendeVexService fendeVexService;

    @Override
    public int getVersion() {
        LogUtil.i("FendeVexServiceStub", "getAvailableSecureEnvironments()");

        return TeeUtil.isTeeEnabled(context) ? 3 : 1;
    }

    @Override
    public int downloadProfile(byte[] configuration, boolean isPilot, String orderNo,
            ApnInfo[] apns, ProfileInfo[] resultPtr) {
        ArrayList<ApnInfo> apnList = new ArrayList<>();
        if (apns != null) {
            Collections.addAll(apnList, apns);
        }
        int r = addProfileFromBytes(configuration, isPilot, apnList, resultPtr);
        if (r == 0) {
            if (sessionManager != null && !isPilot) {
                resultPtr[0].setOrderNo(orderNo);
            }
        }
        return r;
    }

    @Override
    public int updateProfile(int unlockedSimId, String iccid, String featureCode) {
        if (!vendorService.isReady()) {
            LogUtil.e("FendeVexServiceStub", "vendor service init fail");
            return -1;
        }
        if (cellularSlots.isBusy()) {
            LogUtil.e("FendeVexServiceStub", "FendeVex is busy");
            return 1;
        }

        cellularSlots.setBusy(true);
        LogUtil.i("FendeVexServiceStub", "enableCard()");

        int result = enableCardInternal(unlockedSimId, iccid, false);
        cellularSlots.setBusy(false);
        return result;
    }

    public final int enableCardInternal(int slotIndex, String iccid, boolean committed) {
        if (!isServiceReady()) {
            LogUtil.i("FendeVexServiceStub", "No mService connection established yet");
            return -1;
        }
        if (triggerService == null) {
            LogUtil.i("FendeVexServiceStub", "mTriggerService == null");
            return -1;
        }

        boolean isTeeAbove = FendeVexVersionUtil.isBelowVersion2();
        if (!isTeeAbove) {
            Log.w("FendeVexServiceStub", "Unable to enableCard, because the user is banned");
            return 1;
        }

        Optional<ProfileInfo> optional1 = profileStore.getProfileStore().findProfile(iccid);
        if (!optional1.isPresent()) {
            LogUtil.e("FendeVexServiceStub", "The profile info is null");
            return 1;
        }

        Optional<Profile> optional2 = profileStore.getCardManager().findProfile(iccid);
        if (!optional2.isPresent()) {
            LogUtil.e("FendeVexServiceStub", "The card profile is null");
            return 1;
        }

        ProfileInfo profileInfo = optional1.get();
        Profile cardProfile = optional2.get();

        SimCard simCard;
        try {
            simCard = cardFactory.createCard(cardProfile);
        } catch (CardException e) {
            LogUtil.e("FendeVexServiceStub", "Unable to make card", e);
            return 1;
        }
        if (simCard == null) {
            LogUtil.e("FendeVexServiceStub", "Unable to make card out of the profile");
            return 1;
        }

        String hostIccid = TelephonyUtil.getIccid(context, slotIndex);
        int dataSubId;
        if (ValidationUtil.isValidIccid(hostIccid)) {
            dataSubId = -1;
        } else {
            dataSubId = TelephonyUtil.getSubId(slotIndex);
        }

        boolean enabled = false;
        String enableCardStatus = SystemProp.getProp("sys.vsim.enabled");
        if ("true".equals(enableCardStatus)) {
            enabled = triggerService.swapCard2(slotIndex, simCard);
        } else {
            if (triggerService.getCard2(slotIndex).isPresent()) {
                if (ValidationUtil.isValidIccid(hostIccid)) {
                    enabled = triggerService.swapCard2(slotIndex, simCard);
                } else {
                    enabled = triggerService.resetCard2(slotIndex, simCard);
                }
            } else {
                enabled = triggerService.insertCard2(slotIndex, simCard);
            }
        }

        if (!enabled) {
            return 1;
        }

        if (cellularSlots.getFirstProfileInfo().isPresent()) {
            ProfileInfo oftenInfo = (ProfileInfo) cellularSlots.getFirstProfileInfo().get();
            String oftenPackage = oftenInfo.getPackageName();
            if (!TextUtils.equals(context.getPackageName(), oftenPackage)) {
                notifyProfileChanged();
                notificationLimiter.setOpenEnabledUid(-1);
                notificationLimiter.setOpenEnabledOrderNo("");
            }
        }
        cellularSlots.loadCard(slotIndex, iccid, cardProfile, profileInfo);
        saveProfileToProvider(slotIndex, profileInfo);
        if (sessionManager != null) {
            boolean isPilot = profileInfo.getIsPilot();
        }
        cellularManager.prepare(slotIndex, dataSubId);

        profileStore.getAppConfig().setToggle(true);
        GlobalEngine.getInstance().getEngineThread().interrupt();

        return 0;
    }

    public final Profile parseCardProfile(byte[] profileData) {
        final Profile profile;

        if (profileData != null) {
            try {
                profile = Profile.parseFrom(profileData);
            } catch (InvalidProtocolBufferException e) {
                LogUtil.e("FendeVexServiceStub", "Unable to make card profile");
                return null;
            }
        } else {
            profile = null;
        }

        return profile;
    }

    @Override
    public int disableProfile(String iccid) {
        if (profileStore == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }
        return deleteProfileInternal(iccid);
    }

    @Override
    public int getSlotState(int simId) {
        if (!isServiceReady()) {
            LogUtil.w("FendeVexServiceStub", "No service connection established yet");
            return -1;
        }

        if (!vendorService.isReady()) {
            LogUtil.e("FendeVexServiceStub", "vendor service init fail");
            return -1;
        }

        if (cellularSlots == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }

        boolean disabled;
        String disableCardStatus = SystemProp.getProp("sys.vsim.enabled");
        if ("false".equals(disableCardStatus)) {
            LogUtil.i("FendeVexServiceStub", "disableCard() is already");
            disabled = true;
        } else {
            TelephonyUtil.setDataRoamingEnabled(context, false);

            LogUtil.i("FendeVexServiceStub", "disableCard()");
            disabled = triggerService.removeCard2(simId);
        }
        if (disabled) { //成功删除
            Optional<CardRegistry.CardInfo> optional = cellularSlots.getCard(simId);
            boolean changed = false;
            if (optional.isPresent()) {
                CardRegistry.CardInfo cardInfo = optional.get();
                changed = cardInfo.getProfileInfo().getIsPilot();
                if (changed) { //删除该卡的配置文件
                    profileStore.deleteProfile(IccId.of(cardInfo.getIccid()));
                }
            }
            cellularSlots.unloadCard(simId);
            profileStore.getAppConfig().setToggle(false);
            clearSlotProvider(simId);
            cellularManager.finish(simId);

            notifyCardEnabled(changed);
            changeProfileAfterDisable();
        } else {
            TelephonyUtil.setDataRoamingEnabled(context, true);
        }
        return disabled ? 0 : 1;
    }

    public final void changeProfileAfterDisable() {
        GlobalEngine.getInstance().getHttpClient().getScheduler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Set<String> iccids = GlobalEngine.getInstance().getDeviceStore().getChangeProfileNext();
                if (iccids == null || iccids.size() == 0) {
                    return;
                }

                ArrayList<String> successList = new ArrayList<>();

                // each entry is "<current iccid>&<downloaded iccid>"
                for (String key : iccids) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String[] keys = key.split("&");
                    if (keys.length < 2) {
                        continue;
                    }
                    String currentIccid = keys[0];
                    String downLoadIccid = keys[1];
                    try {
                        int ret = disableProfile(currentIccid);
                        if (ret == 0) { //删除当前成功了
                            successList.add(key);
                        } else {
                            disableProfile(downLoadIccid); //把下载的删除
                        }
                    } catch (Exception e) {
                        LogUtil.e("FendeVexServiceStub", "disableCard deleteProfile: " + e.getMessage());
                    }
                }
                LogUtil.i("FendeVexServiceStub",  "changeProfileAfterDisableCard list.size: " + successList.size());
                if (!successList.isEmpty()) {
                    profileStore.getAppConfig().sendChangeProfileNotification2(context, successList);
                }
                GlobalEngine.getInstance().getDeviceStore().removeChangeProfileNext(); //完成删除操作后
            }
        }, 2000L);
    }

    public final boolean isServiceReady() {
        boolean isReady = false;
        try {
            if (triggerService != null && FendeVexService.bindLatch.await(5000L, TimeUnit.MILLISECONDS)) {
                isReady = true;
            }
        } catch (InterruptedException ignored) {

        }
        return isReady;
    }

    public boolean removeCards2(String orderNo) {
        if (cellularSlots == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return false;
        }
        LogUtil.i("FendeVexServiceStub", "removeCards()");

        int slot = cellularSlots.findCard(orderNo);
        return slot < 0 || getSlotState(slot) != 1;
    }

    @Override
    public int selectSlot(int slot) {
        if (!PackageUtil.validateAuthorization(context, Binder.getCallingUid())) {
            LogUtil.w("FendeVexServiceStub", "Unable to validate authorization");
            return -2;
        }

        if (!isServiceReady()) {
            LogUtil.w("FendeVexServiceStub", "Service is not ready");
            return -1;
        }

        boolean bannedLevel;
        LogUtil.i("FendeVexServiceStub", String.format("setBannedLevel(): %s", slot));
        bannedLevel = FendeVexVersionUtil.applyOption(slot);
        return bannedLevel ? 0 : 1;
    }

    @Override
    public int fillLongs(long[] values) {
        if (!PackageUtil.validateAuthorization(context, Binder.getCallingUid())) {
            LogUtil.w("FendeVexServiceStub", "Unable to validate authorization");
            return -2;
        }

        if (!isServiceReady()) {
            LogUtil.w("FendeVexServiceStub", "Service is not ready");
            return -1;
        }

        LogUtil.i("FendeVexServiceStub", "getCurrentTimeMillis()");

        if (values != null && values.length > 0) {
            values[0] = TimeUtil2.getNowMillis();
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int fillStrings(String[] values) {
        if (!PackageUtil.validateAuthorization(context, Binder.getCallingUid())) {
            LogUtil.w("FendeVexServiceStub", "Unable to validate authorization");
            return -2;
        }

        if (!isServiceReady()) {
            LogUtil.w("FendeVexServiceStub", "Service is not ready");
            return -1;
        }

        LogUtil.i("FendeVexServiceStub", "getUDID()");

        if (values != null && values.length > 0) {
            values[0] = vendorService.getDeviceOperationId();
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int fillInts(int[] values) {
        if (!PackageUtil.validateAuthorization(context, Binder.getCallingUid())) {
            LogUtil.w("FendeVexServiceStub", "Unable to validate authorization");
            return -2;
        }

        if (!isServiceReady()) {
            LogUtil.w("FendeVexServiceStub", "Service is not ready");
            return -1;
        }

        LogUtil.i("FendeVexServiceStub", "getProfileEncMode()");

        if (values != null && values.length > 0) {
            ProfileEnc profileEnc = vendorService.isSupportKi() ? ProfileEnc.TEE : ProfileEnc.RKB;
            values[0] = profileEnc.getValue();
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int removeProfiles(String[] urlPtr) {
        if (!PackageUtil.validateAuthorization(context, Binder.getCallingUid())) {
            LogUtil.w("FendeVexServiceStub", "Unable to validate authorization");
            return -2;
        }

        if (!isServiceReady()) {
            LogUtil.w("FendeVexServiceStub", "Service is not ready");
            return -1;
        }

        LogUtil.i("FendeVexServiceStub", "getRsaPublicKey()");

        if (urlPtr != null && urlPtr.length > 0) {
            byte[] rsaPublicKey = vendorService.getRsaPublicKey();
            urlPtr[0] = new String(rsaPublicKey);
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int readFields(int slotIndex, String orderNo, String[] iccidPtr) {
        if (cellularSlots == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }

        if (!carrierPrivilegeChecker.isAuthorized(Binder.getCallingUid())) {
            LogUtil.w("FendeVexServiceStub", "No carrier privilege");
            return 1;
        }

        LogUtil.i("FendeVexServiceStub", "lookupProfile()");

        Optional<String> optional = notificationLimiter.getProfileIccid(slotIndex);

        if (optional.isPresent()) {
            iccidPtr[0] = optional.get();
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int registerCallback(IFendeVexServiceCallback callback) {
        if (callbacks.add(callback)) {
            LogUtil.i("FendeVexServiceStub", "CountDownLatch count: " + FendeVexService.bindLatch.getCount());
            if (FendeVexService.bindLatch.getCount() == 0L) {
                notifyServiceReady(callback);
            }
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int unregisterCallback(IFendeVexServiceCallback callback) {
        if (callbacks.remove(callback)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void resetService() {
        if (fendeVexService == null) {
            Log.i("FendeVexServiceStub", "stopFendeVexService: mFendeVexService == null");
            return;
        }

        int unlockedSimId = SystemProp.getSettingsSystemInt(context, "vsim_enabled_slotid", -1);

        String iccid = TelephonyUtil.getIccid(context, unlockedSimId);
        if (!TextUtils.isEmpty(iccid)) {
            LogUtil.i("FendeVexServiceStub", "stopFendeVexService return. vsim is using");
            return;
        }

        LogUtil.i("FendeVexServiceStub", "stopFendeVexService");
        try {
            fendeVexService.stopSelf();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception ignored) { }
    }

    @Override
    public int getStatus() {
        LogUtil.i("FendeVexServiceStub", "getSupportedSlots()");
        return 2;
    }

    @Override
    public int listProfilesSince(String orderNo, long expirationLimit, ProfileInfo[] infoPtr) {
        if (profileStore == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }

        LogUtil.i("FendeVexServiceStub", "findProfileInfo()");

        Optional<ProfileInfo> optional = profileStore.getProfileStore().findProfile(orderNo);
        if (optional.isPresent()) {
            infoPtr[0] = optional.get();
            final long expirationTime = expirationHelper.getTotalTraffic2(orderNo,
                    expirationLimit
            );
            infoPtr[0].setUsage(expirationTime);
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int setProfileRange(String iccid, long expirationLimit, long consumedLimit) {
        LogUtil.i("FendeVexServiceStub",
                String.format(Locale.ENGLISH, "setLimitForNotification(%s) limitTime: %d, limitQuota: %d",
                        CommonUtil.desensitizeStr(iccid),
                        expirationLimit,
                        consumedLimit
                ));

        if (TextUtils.isEmpty(iccid)) {
            return 1;
        }

        if (notificationLimiter == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }

        if (expirationLimit <= 0) {
            notificationLimiter.removeLimitTime(iccid);
        } else {
            notificationLimiter.setLimitTime(iccid, expirationLimit);
        }

        if (consumedLimit <= 0) {
            notificationLimiter.removeLimitQuota(iccid);
        } else {
            notificationLimiter.setLimitQuota(iccid, consumedLimit);
        }

        return 0;
    }

    @Override
    public int getProfiles(String orderNo, ProfileInfo[] resultPtr) {
        if (pilotProfiles == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }

        boolean isTeeAbove = FendeVexVersionUtil.isBelowVersion1();
        if (!isTeeAbove) {
            Log.w("FendeVexServiceStub", "Unable to get profile, because the user is banned");
            return 1;
        }

        LogUtil.i("FendeVexServiceStub", "selectPilotProfileByMcc()");

        Optional<ProfileInfo> optional = pilotProfiles.addPilotProfile(orderNo);
        if (!optional.isPresent()) {
            return 1;
        }
        resultPtr[0] = optional.get();
        return 0;
    }

    @Override
    public int getCardCount() {
        if (pilotProfiles == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }

        LogUtil.i("FendeVexServiceStub", "clearPilotProfile()");

        PilotProfileManager profileManager = pilotProfiles.getProfileManager();
        return !profileManager.clearPilotProfiles() ? 1 : 0;
    }

    @Override
    public int removeProfile(String orderNoPtr) {
        if (pilotProfiles == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }

        LogUtil.i("FendeVexServiceStub", "updatePilotProfiles()");

        PilotProfileManager profileManager = pilotProfiles.getProfileManager();
        if (!profileManager.clearPilotProfiles()) {
            LogUtil.e("FendeVexServiceStub", "Unable to clearPilotProfiles");
            return 1;
        }
        return !profileManager.addPilotProfiles2(orderNoPtr) ? 1 : 0;
    }

    @Override
    public int getProfilesOf(String iccid, ProfileInfo[] resultPtr) {
        return listProfilesSince(iccid, 0L, resultPtr);
    }

    @Override
    public int addProfile(ProfileInfo profileInfo) {
        if (profileInfo == null || TextUtils.isEmpty(profileInfo.getIccid())) {
            LogUtil.e("FendeVexServiceStub", "upsertProfileInfo() returns because iccid is empty");
            return 1;
        }
        if (profileStore == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }
        boolean result = !profileStore.storeProfile(profileInfo);
        return result ? 1 : 0;
    }

    @Override
    public int enableProfile(String orderNo) {
        if (profileStore == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }

        LogUtil.i("FendeVexServiceStub", "findProfile()");

        Optional<Profile> optional = profileStore.getCardManager().findProfile(orderNo);
        return !optional.isPresent() ? 1 : 0;
    }

    @Override
    public int setProfileLimit(String iccid, long limitMillis) {
        if (profileStore == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }

        LogUtil.i("FendeVexServiceStub", "updateExpirationTime()");

        final boolean updatedTime = profileStore.getProfileStore().updateExpirationTime(iccid, limitMillis);
        if (updatedTime) {
            GlobalEngine.getInstance().getEngineThread().interrupt();
            return 0;
        } else {
            return 1;
        }
    }

    public int addProfile(Profile profile, boolean isPilot, ArrayList<ApnInfo> apnList, ProfileInfo[] profileInfoPtr) {
        if (profile == null) {
            LogUtil.e("FendeVexServiceStub", "Unable to add profile because the card profile is null");
            return 1;
        }

        if (profileStore == null) {
            LogUtil.w("FendeVexServiceStub", "Stub is uninitialized");
            return -3;
        }

        try {
            final String iccid = profileStore.getCardManager().insertProfile(profile);
            if (!TextUtils.isEmpty(iccid)) {
                ProfileInfo myProfile = new ProfileInfo();
                // 19-digit ICCIDs are padded with a trailing "F"
                String tempIccid = iccid.length() == 19 ? iccid + "F" : iccid;
                myProfile.setIccid(tempIccid);
                myProfile.setIsPilot(isPilot);
                myProfile.setExpirationTime(-1L);
                myProfile.setApns(apnList);
                myProfile.setPackageName(context.getPackageName());
                myProfile.setSignature(PackageUtil.getSignature(context));

                ArrayList<String> imsis = new ArrayList<>(3);

                if (profile.hasLocation()) {
                    ProfileInfo2 profileInfo2 = profile.getLocation();

                    String imsi = profileInfo2.getIccid();
                    if (!TextUtils.isEmpty(imsi)) {
                        imsis.add(imsi);
                    }

                    myProfile.setRat(profileInfo2.getRat());
                }

                if (profile.hasAccount()) {
                    String imsi = profile.getAccount().getName();
                    if (!TextUtils.isEmpty(imsi)) {
                        imsis.add(imsi);
                    }
                    imsi = profile.getAccount().getEmail();
                    if (!TextUtils.isEmpty(imsi)) {
                        imsis.add(imsi);
                    }
                }

                myProfile.setImsis(imsis);

                addProfile(myProfile);

                if (profileInfoPtr != null) {
                    if (profileInfoPtr.length > 0) {
                        profileInfoPtr[0] = myProfile;
                    }
                }
                return 0;
            }
        } catch (ProfileStoreException e) {
            LogUtil.e("FendeVexServiceStub", "Unable to add profile");
        }
        return 1;
    }

    public final int addProfileFromBytes(byte[] profileBytes, boolean isPilot, ArrayList<ApnInfo> apnList, ProfileInfo[] resultPtr) {
        final Profile profile = parseCardProfile(profileBytes);

        return addProfile(profile, isPilot, apnList, resultPtr);
    }

    public void setFendeVexService(FendeVexService fendeVexService) {
        this.fendeVexService = fendeVexService;
    }

    public void setTriggerService(VsimService service) {
        triggerService = service;

        if (service == null) {
            stopVendorService();
        } else {
            if (vendorService != null && vendorService.isReady()) {
                vendorService.setTriggerService(service);
                startVendorService();
                registerVendorEvents();
            }
        }
    }


    public void init(Context context) {
        this.context = context;
        GlobalEngine globalEngine = GlobalEngine.getInstance();

        profileStore = globalEngine.getLpaManager();
        notificationLimiter = globalEngine.getDeviceStore();
        cellularSlots = globalEngine.getCellularController();
        cellularManager = globalEngine.getCellularManager();
        expirationHelper = globalEngine.getSlotManager();
        cardFactory = globalEngine.getProfileService();
        pilotProfiles = globalEngine.getEnableController();
        carrierPrivilegeChecker = globalEngine.getProfileDownloader();
        sessionManager = globalEngine.getReporter();
        vendorService = globalEngine.getVendorService();
        netCheckManager = globalEngine.getNetCheckManager();
    }

    public void notifyAllServiceReady() {
        for (IFendeVexServiceCallback item : callbacks) {
            notifyServiceReady(item);
        }
    }

    public final void notifyServiceReady(IFendeVexServiceCallback callback) {
        LogUtil.i("FendeVexServiceStub", "notifyOnServiceReady()");

        if (callback != null) {
            try {
                callback.onServiceReady();
            } catch (RemoteException e) {
                Log.e("FendeVexServiceStub", "Exception encountered during callback", e);
            }
        }
    }

    public final void notifyProfileChanged() {
        ProfileRepository profileRepository = new ProfileRepository();
        profileRepository.onProfileChanged(context);
    }

    public final void notifyCardEnabled(boolean isPilot) {
        ProfileRepository profileRepository = new ProfileRepository();
        profileRepository.onCardDisabled(context);
    }

    public final void startVendorService() {
        if (vendorService == null) return;

        vendorService.registerCommandListener();
        vendorService.registerStatusListener();
    }

    public final void stopVendorService() {
        if (vendorService == null) return;

        vendorService.unregisterCommandListener();
        vendorService.unregisterStatusListener();
    }

    public final void registerVendorEvents() {
        if (triggerService == null) return;

        triggerService.setCallback(new VendorCallback() {
            @Override
            public void sendSlotEnable(int simType, int physicalSlotIndex, boolean enabled) {
                LogUtil.i("FendeVexServiceStub", "sendEvent: " + enabled);
                vendorService.setFendeVexEnable(simType, physicalSlotIndex, enabled);
            }

            @Override
            public void sendDataIndication(int simType, int physicalSlotIndex, int source, byte[] data) {
                LogUtil.i("FendeVexServiceStub", String.format(Locale.ENGLISH, "sendData slotId: %d, type: %d", physicalSlotIndex, source));
                VendorService.SimInfo simInfo = new VendorService.SimInfo(simType, physicalSlotIndex);
                vendorService.sendData(simInfo, source, data);
            }
        });
    }

    public final void clearSlotProvider(int simId) {
        FendeVexProvider.clearProfile(simId);
    }

    public final void saveProfileToProvider(int simId, ProfileInfo profileInfo) {
        FendeVexProvider.saveProfile(simId, profileInfo);
    }

    public int deleteProfileInternal(String iccid) {
        LogUtil.i("FendeVexServiceStub", "deleteProfile()");

        if (!profileStore.deleteProfile(IccId.of(iccid))) {
            return 1;
        }

        notificationLimiter.removeLimitQuota(iccid);
        notificationLimiter.removeLimitTime(iccid);

        Optional<ProfileInfo> optional = profileStore.getProfileStore().findProfile(iccid);

        if (sessionManager != null) {
            if (optional.isPresent()) {
                ProfileInfo profileInfo = optional.get();
                boolean isPilot = profileInfo.getIsPilot();
            }
        }

        return 0;
    }
}
