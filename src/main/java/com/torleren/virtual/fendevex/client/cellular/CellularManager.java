/*
 * Follows SIM state broadcasts for a slot that holds a virtual card from the registry. Once
 * telephony reports that card's ICCID, it sets up the card's APN, waits for it to become the
 * default data subscription with roaming on, and watches its service state. prepare() records the
 * slot and the physical SIM's subscription, drops earlier registrations, and registers this
 * receiver and a card-remove callback; finish() clears both ids and releases the same
 * registrations. Retry counters, the ready flag and the pending absence check are shared between
 * the broadcast thread, the worker thread and the thread pool, and cancelCheckFuture resets them.
 * Failed checks end in a SIM_UNAVAILABLE broadcast carrying a reason.
 */
package com.torleren.virtual.fendevex.client.cellular;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.common.base.Optional;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.CommonRunnable;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.VendorService;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

import app.activation.PilotLatch;
import app.fendevex.ApnUtil;
import app.fendevex.RetryHandler;
import app.fendevex.WorkerThread;

import fendevex.FendeVexPhoneStateListener;
import fendevex.FendeVexPreferences;

public class CellularManager extends BroadcastReceiver {
  public static final String TAG = CellularManager.class.getSimpleName();

  public final Context context;
  public final CardRegistry cardRegistry;
  public final FendeVexPreferences profileManager;
  public final VendorService vendorService;
  public final WorkerThread handler;
  public final DefaultDataChangedReceiver defaultDataReceiver;
  public final TelephonyManager telephonyManager;
  public final SparseArray<FendeVexPhoneStateListener> phoneStateListeners = new SparseArray<>(2);
  /**
   * Slot chosen by prepare. finish sets it to -1, so the absence check in onReceive then matches
   * no slot.
   */
  public int slotId;
  /**
   * Subscription of the physical SIM, -1 when unknown. SIM events carrying it are not handled as
   * vSIM events.
   */
  public int pSimSubId = -1;
  /**
   * Counts runs of the data-roaming check. Only cancelCheckFuture resets it, so the limit of 11
   * covers every onLoaded since the last reset.
   */
  public int timesCheckDataRoaming;
  /**
   * Caps onDataRoamingFail at three calls. Nothing in this class resets it.
   */
  public int dataRoamingFailCount;
  /**
   * Counts the ICCID-mismatch rechecks that onLoaded schedules; onLoaded caps it at 30.
   */
  public int iccidRetryCount;
  /**
   * Set once the slot reports the vSIM's ICCID. It gates the absence check in onReceive and the
   * service-state latch.
   */
  public boolean simStateReady;
  public ScheduledFuture<?> checkFuture;

