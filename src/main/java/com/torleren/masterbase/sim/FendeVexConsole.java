/*
 * Keeps one client per process that binds to the local FendeVexService and passes SIM profile,
 * slot and time requests to its binder. A missing binder becomes ResultCode.SERVICE_NULL, and a
 * call that throws becomes UNEXPECTED_EXCEPTION. getInstance creates the single instance and can
 * start a background bind. serviceConnection stores the binder, registers mServiceCallback and
 * releases the static serviceReady latch. When the service reports it is ready, mServiceCallback
 * notifies the global listener and then the added ones. On disconnect the binder is dropped, a
 * fresh latch is installed and a rebind is scheduled unless stopFendeVexService ran. Most calls
 * read fendeVexService without waiting; only getUDID and the recovery path in enableCard block on
 * the latch.
 */
package com.torleren.masterbase.sim;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.CommonRunnable;
import com.torleren.virtual.fendevex.IFendeVexService;
import com.torleren.virtual.fendevex.IFendeVexServiceCallback;
import com.torleren.virtual.fendevex.client.FendeVexService;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FendeVexConsole {

  /**
   * Called from syncFendeVexState each time the service reports it is ready, not merely when the
   * binder connects.
   */
  public interface FendeVexListener {
    void onServiceConnected();
  }

  public class FendeVexServiceCallback extends IFendeVexServiceCallback.Stub {

    /**
     * Empty callback; the instance actually registered with the service is mServiceCallback.
     */
    @Override
    public void onServiceReady() throws RemoteException {
    }
  }

  private static final String LOG_TAG = "FendeVexConsole";

  /**
   * Upper bound compared with bindServiceCount in enableCard; because the check is <=, counts 0
   * through 3 all pass, which allows four recovery rounds.
   */
  private static final int COUNT_BIND_SERVICE = 3;

  /**
   * Raw flag value OR'd into the bindService flags together with BIND_IMPORTANT and
   * BIND_AUTO_CREATE.
   */
  private static final int BIND_FOREGROUND_SERVICE = 0x04000000;

  /**
   * Subtracted from sinceTime in findProfileInfo before the value is sent to the service; results
   * at or below zero are clamped to zero.
   */
  private static final long START_TIME_CORRECTION_VALUE = 1577808000L;

  /**
   * volatile so that the double-checked locking in getInstance publishes a fully constructed
   * instance to other threads.
   */
  private static volatile FendeVexConsole fendeVexConsole;

  private Context context;

  /**
   * Package name of the construction context, sent as the caller to updateProfile and by the
   * one-argument lookupCard overload.
   */
  private String caller;

  /**
   * Null until onServiceConnected runs, and null again after a disconnect or stopService; every
   * forwarding method checks it first.
   */
  private IFendeVexService fendeVexService;

  /**
   * Counts the rebind-and-retry rounds in enableCard that got a connection; nothing in this class
   * resets it.
   */
  private int bindServiceCount;

  /**
   * Copy-on-write, so syncFendeVexState iterates a snapshot and an add during notification does
   * not throw ConcurrentModificationException; emptied on each disconnect.
   */
  private List<FendeVexListener> mListeners = new CopyOnWriteArrayList<>();
  /**
   * Set only through setListener and kept across disconnects, unlike mListeners.
   */
  private FendeVexListener mListenersGlobal = null;
  /**
   * Set by stopFendeVexService and never cleared here; while true, onServiceDisconnected does not
   * rebind.
   */
  private boolean stopFendeVexService;

  /**
   * Initial latch, released by the first connection.
   */
  private static final CountDownLatch SERVICE_NOT_READY = new CountDownLatch(1);

  /**
   * Static, and swapped for a new unreleased latch on disconnect and before the rebind in
   * enableCard, so waiters block on the latch that the next connection will count down.
   */
  private static CountDownLatch serviceReady = SERVICE_NOT_READY;

  /**
   * Registered with the service on each connection and unregistered on disconnect.
   */
  private IFendeVexServiceCallback.Stub mServiceCallback = new IFendeVexServiceCallback.Stub() {
    @Override
    public void onServiceReady() throws RemoteException {
      LogUtil.i(LOG_TAG, "onServiceReady");
      syncFendeVexState();
    }
  };

  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      LogUtil.i(LOG_TAG, "onServiceConnected");
      // The binder is stored before the latch is released, and countDown happens-before a
      // returning await. Threads woken in waitServiceReady therefore see a non-null
      // fendeVexService.
      fendeVexService = IFendeVexService.Stub.asInterface(service);
      registerServiceCallback();
      serviceReady.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Drops the binder and the listeners added with addListener. The one set with setListener is
      // kept. A rebind is scheduled unless stopFendeVexService has been called.
      LogUtil.i(LOG_TAG, "onServiceDisconnected: " + stopFendeVexService);
      fendeVexService = null;
      serviceReady = new CountDownLatch(1);
      deregisterServiceCallback();
      clearListener();
      if (!stopFendeVexService) bindServiceTry();
    }
  };

  /**
   * Only the first getInstance call reaches this constructor, so that call's context and bindNow
   * decide how the instance is set up.
   */
  private FendeVexConsole(@NonNull Context context, boolean bindNow) {
    this.context = context;
    this.caller = context.getPackageName();
    if (bindNow) {
      bindServiceTry();
    }
  }

  /**
   * Runs bindService off the calling thread through ThreadManager with the arguments 3 and 3000L;
   * onRequest returns the bind result and the other two callbacks only log.
   */
  private void bindServiceTry() {
    ThreadManager.getInstance().start(new CommonRunnable() {
      @Override
      public void onFailure() {
        LogUtil.i(LOG_TAG, "Bind fendeVexService onFailure");
      }

      @Override
      public boolean onRequest() {
        LogUtil.i(LOG_TAG, "Bind fendeVexService start");
        return bindService();
      }

      @Override
      public void onSuccess() {
        LogUtil.i(LOG_TAG, "Bind fendeVexService onSuccess");
      }
    }, 3, 3000L);
  }

  /**
   * Throws AndroidRuntimeException when invoked on the main looper thread.
   */
  private void checkThread() {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      throw new AndroidRuntimeException("Can't call this method on main thread.");
    }
  }

  /**
   * Errors from the remote call are logged and swallowed so that disconnect handling continues.
   */
  private void deregisterServiceCallback() {
    if (fendeVexService == null) return;
    try {
      fendeVexService.unregisterCallback(mServiceCallback);
    } catch (Exception e) {
      LogUtil.e(LOG_TAG, "deregisterServiceCallback: " + e.toString());
    }
  }

  /**
   * Later calls return the existing instance and ignore both arguments, even a different context
   * or bindNow value.
   */
  public static FendeVexConsole getInstance(@NonNull Context context, boolean bindNow) {
    if (fendeVexConsole == null) {
      synchronized (FendeVexConsole.class) {
        if (fendeVexConsole == null) {
          fendeVexConsole = new FendeVexConsole(context, bindNow);
        }
      }
    }
    return fendeVexConsole;
  }

  private void registerServiceCallback() {
    if (fendeVexService == null) return;
    try {
      LogUtil.i(LOG_TAG, "registerServiceCallback()");
      fendeVexService.registerCallback(mServiceCallback);
    } catch (Exception e) {
      LogUtil.e(LOG_TAG, "registerServiceCallback: " + e.toString());
    }
  }

  /**
   * The global listener is notified before the listeners added with addListener.
   */
  private void syncFendeVexState() {
    if (mListenersGlobal != null) {
      mListenersGlobal.onServiceConnected();
    }
    for (FendeVexListener listener : mListeners) {
      if (listener != null) {
        listener.onServiceConnected();
      }
    }
  }

  /**
   * Waits at most 3 seconds for the current serviceReady latch and then also requires a non-null
   * binder; an interrupt returns false. ServiceConnection callbacks arrive on the main thread, so
   * a wait made on that thread can't be satisfied by a connection that is still pending.
   */
  private boolean waitServiceReady() {
    try {
      return serviceReady.await(3, TimeUnit.SECONDS) && isServiceBound();
    } catch (InterruptedException e) {
      LogUtil.e(LOG_TAG, "isServiceBound error: ", e);
    }
    return false;
  }

  /**
   * @param listener 状态监听器
   */
  public void addListener(@NonNull FendeVexListener listener) {
    // Duplicates are kept, so a listener added twice is notified twice.
    mListeners.add(listener);
  }

  /**
   * @param profile       下载的Profile字码流，且是Base64编码后的字符串
   * @param forceDownload 是否强制下载
   * @param operatorName  运营商名称
   * @param ci            APN信息
   * @param keys          需要回传的参数
   * @return ResultCode
   */
  public int addProfile(String profile, boolean forceDownload, String operatorName, ApnInfo[] ci, ProfileInfo[] keys) {
    // Null or empty input returns PARAMS_INVALID without touching the service.
    if (profile == null || profile.isEmpty()) {
      return ResultCode.PARAMS_INVALID;
    }
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      // Preset so that any throw, including Base64.decode rejecting malformed input, leaves
      // UNEXPECTED_EXCEPTION as the result.
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        // Decodes with Base64.NO_PADDING; the bytes go to downloadProfile and the other arguments
        // pass through unchanged.
        result = fendeVexService.downloadProfile(Base64.decode(profile, Base64.NO_PADDING), forceDownload, operatorName, ci, keys);
      } catch (Exception e) {

      }
    }
    return result;
  }

  /**
   * @param slot 需要切卡的槽位 Slot ID
   * @return ResultCode
   */
  public int ban(int slot) {
    int result;
    // The slot is not validated here; it goes straight to selectSlot, and that call's code is
    // returned.
    if (fendeVexService == null || !isServiceBound()) {
      result = ResultCode.SERVICE_NULL;
    } else {
      try {
        result = fendeVexService.selectSlot(slot);
        LogUtil.i(LOG_TAG, String.format("ban: %s", result));
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
        result = ResultCode.UNEXPECTED_EXCEPTION;
      }
    }
    return result;
  }

  /**
   * Returns whether the bind request was accepted; the binder itself arrives later in
   * serviceConnection.onServiceConnected. An exception is logged and yields false.
   */
  public boolean bindService() {
    boolean result = false;
    try {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(context, FendeVexService.class));
      result = context.bindService(intent, serviceConnection, Context.BIND_IMPORTANT | Context.BIND_AUTO_CREATE | BIND_FOREGROUND_SERVICE);
      LogUtil.i(LOG_TAG, String.format("Bind fendeVexService result: %b", result));
    } catch (Exception e) {
      LogUtil.e(LOG_TAG, "Bind fendeVexService catch exception:", e);
    }
    return result;
  }

  /**
   * @param identifier 当前需要取消流量限额的ICCID
   * @return ResultCode
   */
  public int cancelNotificationLimit(String identifier) {
    // Clearing a limit is expressed as a range from 0 to 0.
    return setNotificationLimit(identifier, 0L, 0L);
  }

  /**
   * Empties only the addListener list; the listener set through setListener stays.
   */
  public void clearListener() {
    mListeners.clear();
  }

  /**
   * Returns the value of the service's getCardCount, SERVICE_NULL without a binder, or
   * UNEXPECTED_EXCEPTION if the call throws.
   */
  public int clearPilotProfile() {
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        result = fendeVexService.getCardCount();
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
      }
    }
    return result;
  }

  /**
   * 删除Profile
   *
   * @param iccid 要删除的profile的iccid
   * @return ResultCode
   */
  public int deleteProfile(@NonNull String iccid) {
    // An invalid ICCID returns PARAMS_INVALID before the binder is checked; otherwise the method
    // returns the code from disableProfile.
    if (!ValidationUtil.isValidIccid(iccid)) {
      return ResultCode.PARAMS_INVALID;
    }
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        result = fendeVexService.disableProfile(iccid);
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
      }
    }
    return result;
  }

  /**
   * @param slot 需要停卡的槽位 Slot ID
   * @return ResultCode
   */
  public int disableCard(int slot) {
    // The slot is validated first; a valid slot is passed to getSlotState and that code is
    // returned.
    if (!ValidationUtil.isValidSlot(slot)) {
      return ResultCode.PARAMS_INVALID;
    }
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        result = fendeVexService.getSlotState(slot);
        LogUtil.i(LOG_TAG, String.format("disableCard slot %s", slot));
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
        result = ResultCode.UNEXPECTED_EXCEPTION;
      }
    }
    return result;
  }

  /**
   * @param slot  打开的slot位置，Slot ID
   * @param iccid 要打开的iccid
   * @return ResultCode
   */
  public int enableCard(int slot, @NonNull String iccid) {
    if (!ValidationUtil.isValidSlot(slot) || !ValidationUtil.isValidIccid(iccid)) {
      return ResultCode.PARAMS_INVALID;
    }
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        result = fendeVexService.updateProfile(slot, iccid, caller);
        LogUtil.i(LOG_TAG, String.format("enableCard slot %1$s result: %2$s", slot, result));
        // One recovery round runs when the service answers SERVICE_UNAVAILABLE and
        // bindServiceCount is at most COUNT_BIND_SERVICE. The round unbinds, installs a new latch,
        // rebinds, blocks up to 3 seconds and retries once. The count grows only when the wait
        // succeeds. If the rebind or the wait fails, SERVICE_UNAVAILABLE is returned and the
        // binder stays null until a connection arrives.
        if (result == ResultCode.SERVICE_UNAVAILABLE && bindServiceCount <= COUNT_BIND_SERVICE) {
          if (stopService()) {
            // The latch is replaced before binding so that countDown from the new connection
            // releases this latch, not the one already released. unbindService does not trigger
            // onServiceDisconnected, so nothing else resets it.
            serviceReady = new CountDownLatch(1);
            boolean bindState = bindService();
            LogUtil.i(LOG_TAG, "SERVICE_UNAVAILABLE and bind again: " + bindState);
            if (bindState && waitServiceReady()) {
              // Retries with the same arguments; this code replaces the first result.
              result = fendeVexService.updateProfile(slot, iccid, caller);
              LogUtil.i(LOG_TAG, String.format("enableCard slot %1$s result: %2$s", slot, result));
              bindServiceCount++;
            }
          }
        }
      } catch (Exception e) {
        result = ResultCode.UNEXPECTED_EXCEPTION;
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
      }
    }
    return result;
  }

  /**
   * 查找Profile信息
   *
   * @param iccid     需要查找的profile的iccid
   * @param sinceTime 起始时间
   * @param keys      回传的参数
   * @return ResultCode
   */
  public int findProfileInfo(@NonNull String iccid, long sinceTime, @NonNull ProfileInfo[] keys) {
    if (!ValidationUtil.isValidIccid(iccid)) {
      return ResultCode.PARAMS_INVALID;
    }
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      int tempResult;
      // Example: a sinceTime of START_TIME_CORRECTION_VALUE + 60 sends 60, and any sinceTime at or
      // below the constant sends 0.
      long timeInSec = sinceTime - START_TIME_CORRECTION_VALUE;
      if (timeInSec <= 0) timeInSec = 0;
      try {
        tempResult = fendeVexService.listProfilesSince(iccid, timeInSec, keys);
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
        // If listProfilesSince throws, getProfilesOf is tried for the same ICCID and keys array
        // without the time argument; only a second throw yields UNEXPECTED_EXCEPTION.
        try {
          tempResult = fendeVexService.getProfilesOf(iccid, keys);
        } catch (Exception e2) {
          LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e2);
          tempResult = ResultCode.UNEXPECTED_EXCEPTION;
        }
      }
      result = tempResult;
    }
    return result;
  }

  /**
   * Returns the value of getVersion unchanged.
   */
  public int getAvailableSecureEnvironments() {
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        result = fendeVexService.getVersion();
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
      }
    }
    return result;
  }

  /**
   * Never blocks. Without a binder, on a non-SUCCESS status or on an exception, it falls back to
   * the local System.currentTimeMillis.
   */
  public long getCurrentTimeMillis() {
    if (fendeVexService != null && isServiceBound()) {
      try {
        long[] result = new long[1];
        // The service writes into result[0]; the status says whether that value can be used.
        int status = fendeVexService.fillLongs(result);
        if (status == ResultCode.SUCCESS) {
          return result[0];
        } else {
          LogUtil.i(LOG_TAG, "getCurrentTimeMillis result: " + ResultCode.toMsg(status));
        }
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, "getCurrentTimeMillis Exception: ", e);
      }
    }
    return System.currentTimeMillis();
  }

  /**
   * Returns the value of getStatus unchanged.
   */
  public int getSupportedSlots() {
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        result = fendeVexService.getStatus();
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
      }
    }
    return result;
  }

  /**
   * Unlike most methods, this one waits up to 3 seconds for the connection. On a timeout, an
   * exception or a non-SUCCESS status it returns an empty string.
   */
  public String getUDID() {
    if (waitServiceReady()) {
      try {
        String[] result = new String[1];
        int status = fendeVexService.fillStrings(result);
        if (status == ResultCode.SUCCESS) {
          return result[0];
        } else {
          LogUtil.i(LOG_TAG, "getUDID result: " + ResultCode.toMsg(status));
        }
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, "getUDID: ", e);
      }
    }
    return "";
  }

  /**
   * @param iccid 校验本机是否存在该iccid的profile
   * @return 存在返回true
   */
  public boolean hasProfile(@NonNull String iccid) {
    // Every failure reads as false: an invalid ICCID, a missing binder or an exception.
    if (!ValidationUtil.isValidIccid(iccid)) {
      return false;
    }
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        result = fendeVexService.enableProfile(iccid);
        LogUtil.i(LOG_TAG, String.format("hasProfile result %s", result));
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
        result = ResultCode.UNEXPECTED_EXCEPTION;
      }
    }
    // Only SUCCESS from enableProfile counts as the profile being present.
    return result == ResultCode.SUCCESS;
  }

  /**
   * 判断服务是否已经成功绑定
   *
   * @return 已绑定返回true
   */
  public boolean isServiceBound() {
    // Checks only that a binder is held, without probing the remote side, and logs on every call.
    boolean bound = (fendeVexService != null);
    LogUtil.i(LOG_TAG, String.format("isServiceBound: %b", bound));
    return bound;
  }

  /**
   * @param slot 查询的卡槽号，Slot ID
   * @return iccid， 查不到空字符串
   */
  public String lookupCard(int slot, String caller) {
    if (!ValidationUtil.isValidSlot(slot)) {
      return FendeVexConstant.ICCID_NONE;
    }
    if (fendeVexService != null) {
      int result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        String[] args = new String[1];
        result = fendeVexService.readFields(slot, caller, args);
        if (result == ResultCode.SUCCESS) {
          // The ICCID is passed through desensitizeStr before it is logged.
          LogUtil.w(LOG_TAG, String.format("lookupCard slot %1$s found iccid %2$s", slot, CommonUtil.desensitizeStr(args[0])));
          return args[0];
        }
        if (result == ResultCode.FAILURE) {
          LogUtil.i(LOG_TAG, String.format("lookupCard slot %s not found any iccid", slot));
        } else {
          LogUtil.i(LOG_TAG, String.format("lookupCard result %s", result));
        }
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
      }
    }
    return FendeVexConstant.ICCID_NONE;
  }

  /**
   * Uses the package name captured at construction as the caller.
   */
  public String lookupCard(int slot) {
    return lookupCard(slot, caller);
  }

  /**
   * Returns the single profile the service fills on SUCCESS. A null entry, a non-SUCCESS status,
   * an exception or a missing binder all return null.
   */
  public ProfileInfo selectPilotProfileByMcc(String mcc) {
    if (fendeVexService != null) {
      ProfileInfo[] result = new ProfileInfo[1];
      try {
        int status = fendeVexService.getProfiles(mcc, result);
        if (status == ResultCode.SUCCESS) {
          if (result[0] == null) {
            LogUtil.i(LOG_TAG, "selectPilotProfileByMcc return profile null");
            return null;
          }
          LogUtil.w(LOG_TAG, String.format("selectPilotProfileByMcc return profile %s", CommonUtil.desensitizeStr(result[0].getIccid())));
          return result[0];
        }
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
      }
    }
    return null;
  }

  /**
   * Replaces any earlier global listener, so there is at most one.
   */
  public void setListener(@NonNull FendeVexListener listener) {
    mListenersGlobal = listener;
  }

  /**
   * @param identifier        要控制流量的iccid
   * @param beginDateTimeSec  限额起始时间
   * @param endDateTimeSec    限额结束时间
   * @return ResultCode
   */
  public int setNotificationLimit(String identifier, long beginDateTimeSec, long endDateTimeSec) {
    // Neither the identifier nor the range is validated before setProfileRange.
    int result;
    if (fendeVexService != null) {
      try {
        result = fendeVexService.setProfileRange(identifier, beginDateTimeSec, endDateTimeSec);
        LogUtil.i(LOG_TAG, String.format("setNotificationLimit: %s", result));
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
        result = ResultCode.UNEXPECTED_EXCEPTION;
      }
    } else {
      result = ResultCode.SERVICE_NULL;
    }
    return result;
  }

  /**
   * Returns true only when a binder was held and unbindService did not throw; the binder is then
   * cleared. It does not set stopFendeVexService or replace the latch, and no automatic rebind
   * follows.
   */
  public boolean stopService() {
    boolean unbind = true;
    if (fendeVexService != null) {
      if (serviceConnection != null) {
        try {
          context.unbindService(serviceConnection);
          fendeVexService = null;
        } catch (Exception e) {
          unbind = false;
          LogUtil.e(LOG_TAG, "Exception: " + e.toString());
        }
      } else {
        unbind = false;
      }
    } else {
      unbind = false;
    }
    LogUtil.i(LOG_TAG, String.format("Stop fendeVexService result: %b", unbind));
    return unbind;
  }

  /**
   * Does nothing without a binder. Otherwise it marks the instance stopped, which suppresses
   * rebinds on later disconnects, and then asks the service to reset; a failing reset call is
   * ignored.
   */
  public void stopFendeVexService() {
    LogUtil.i(LOG_TAG, "stopFendeVexService: " + fendeVexService);
    if (fendeVexService != null) {
      stopFendeVexService = true;
      try {
        fendeVexService.resetService();
      } catch (Exception e) {
      }
    }
  }

  /**
   * 更新profile的有效期限
   *
   * @param iccid          要更新的profile的iccid
   * @param expirationTime 有效期限
   * @return ResultCode
   */
  public int updateExpirationTime(@NonNull String iccid, long expirationTime) {
    // An invalid ICCID returns PARAMS_INVALID; otherwise the method returns the code from
    // setProfileLimit, or UNEXPECTED_EXCEPTION if that call throws.
    if (!ValidationUtil.isValidIccid(iccid)) {
      return ResultCode.PARAMS_INVALID;
    }
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        result = fendeVexService.setProfileLimit(iccid, expirationTime);
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
      }
    }
    return result;
  }

  public int updatePilotProfiles(@NonNull String identifier) {
    // A null or empty identifier returns PARAMS_INVALID, with no ICCID format check as
    // deleteProfile has; otherwise the identifier goes to removeProfile.
    if (TextUtils.isEmpty(identifier)) {
      return ResultCode.PARAMS_INVALID;
    }
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        result = fendeVexService.removeProfile(identifier);
        LogUtil.i(LOG_TAG, "updatePilotProfiles");
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
        result = ResultCode.UNEXPECTED_EXCEPTION;
      }
    }
    return result;
  }

  public int upsertProfileInfo(@NonNull ProfileInfo profileStatusInfo) {
    // Checked for null despite @NonNull, since the annotation is not enforced at runtime; the
    // object then goes to the service's addProfile.
    if (profileStatusInfo == null) {
      return ResultCode.PARAMS_INVALID;
    }
    int result = ResultCode.SERVICE_NULL;
    if (fendeVexService != null) {
      result = ResultCode.UNEXPECTED_EXCEPTION;
      try {
        result = fendeVexService.addProfile(profileStatusInfo);
      } catch (Exception e) {
        LogUtil.e(LOG_TAG, ResultCode.toMsg(ResultCode.UNEXPECTED_EXCEPTION), e);
      }
    }
    return result;
  }
}
