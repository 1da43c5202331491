/*
 * Binder-side profile operations: download by activation code, enable, disable, delete and query.
 * Most collaborators come from the GlobalEngine singleton. Enabling builds a SimCard from the
 * stored profile and hands it to triggerService, which must first be set through
 * setTriggerService. It then records the slot, caller uid and order number, and disableProfile
 * clears that record again. When offline, enablePilotProfile enables a pilot profile, waits on
 * PilotLatch, downloads the real profile and enables it. Results are 0 on success and negative
 * codes otherwise.
 */
package app.activation;

import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.torleren.lpa.LPAService;
import com.torleren.lpa.notification.NotificationEvent;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.NotificationHelper;
import com.torleren.virtual.fendevex.client.FendeVexProvider;
import com.torleren.virtual.fendevex.client.VendorService;
import com.torleren.virtual.fendevex.client.cellular.CardRegistry;
import com.torleren.virtual.fendevex.client.cellular.CellularManager;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileState;

import io.vsim.card.CardException;
import io.vsim.profile.Profile;

import app.apdu.CardFactory;
import app.apdu.SimCard;
import app.pilot.PilotManager;
import app.download.ProfileDownloader;
import app.notify.NotificationManager2;
import app.notify.NotificationRecord;
import app.profile2.ProfileFilter;
import app.profile2.ProfileManager;
import privilege.PrivilegeChecker;
import profilecheck.CheckProfileManager;
import fendevex.FendeVexPreferences;
import fendevex.TrafficCalculator;
import report.EventListener;
import vsim.VendorCallback;
import vsim.VsimService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LpaServiceStub extends Binder {

  public final Context context;
  public final ProfileManager profileRepository;
  public final PilotManager pilotManager;
  public final CardRegistry cellularSlots;
  public final CellularManager cellularManager;
  public final CardFactory cardFactory;
  public final PrivilegeChecker carrierPrivilegeChecker;
  public final EventListener eventListener;
  public final TrafficCalculator profileTimeHelper;
  public ProfileDownloader profileDownloader;
  public NotificationManager2 notificationSender;
  public CheckProfileManager carrierVerifier;
  /**
   * Stays null until setTriggerService supplies it. While it is null, isServiceReady is false, so
   * enables return -2 and disables return -2.
   */
  @Nullable
  public VsimService triggerService;
  public VendorService vendorService;
  public FendeVexPreferences slotManager;
  public int callingUid;
  public final List<Object> pendingTasks = new ArrayList<>();
  public final Map<String, String> extras = new HashMap<>();

  /**
   * Only the downloader, notification manager and carrier verifier are built here for this stub.
   * Everything else is taken from the GlobalEngine instance.
   */
  public LpaServiceStub(Context context) {
    this.context = context;
    GlobalEngine engine = GlobalEngine.getInstance();
    profileRepository = engine.getLpaManager();
    pilotManager = engine.getEnableController();
    cellularSlots = engine.getCellularController();
    cellularManager = engine.getCellularManager();
    cardFactory = engine.getProfileService();
    carrierPrivilegeChecker = engine.getProfileDownloader();
    eventListener = engine.getReporter();
    profileTimeHelper = engine.getSlotManager();

    profileDownloader = new ProfileDownloader(context, profileRepository, carrierPrivilegeChecker);
    notificationSender = new NotificationManager2(context);
    notificationSender.triggerProcessing();
    carrierVerifier = new CheckProfileManager(context);
    vendorService = engine.getVendorService();
    slotManager = engine.getDeviceStore();
  }

  /**
   * Mutates each passed profile in place. It fills in total, today's and this month's traffic. It
   * marks the profile ENABLED only if its ICCID matches the profile loaded in cellularSlots,
   * ignoring case, and DISABLED otherwise. Pilot profiles get these updates but are left out of
   * the returned list.
   */
  public final List<ProfileInfo> filterVisibleProfiles(List<ProfileInfo> profiles) {
    Optional<ProfileInfo> disabledProfile = cellularSlots.getFirstProfileInfo();
    List<ProfileInfo> filteredProfiles = new ArrayList<>();
    for (ProfileInfo profile : profiles) {
      String iccid = profile.getIccid();
      profile.setUsage(profileTimeHelper.getTotalTraffic2(iccid, profile.getStartTime()));
      // Midnight today in the default time zone; for example, 14:37:05.123 becomes 00:00:00.000 of
      // the same day.
      Calendar calendarToday = Calendar.getInstance();
      calendarToday.set(Calendar.HOUR_OF_DAY, 0);
      calendarToday.set(Calendar.MINUTE, 0);
      calendarToday.set(Calendar.SECOND, 0);
      calendarToday.set(Calendar.MILLISECOND, 0);
      profile.setUsageToday(profileTimeHelper.getTotalTraffic2(iccid,
          calendarToday.getTimeInMillis()));
      Calendar calendarMonth = Calendar.getInstance();
      // Midnight on the first day of the current month. The six-argument set zeroes hours, minutes
      // and seconds but leaves milliseconds, hence the separate reset below.
      calendarMonth.set(calendarMonth.get(Calendar.YEAR), calendarMonth.get(Calendar.MONTH), calendarMonth.get(Calendar.DATE), 0,0,0);
      calendarMonth.set(Calendar.DAY_OF_MONTH, calendarMonth.getActualMinimum(Calendar.DAY_OF_MONTH));
      calendarMonth.set(Calendar.MILLISECOND, 0);
      profile.setUsageMonth(profileTimeHelper.getTotalTraffic2(iccid, calendarMonth.getTimeInMillis()));
      if (disabledProfile.isPresent()
          && disabledProfile.get().getIccid().equalsIgnoreCase(iccid)) {
        profile.setState(ProfileState.ENABLED.value());
      } else {
        profile.setState(ProfileState.DISABLED.value());
      }
      // A null pilot flag counts as not pilot, so such profiles stay in the list.
      Boolean pilot = profile.getIsPilot();
      if (pilot != null && pilot) {
        continue;
      }
      filteredProfiles.add(profile);
    }
    return filteredProfiles;
  }

  public final void sleepDefault() {
    sleep(2000);
  }

  /**
   * An interruption ends the wait early and is swallowed; Thread.sleep clears the interrupt flag
   * when it throws.
   */
  public final void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      // Do nothing
    }
  }

  /**
   * Uses one package of the calling uid plus its signature. enableProfileInternal treats a result
   * of -1 as no carrier privilege.
   */
  public final int checkCarrierPrivilege(ProfileInfo profileInfo) {
    String packageName = PackageUtil.getOneOfPackageNamesByUid(context, getCallerUid());
    String signature = PackageUtil.getSignature(context, packageName);
    return carrierVerifier.checkProfile(profileInfo, signature, packageName);
  }

  /**
   * Needs triggerService to be set and LPAService.bindLatch to be released within five seconds.
   * Each call can block for up to that long, and an interruption counts as not ready.
   */
  public final boolean isServiceReady() {
    try {
      return triggerService != null
          && LPAService.bindLatch.await(5000, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      LogUtil.i("LPAServiceStub", "checkTriggerServiceReady(): " + e.getMessage());
      return false;
    }
  }

  public final void resetSlot(int phoneId) {
    FendeVexProvider.clearProfile(phoneId);
  }

  /**
   * A DELETE notification is queued only when the pilot flag is explicitly false, and it is queued
   * before the delete is attempted. The stored extra JSON is removed only after a successful
   * delete when the flag is false or null. Returns 0 if the repository deleted the profile, else
   * -1.
   */
  public int deleteProfile(ProfileInfo profileInfo) {
    Boolean pilot = profileInfo.getIsPilot();
    if (pilot != null && !pilot) {
      notificationSender.enqueue(
          new NotificationRecord(NotificationEvent.DELETE, profileInfo.getDpAddress(),
              profileInfo.getMatchingId()));
    }

    boolean deleted = profileRepository.deleteProfile(IccId.of(profileInfo.getIccid()));

    if (deleted && !Boolean.TRUE.equals(pilot)) {
      GlobalEngine.getInstance().getDeviceStore().removeOpenCosExtraJson(profileInfo.getOrderNo());
    }

    return deleted ? 0 : -1;
  }

  /**
   * Returns -1 for an absent ICCID, -2 when the service is not ready and -3 without cellularSlots,
   * checked in that order.
   */
  public int disableProfile(IccId iccId) {
    if (!iccId.isPresent()) {
      LogUtil.w("LPAServiceStub", "Iccid is illegal");
      return -1;
    }
    if (!isServiceReady()) {
      LogUtil.w("LPAServiceStub", "No service connection established yet");
      return -2;
    }
    if (cellularSlots == null) {
      LogUtil.w("LPAServiceStub", "Stub is uninitialized");
      return -3;
    }

    boolean result = true;

    // Read before any unloading, so the pilot check below sees the profile that was loaded when
    // the call began.
    Optional<ProfileInfo> disableProfile = cellularSlots.getFirstProfileInfo();
    int phoneId = cellularSlots.findCard(iccId.get());
    // A negative slot means no slot holds this ICCID. Nothing is removed, result stays true, and
    // the call still pauses, notifies and returns 0.
    if (phoneId >= 0) {
      if (!triggerService.removeCard2(phoneId)) {
        result = false;
      } else {
        // Undoes what enableProfileInternal recorded: slot bookkeeping, the toggle, the enabled
        // uid and order number, and the slot profile saved in FendeVexProvider.
        cellularSlots.unloadCard(phoneId);
        profileRepository.getAppConfig().setToggle(false);
        GlobalEngine.getInstance().getDeviceStore().setOpenEnabledUid(-1);
        GlobalEngine.getInstance().getDeviceStore().setOpenEnabledOrderNo("");
        resetSlot(phoneId);
        cellularManager.finish(phoneId);
      }
    }

    if (result) {
      sleepDefault();

      boolean totally = false;
      if (disableProfile.isPresent()) {
        Boolean pilot = disableProfile.get().getIsPilot();
        // True only when the profile loaded at the start was a pilot profile.
        totally = pilot != null && pilot;
        if (eventListener != null) {
          if (!totally) {
            ProfileInfo p = disableProfile.get();
          }
        }
      }
      notifySimStateChanged(totally);
    }

    return result ? 0 : -1;
  }

  /**
   * Every failure returns -5 and deletes the pilot profile. Once the pilot has been enabled, it is
   * also disabled on each failure path. On success the pilot profile is deleted as well, and
   * outIccId[0] keeps the downloaded ICCID.
   */
  public final int enablePilotProfile(ActivationCode ac, int phoneId, String deviceInfo, String[] outIccId) {
    String packageName = PackageUtil.getOneOfPackageNamesByUid(context, getCallerUid());
    String signature = PackageUtil.getSignature(context, packageName);
    String mcc = TelephonyUtil.getCurrentMcc(context);
    // Wait budget in minutes for the latch below: 3 when the current MCC is valid, 10 otherwise.
    int timeout = MccUtil.isValidMcc(mcc) ? 3 : 10;
    Optional<ProfileInfo> pilotProfile = pilotManager.addPilotProfileForPlmn(mcc, packageName, signature);
    if (!pilotProfile.isPresent()) {
      LogUtil.e("LPAServiceStub", "Select pilot profile failed");
      return -5;
    }
    IccId pilotIccId = IccId.of(pilotProfile.get().getIccid());
    // The fresh latch is published before the enable, so a count-down during the enable reaches it
    // and a count-down from an earlier attempt cannot release this one.
    CountDownLatch latch = PilotLatch.latch = new CountDownLatch(1);
    // Goes straight to enableProfileInternal because findProfile drops pilot profiles, so
    // enableProfileById would return -4.
    int r = enableProfileInternal(phoneId, pilotProfile.get(), false);
    if (r != 0) {
      LogUtil.e("LPAServiceStub", "Enable pilot profile failed");
      pilotManager.deletePilotProfile(pilotIccId);
      return -5;
    }

    boolean checkStatus = false;
    try {
      // An interruption leaves checkStatus false, so it is handled the same as a timeout.
      checkStatus = latch.await(timeout, TimeUnit.MINUTES);
    } catch (InterruptedException e) {

    }

    if (!checkStatus) {
      LogUtil.e("LPAServiceStub", "Enable pilot failed timeout");
      disableProfile(pilotIccId);
      pilotManager.deletePilotProfile(pilotIccId);
      return -5;
    } else {
      LogUtil.i("LPAServiceStub", "Enable pilot profile succeed");
    }

    int maxTimes = 10;
    // Each attempt sleeps five seconds first, so ten attempts spend at least 50 seconds sleeping.
    // A result of -11 also stops the loop, but since it is not 0 it still fails below.
    for (int i = 0; i < maxTimes; i++) {
      sleep(5000);
      r = downloadProfile(ac, deviceInfo, outIccId);
      if (r == 0 || r == -11) {
        break;
      }
    }

    if (r != 0) {
      LogUtil.e("LPAServiceStub", String.format("Download failed after %s times", maxTimes));
      disableProfile(pilotIccId);
      pilotManager.deletePilotProfile(pilotIccId);
      return -5;
    }

    // outIccId[0] was filled by the successful download above.
    r = enableProfileById(phoneId, outIccId[0]);
    if (r != 0) {
      LogUtil.e("LPAServiceStub", "Enable profile failed");
      disableProfile(pilotIccId);
      pilotManager.deletePilotProfile(pilotIccId);
      outIccId[0] = null;
    } else {
      pilotManager.deletePilotProfile(pilotIccId);
    }
    return r == 0? 0 : -5;
  }

  /**
   * Returns -10 for an unparseable code and -1 for an empty output array; otherwise it returns the
   * downloader's code. Parsing is checked first, so a bad code with an empty array yields -10.
   */
  public int downloadFromActivationCode(String activationCode, String deviceInfo,
      String[] outIccId) {
    Optional<ActivationCode> result = ActivationCode.parse(activationCode);
    if (!result.isPresent()) {
      LogUtil.e("LPAServiceStub", "Format ac code error");
      return -10;
    }
    if (outIccId.length == 0) {
      LogUtil.e("LPAServiceStub", "The length of output iccId is not enough");
      return -1;
    }
    return downloadProfile(result.get(), deviceInfo, outIccId);
  }

  /**
   * On success, outIccId[0] holds the new ICCID, which the lookup below and the callers' follow-up
   * enables rely on.
   */
  public final int downloadProfile(ActivationCode ac, String deviceInfo, String[] outIccId) {
    LogUtil.i("LPAServiceStub", "Download profile");
    int r = profileDownloader.download(ac, getCallerUid(), deviceInfo, outIccId);
    if (r == 0) {
      Optional<ProfileInfo> profile = findProfile(outIccId[0]);
      if (profile.isPresent() && eventListener != null) {
        Boolean.TRUE.equals(profile.get().getIsPilot());
      }
    }
    return r;
  }

  /**
   * Guarded by the cellularSlots busy flag, so a concurrent enable gets -12. If the device store
   * holds a key for this ICCID and the caller can see the profile, it enables through
   * enableProfileWithAC with a CHANGE_AC device info and drops the key on success. Otherwise it
   * enables by ICCID.
   */
  public int enableProfile(int phoneId, String iccId) {
    LogUtil.i("LPAServiceStub", "enableProfile: " + iccId);
    if (cellularSlots.isBusy()) {
      LogUtil.e("LPAServiceStub", "FendeVex is busy");
      return -12;
    }
    cellularSlots.setBusy(true);
    String key = GlobalEngine.getInstance().getDeviceStore().getPref(iccId);
    if (!TextUtils.isEmpty(key) && findProfile(iccId).isPresent()) {
      // Change AC
      String[] output = {iccId};
      // Cleared before the call because enableProfileWithAC checks the flag itself and would
      // otherwise return -12.
      cellularSlots.setBusy(false);
      int r = enableProfileWithAC(phoneId, key, "{\"type\":\"CHANGE_AC\"}", output);
      if (r == 0) {
        GlobalEngine.getInstance().getDeviceStore().removeKey(iccId);
      }
      LogUtil.i("LPAServiceStub", "enableProfile with change AC: " + r);
      cellularSlots.setBusy(false);
      return r;
    } else {
      int r = enableProfileById(phoneId, iccId);
      cellularSlots.setBusy(false);
      return r;
    }
  }

  /**
   * Checks run in this order: service readiness (-2), the caller against the profile's package and
   * signature (-8), an online carrier check (-8), the stored Profile (-1) and building a SimCard
   * (-1).
   */
  public int enableProfileInternal(int phoneId, ProfileInfo info, boolean polling) {
    if (!isServiceReady()) {
      LogUtil.i("LPAServiceStub", "ClientService is not ready");
      return -2;
    }
    if (triggerService == null) {
      LogUtil.i("LPAServiceStub", "mTriggerService == null");
      return -2;
    }

    if (!carrierPrivilegeChecker.matches(getCallerUid(), info.getPackageName(), info.getSignature())) {
      LogUtil.e("LPAServiceStub", "No carrier privilege");
      return -8;
    }

    boolean pilot = Boolean.TRUE.equals(info.getIsPilot());
    // Skipped for pilot profiles and whenever no network is available, so offline only the local
    // match above applies.
    if (!pilot && NetworkUtil.isNetworkAvailable(context)) {
      if (checkCarrierPrivilege(info) == -1) {
        LogUtil.e("LPAServiceStub", "checkProfile: No carrier privilege");
        return -8;
      }
    }

    String iccid = info.getIccid();
    Optional<Profile> profile = profileRepository.getCardManager().findProfile(iccid);

    if (!profile.isPresent()) {
      LogUtil.e("LPAServiceStub", "The profile is null");
      return -1;
    }

    SimCard card = null;
    try {
      card = cardFactory.createCard(profile.get());
    } catch (CardException e) {
      LogUtil.e("LPAServiceStub", "Unable to make card", e);
    }
    if (card == null) {
      LogUtil.e("LPAServiceStub", "Unable to make card out of the profile");
      return -1;
    }

    // A caller without authorization is redirected to the slot already enabled, if the device
    // store reports a valid one; otherwise the requested phoneId stands.
    if (!carrierPrivilegeChecker.isAuthorized(getCallerUid())) {
      int _phoneId = slotManager.getEnabledSlotId();
      LogUtil.i("LPAServiceStub", "other enable slot: " + _phoneId);
      if (ValidationUtil.isValidSlot(_phoneId)) {
        phoneId = _phoneId;
      }
    }

    // Read after any redirect, so the sub id belongs to the slot actually used.
    int subId = TelephonyUtil.getSubId(phoneId);

    // The system setting vsim_enabled_slotid, -1 when missing, decides how the card is placed.
    int mode = SystemProp.getSettingsSystemInt(context, "vsim_enabled_slotid", -1);
    boolean result;
    long waitMs = 0;

    // A fixed vSIM slot is configured: the card is always swapped in place
    if (mode == 0 || mode == 1) {
      result = triggerService.swapCard2(phoneId, card);
      waitMs = 5000;
    } else {
      // A slot that already holds a vSIM card is reset when the phone reports no ICCID for it and
      // swapped otherwise. An empty slot gets an insert.
      if (triggerService.getCard2(phoneId).isPresent()) {
        String origin = TelephonyUtil.getIccid(context, phoneId);
        if (origin == null || origin.length() == 0) {
          result = triggerService.resetCard2(phoneId, card);
        } else {
          result = triggerService.swapCard2(phoneId, card);
        }
      } else {
        result = triggerService.insertCard2(phoneId, card);
      }
      waitMs = 2000;
    }

    if (result) {
      // If the currently loaded profile belongs to this app, its notification is stopped before
      // the new profile is recorded.
      if (cellularSlots.getFirstProfileInfo().isPresent()) {
        String curPackage = cellularSlots.getFirstProfileInfo().get().getPackageName();
        if (TextUtils.equals(context.getPackageName(), curPackage)) {
          notifyRefresh();
        }
      }

      // The bookkeeping that disableProfile later clears: slot contents, caller uid, order number,
      // the saved slot profile and the toggle.
      cellularSlots.loadCard(phoneId, iccid, profile.get(), info);
      slotManager.setOpenEnabledUid(getCallerUid());
      slotManager.setOpenEnabledOrderNo(info.getOrderNo());
      notifyProfileEnabled(phoneId, info);
      if (eventListener != null) {
        Boolean.TRUE.equals(info.getIsPilot());
      }
      cellularManager.prepare(phoneId, subId);

      profileRepository.getAppConfig().setToggle(true);

      // Interrupts the engine thread, then pauses 5000 or 2000 ms depending on the placement mode
      // before returning 0.
      GlobalEngine.getInstance().getEngineThread().interrupt();
      sleep(waitMs);
    }

    return result ? 0 : -1;
  }

  /**
   * Returns -4 when the lookup finds nothing. Visibility follows the caller's package and
   * signature, and pilot profiles are never found.
   */
  public final int enableProfileById(int phoneId, String iccid) {
    Optional<ProfileInfo> info = findProfile(iccid);
    if (!info.isPresent()) {
      LogUtil.e("LPAServiceStub", "Not found profile");
      return -4;
    }
    return enableProfileInternal(phoneId, info.get(), false);
  }

  /**
   * Busy-guarded like enableProfile. A stored profile matching the code is enabled directly, and
   * outIccId[0] then receives its order number. Otherwise it downloads and enables when online,
   * takes the pilot path when offline and the code allows it, and returns -5 in all other cases.
   */
  public int enableProfileWithAC(int phoneId, String ac, String deviceInfo, String[] outIccId) {
    LogUtil.i("LPAServiceStub", String.format("enableProfileWithAC[%s]", phoneId));
    if (cellularSlots.isBusy()) {
      LogUtil.e("LPAServiceStub", "FendeVex is busy");
      return -12;
    }
    cellularSlots.setBusy(true);
    Optional<ActivationCode> result = ActivationCode.parse(ac);
    int r = 0;
    if (!result.isPresent()) {
      LogUtil.e("LPAServiceStub", "Format ac code error");
      cellularSlots.setBusy(false);
      return -10;
    }
    ActivationCode activationCode = result.get();

    Optional<ProfileInfo> find = profileRepository.findProfileByActivationCode(activationCode);
    if (find.isPresent()) {
      ProfileInfo info = find.get();
      r = enableProfileInternal(phoneId, info, false);
      outIccId[0] = r == 0 ? info.getOrderNo() : null;
    } else {
      if (NetworkUtil.isNetworkAvailable(context)) {
        r = downloadProfile(activationCode, deviceInfo, outIccId);
        if (r == 0) {
          r = enableProfileById(phoneId, outIccId[0]);
        } else {
          outIccId[0] = null;
        }
      } else if (activationCode.canUsePilot()) {
        r = enablePilotProfile(activationCode, phoneId, deviceInfo, outIccId);
        if (r != 0) {
          outIccId[0] = null;
        }
      } else {
        // No network and no pilot profile allowed
        r = -5;
      }
    }

    // Each path after the busy check clears the flag: the parse failure clears it before
    // returning, and every other path reaches this line.
    cellularSlots.setBusy(false);

    return r;
  }

  public final Optional<ProfileInfo> findProfile(String iccId) {
    return queryProfile(iccId, null);
  }

  /**
   * An empty or null package name falls back to one of the caller uid's packages. The ICCID is
   * resolved through the profile store before filtering, and only the first visible match is
   * returned.
   */
  public Optional<ProfileInfo> queryProfile(String iccid, String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      packageName = PackageUtil.getOneOfPackageNamesByUid(context, getCallerUid());
    }
    String signature = PackageUtil.getSignature(context, packageName);

    List<ProfileInfo> result = queryProfiles(new ProfileFilter(
        profileRepository.getProfileStore().resolveIccid(iccid),
        packageName, signature));
    return result.isEmpty() ? Optional.absent() : Optional.of(result.get(0));
  }

  /**
   * The returned profiles have traffic and state filled in and exclude pilot profiles.
   */
  public final List<ProfileInfo> queryProfiles(ProfileFilter filter) {
    return filterVisibleProfiles(profileRepository.queryProfiles(filter));
  }

  /**
   * The binder caller's uid, this app's own outside a binder call; all package, signature and
   * privilege lookups here use it.
   */
  public int getCallerUid() {
    return Binder.getCallingUid();
  }

  /**
   * All profiles visible to the calling package and signature, with no ICCID filter.
   */
  public List<ProfileInfo> listProfiles() {
    String packageName = PackageUtil.getOneOfPackageNamesByUid(context, getCallerUid());
    String signature = PackageUtil.getSignature(context, packageName);
    return queryProfiles(new ProfileFilter(packageName, signature));
  }

  /**
   * Forwards the vSIM service's slot-enable and data-indication callbacks to vendorService, tagged
   * with the major and slot phone ids.
   */
  public final void registerTriggerListener() {
    if (triggerService == null) {
      return;
    }

    triggerService.setCallback(new VendorCallback() {
      @Override
      public void sendSlotEnable(int majorPhoneId, int phoneId, boolean isOpen) {
        LogUtil.i("LPAServiceStub", "sendEvent");
        VendorService.SimInfo simInfo = new VendorService.SimInfo(majorPhoneId, phoneId);
        vendorService.setFendeVexEnable(majorPhoneId, phoneId, isOpen);
      }

      @Override
      public void sendDataIndication(int majorPhoneId, int phoneId, int type, byte[] objects) {
        LogUtil.i("LPAServiceStub", String.format(Locale.ENGLISH, "sendData slotId: %d, type: %d", phoneId, type));

        vendorService.sendData(new VendorService.SimInfo(majorPhoneId, phoneId), type, objects);
      }
    });
  }

  /**
   * Registers both vendor listeners; closeVendorService unregisters them.
   */
  public final void reconnectVendorService() {
    if (vendorService == null) {
      return;
    }
    vendorService.registerCommandListener();
    vendorService.registerStatusListener();
  }

  /**
   * The saved slot profile is cleared again by resetSlot during disableProfile.
   */
  public final void notifyProfileEnabled(int slotId, ProfileInfo info) {
    FendeVexProvider.saveProfile(slotId, info);
  }

  public void setProperty(String property, String value) {
    extras.put(property, value);
  }

  /**
   * Null unregisters the vendor listeners. A non-null service is wired into vendorService and its
   * callbacks only if vendorService exists and reports ready; otherwise only the field changes.
   */
  public void setTriggerService(VsimService triggerService) {
    this.triggerService = triggerService;
    if (triggerService == null) {
      closeVendorService();
    } else {
      if (vendorService != null && vendorService.isReady()) {
        vendorService.setTriggerService(triggerService);
        reconnectVendorService();
        registerTriggerListener();
      }
    }
  }

  public final void notifySimStateChanged(boolean pilot) {
    NotificationHelper helper = new NotificationHelper();
    helper.stopLPANotification(context);
  }
  public final void notifyRefresh() {
    NotificationHelper helper = new NotificationHelper();
    helper.stopFendeVexNotification(context);
  }

  public final void closeVendorService() {
    if (vendorService == null) {
      return;
    }
    vendorService.unregisterCommandListener();
    vendorService.unregisterStatusListener();
  }
}