  public CellularManager(Context context, CardRegistry cardRegistry, FendeVexPreferences profileManager, VendorService vendorService) {
    this.context = context;
    this.cardRegistry = cardRegistry;
    this.profileManager = profileManager;
    this.vendorService = vendorService;
    this.handler = new WorkerThread();
    this.defaultDataReceiver = new DefaultDataChangedReceiver(context, handler, profileManager);
    this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  /**
   * Runs onLoaded again on the thread pool after one second. onLoaded bounds this chain through
   * iccidRetryCount, so a slot whose ICCID never matches stops after 30 rechecks, about 30
   * seconds.
   */
  public final void checkAgainIccidNotEqualsAfterLoaded(int slotId, int subscriptionId) {
    int kCheckAgainDelayMillis = 1000;
    ThreadManager.getInstance().start(new CommonRunnable() {
      @Override
      public boolean onRequest() {
        LogUtil.i(TAG, "checkAgainIccidNotEqualsAfterLoaded: " + subscriptionId);
        onLoaded(context, slotId, subscriptionId);
        return true;
      }
    }, kCheckAgainDelayMillis);
  }

  /**
   * Keeps at most one absence check pending. It stays true after a mismatch is reported, so no
   * further check starts until cancelCheckFuture clears it.
   */
  public volatile boolean isCheckSimAbsent;
  /**
   * Does nothing when no ICCID is stored for the slot. After delayMillis, the pool task rereads
   * the stored ICCID, since it may have been removed in the meantime, and compares it with the
   * ICCID telephony reports now. A difference broadcasts SIM_UNAVAILABLE with the given reason; a
   * match clears the pending flag.
   */
  public final void checkVSimStatusAfterAbsent(int slotId, String reason, int delayMillis) {
    Optional<String> iccidStore = profileManager.getProfileIccid(slotId);
    if (!iccidStore.isPresent()) {
      LogUtil.i(TAG, "checkVSimStatusAfterAbsent no profile enable");
      return;
    }
    LogUtil.i(TAG, "checkVSimStatusAfterAbsent mIsCheckSimAbsent: " + isCheckSimAbsent);
    if (isCheckSimAbsent) return;
    isCheckSimAbsent = true;
    checkFuture = ThreadManager.getInstance().start(new CommonRunnable() {
      @Override
      public boolean onRequest() {
        Optional<String> iccidStore = profileManager.getProfileIccid(slotId);
        if (!iccidStore.isPresent()) {
          isCheckSimAbsent = false;
          return true;
        }
        String iccid = TelephonyUtil.getIccid(context, slotId);
        // When the settings value disable_iccid equals 0, the ICCID that was read is replaced with
        // an empty one before the comparison.
        if (SystemProp.getSettingsSystemInt(context, "disable_iccid", -1) == 0) {
          LogUtil.i(TAG, "disable_iccid just for test >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
          iccid = "";
        }
        String iccidp = iccidStore.get();
        LogUtil.i(TAG,
            "checkVSimStatusAfterAbsent iccidStore: "
                + CommonUtil.desensitizeStr(iccidp));
        if (!TextUtils.equals(iccid, iccidp)) {
          sendSimUnavailable(reason);
        } else {
          isCheckSimAbsent = false;
        }
        return true;
      }
    }, delayMillis);
  }

  /**
   * The call is counted even when nothing is stored for the slot. The broadcast goes out only
   * while the slot still reports the stored ICCID, so a failure seen after the card has left the
   * slot is not reported.
   */
  public final void onDataRoamingFail(int slotId, String reason) {
    int kMaxFailTimes = 3;
    if (dataRoamingFailCount >= kMaxFailTimes) return;
    dataRoamingFailCount++;

    Optional<String> iccidStore = profileManager.getProfileIccid(slotId);
    if (!iccidStore.isPresent()) return;
    String iccid = TelephonyUtil.getIccid(context, slotId);
    String iccidp = iccidStore.get();
    LogUtil.i(TAG, "getDataRoamingEnabled fail iccidStore: "
        + CommonUtil.desensitizeStr(iccidp));
    if (TextUtils.equals(iccid, iccidp)) {
      sendSimUnavailable(reason);
    }
  }

  public synchronized void finish(int slotId) {
    LogUtil.i(TAG, String.format(Locale.ENGLISH, "finish(slotId: %d)", slotId));

    this.slotId = -1;
    this.pSimSubId = -1;

    cancelCheckFuture();
    release(slotId);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The slot comes from the "phone" extra; the "slot" extra is only logged.
    int pSlotId = intent.getIntExtra("phone", -1);
    int aSlotId = intent.getIntExtra("slot", -1);
    LogUtil.i(TAG, ">>>>>> slotId slotId: " + pSlotId + " slotId2: " + aSlotId);
    int subscriptionId = intent.getIntExtra("subscription", -1);
    String ss = intent.getStringExtra("ss");
    LogUtil.i(TAG, String.format(Locale.ENGLISH,
        "onReceive(slot: %d, subscription: %d, ss: %s)", pSlotId, subscriptionId, ss));
    // Events for slots where the registry holds no card are dropped.
    if (!cardRegistry.hasCard(pSlotId)) return;

    LogUtil.i(TAG, "currentSlotId: " + slotId
        + " simStateReady: " + simStateReady
        + " pSimSubId: " + pSimSubId);
    // Example: with slotId 0 and simStateReady true, an ABSENT event for phone 0, or any event
    // carrying the physical SIM's subscription, clears the ready flag. It then checks after 15
    // seconds whether the vSIM's ICCID is still present.
    if (slotId == pSlotId && simStateReady &&
        (TextUtils.equals(ss, "ABSENT") || pSimSubId == subscriptionId)) {
      simStateReady = false;
      checkVSimStatusAfterAbsent(pSlotId, "SIM_UNAVAILABLE_UNKNOW", 15000);
    }
    // Subscription ids below 0 or above 2147482647 end the handling here.
    if (subscriptionId < 0 || subscriptionId > 2147482647) return;

    // Events of the physical SIM are ignored
    if (pSimSubId == subscriptionId) return;
    // Only LOADED does any work; IMSI and ABSENT reach hooks that just log.
    switch (ss) {
      case "LOADED":
        onLoaded(context, pSlotId, subscriptionId);
        break;
      case "IMSI":
        onImsi(pSlotId, subscriptionId);
        break;
      case "ABSENT":
        onAbsent(pSlotId, subscriptionId);
      default:
        break;
    }
  }

  public final void onAbsent(int slotId, int subscriptionId) {
    LogUtil.i(TAG, "onAbsent()");
  }

  public final void onImsi(int slotId, int subscriptionId) {
    LogUtil.i(TAG, "onImsi()");
  }

  /**
   * Needs a loaded card with profile info, and an ICCID that is non-empty after IccId.of
   * normalizes it. If telephony reports a different ICCID for the slot, a delayed recheck is
   * scheduled each time until iccidRetryCount reaches 30. After that it returns without doing
   * anything.
   */
  public final void onLoaded(Context context, int slotId, int subscriptionId) {
    Optional<CardRegistry.CardInfo> cardInfoOptional = cardRegistry.getCard(slotId);
    if (!cardInfoOptional.isPresent()) return;
    CardRegistry.CardInfo cardInfo = cardInfoOptional.get();

    ProfileInfo profileInfo = cardInfo.getProfileInfo();
    if (profileInfo == null) return;

    String virtualIccid = IccId.of(cardInfo.getIccid()).toString();
    if (TextUtils.isEmpty(virtualIccid)) return;
    String rIccid = TelephonyUtil.getIccid(context, slotId);
    if (!virtualIccid.equals(rIccid)) {
      String log = String.format(Locale.ENGLISH,
          "onReceive(slot: %d, subscription: %d) not vSIM: vIccid = %s, rIccid = %s",
          slotId, subscriptionId, CommonUtil.desensitizeStr(virtualIccid),
          CommonUtil.desensitizeStr(rIccid));
      LogUtil.i(TAG, log);
      int iccidNotEqualsMaxLoop = 30;
      if (iccidRetryCount < iccidNotEqualsMaxLoop) {
        iccidRetryCount++;
        checkAgainIccidNotEqualsAfterLoaded(slotId, subscriptionId);
      }
      return;
    }
    LogUtil.i(TAG, "onLoaded()");
    // Marks the vSIM as present before any setup, so a later ABSENT or physical-SIM event on this
    // slot starts an absence check.
    simStateReady = true;
    ArrayList<ApnInfo> apns = profileInfo.getApns();
    if (apns != null && !apns.isEmpty()) {
      // Only the profile's first APN is configured, and only when both its APN name and MCC/MNC
      // are non-empty. The runnable throws to make the handler try again, up to 20 times, every 3
      // seconds.
      ApnInfo apnInfo = profileInfo.getApns().get(0);
      String apn = apnInfo.getApn();
      String mccMnc = apnInfo.getMccMnc();
      if (!TextUtils.isEmpty(apn) && !TextUtils.isEmpty(mccMnc)) {
        int kRetryDelayMs = 3000;
        int kMaxRetry = 20;
        // Retries the APN setup until it succeeds
        new RetryHandler(handler.getLooper(), new Runnable() {
          @Override
          public void run() {
            if (!ApnUtil.configureApn(slotId, apn, mccMnc)) throw new RuntimeException();
          }
        }, kMaxRetry, kRetryDelayMs).start(true);
      }
    }

    // Lets the receiver turn roaming on once the default data subscription switches to this one.
    defaultDataReceiver.register(slotId, subscriptionId);
    int kMaxCheckDataRoaming = 11;
    int kCheckDataRoamingRetries = 10;
    int kCheckDataRoamingIntervalMs = 3000;
    // Waits until the vSIM is the default data subscription with data roaming enabled
    new RetryHandler(handler.getLooper(), new Runnable() {
      @Override
      public void run() {
        timesCheckDataRoaming++;
        int defaultDataSubId = TelephonyUtil.getDefaultDataSubId();
        LogUtil.i(TAG, String.format(Locale.ENGLISH,
            "current subId: %d, default subId: %d, mTimesCheckDataRoaming: %d",
            subscriptionId, defaultDataSubId, timesCheckDataRoaming));
        if (subscriptionId != defaultDataSubId) {
          if (timesCheckDataRoaming < kMaxCheckDataRoaming) {
            throw new RuntimeException();
          } else {
            LogUtil.i(TAG, "checkVSimStatusAfterDataRoamingFail default data subId fail");
          }
          // Reached only once the limit is hit, because below it the throw above ends the run.
          onDataRoamingFail(slotId, "SIM_UNAVAILABLE_DDS_FAIL");
          return;
        }

        int defaultDataSlotId = TelephonyUtil.getSlotId(defaultDataSubId);
        boolean dataRoamingEnabled = TelephonyUtil.getDataRoamingEnabled(CellularManager.this.context, defaultDataSlotId);
        if (dataRoamingEnabled) {
          LogUtil.i(TAG, "checkVSimStatusAfterDataRoamingFail roaming ok");
        } else {
          if (timesCheckDataRoaming < kMaxCheckDataRoaming) {
            TelephonyUtil.setDataRoamingEnabled(CellularManager.this.context, true);
            throw new RuntimeException();
          } else {
            LogUtil.i(TAG, "checkVSimStatusAfterDataRoamingFail roaming fail");
          }
          onDataRoamingFail(slotId, "SIM_UNAVAILABLE_ROAMING_FAIL");
        }
      }
    }, kCheckDataRoamingRetries, kCheckDataRoamingIntervalMs).start(false);
    registerPhoneStateListener(this.context, slotId, subscriptionId);
  }

  /**
   * Calls release first, so repeated prepares don't register the receiver or the listeners twice.
   * An invalid subscription id leaves pSimSubId as it was, which is -1 after finish. A card
   * removal reported by the vendor service starts an absence check with no delay.
   */
  public synchronized void prepare(int slotId, int subscriptionId) {
    LogUtil.i(TAG, String.format(Locale.ENGLISH,
        "prepare(slotId: %d, pSimSubId: %d)", slotId, subscriptionId));

    this.slotId = slotId;
    if (ValidationUtil.isValidSubId(subscriptionId)) {
      this.pSimSubId = subscriptionId;
    }

    cancelCheckFuture();
    release(slotId);

    IntentFilter intentFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
    context.registerReceiver(this, intentFilter);
    vendorService.setCardRemoveListener(
        new VendorService.OnCardRemoveListener() {
          @Override
          public void onCardRemove() {
            checkVSimStatusAfterAbsent(
                slotId, "SIM_UNAVAILABLE_CARD_REMOVED", 0);
          }
        });
  }

  /**
   * Replaces any listener for the same subscription, so each subscription has at most one. While
   * the vSIM is ready and the service state is in service, the shared PilotLatch is counted down;
   * the count check stops it at zero.
   */
  public void registerPhoneStateListener(final Context context, final int slotId, final int subscriptionId) {
    unregisterPhoneStateListener(subscriptionId);
    LogUtil.i(TAG,
        String.format(Locale.ENGLISH, "registerPhoneStateListener(subId: %d)", subscriptionId));
    FendeVexPhoneStateListener listener = new FendeVexPhoneStateListener(context, slotId, subscriptionId) {
      @Override
      public void onServiceStateChanged(ServiceState pServiceState) {
        super.onServiceStateChanged(pServiceState);

        int state = pServiceState.getState();
        LogUtil.i(TAG, "onServiceStateChanged: " + state
            + ", mSimStateReady: " + simStateReady);
        if (simStateReady && state == ServiceState.STATE_IN_SERVICE) {
          if (PilotLatch.latch.getCount() > 0) PilotLatch.latch.countDown();
        }
      }
    };

    TelephonyManager mgr = telephonyManager.createForSubscriptionId(subscriptionId);
    mgr.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE);
    phoneStateListeners.put(subscriptionId, listener);
  }

  /**
   * Resets the counters and flags before cancelling, so the next load counts from zero.
   * cancel(true) interrupts a check that is already running, and checkFuture itself stays set.
   */
  public final void cancelCheckFuture() {
    timesCheckDataRoaming = 0;
    iccidRetryCount = 0;
    simStateReady = false;
    isCheckSimAbsent = false;
    if (checkFuture != null) {
      try {
        boolean ret = checkFuture.cancel(true);
        LogUtil.i(TAG, "ScheduledFutureCheckVSimStatus.cancel: " + ret);
      } catch (Exception e) {
        LogUtil.e(TAG, "ScheduledFutureCheckVSimStatus.cancel: " + e);
      }
    }
  }

  /**
   * Sent only to this app's own package. FLAG_INCLUDE_STOPPED_PACKAGES lets it reach the package
   * even when the package is stopped. A failed send is logged, and checkFuture is cleared either
   * way.
   */
  public final void sendSimUnavailable(String reason) {
    LogUtil.i(TAG, "sendSimUnavailable: " + reason);
    try {
      Intent intent = new Intent("com.torleren.action.SIM_UNAVAILABLE");
      intent.putExtra("sim_unavailable", reason);
      intent.setPackage(GlobalEngine.getInstance().getContext().getPackageName());
      intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      GlobalEngine.getInstance().getContext().sendBroadcast(intent);
    } catch (Exception e) {
      LogUtil.e(TAG, "sendSimUnavailable", e);
    }
    checkFuture = null;
  }

  public final void release(int slotId) {
    // Walks backwards because unregisterPhoneStateListener removes the entry, which would shift
    // the later indices.
    for (int i = phoneStateListeners.size() - 1; i >= 0; i--) {
      unregisterPhoneStateListener(phoneStateListeners.keyAt(i));
    }
    try {
      // Unregistering a receiver that is not registered throws. Ignoring that lets release run
      // after finish or before the first prepare.
      context.unregisterReceiver(this);
    } catch (Exception ignore) {}
    defaultDataReceiver.unregister();
    vendorService.setCardRemoveListener(null);
  }

  public final void unregisterPhoneStateListener(int subscriptionId) {
    LogUtil.i(TAG,
        String.format(Locale.ENGLISH, "unregisterPhoneStateListener(slotId: %d)", subscriptionId));
    // Uses a TelephonyManager for the same subscription, and LISTEN_NONE to stop callbacks, before
    // dropping the entry.
    FendeVexPhoneStateListener listener = phoneStateListeners.get(subscriptionId);
    if (listener != null) {
      TelephonyManager manager = telephonyManager.createForSubscriptionId(subscriptionId);
      manager.listen(listener, PhoneStateListener.LISTEN_NONE);
      phoneStateListeners.remove(subscriptionId);
    }
  }
}
