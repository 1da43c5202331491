/*
 * Watches one SIM slot until a virtual SIM profile loads there, and then marks the matching order
 * or pilot as enabled. startMonitor registers a SIM_STATE_CHANGED receiver and starts a Handler
 * loop that runs check every SCAN_NETWORK_DELAY. On a LOADED event the receiver sets the
 * profile-loaded flags and registers a service-state listener, and that listener keeps
 * dataRegistered up to date. check reads these flags and, depending on
 * Configurations.enableSuccLevel, either marks success directly or first activates the order or
 * pings on a background thread. Every path writes timings and results into the shared
 * vSimEnableStatus report and announces outcomes through local "redtea.operator_plan" broadcasts.
 */
package com.torleren.masterbase.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.controller.MccController;
import com.torleren.masterbase.core.controller.NetworkController;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.controller.ServiceCenterController;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.LiteController;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.CommonRunnable;
import com.torleren.masterbase.remote.RequestServerTask;
import com.torleren.masterbase.remote.model.ActivateResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.SetPilotUsageResponse;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.masterbase.sim.FendeVexConsole;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.lang.reflect.Method;
import java.util.Locale;

import app.broadcast.LocalBroadcast;

public class SlotMonitor extends Handler {
  private static final String LOG_TAG = "SlotMonitor";

  /**
   * The slot this monitor watches. The receiver compares SIM events against it, and every
   * telephony lookup in this class is made for it.
   */
  private int slotId;

  private PrefSettings prefSettings;

  private Context context;
  private TelephonyManager telephonyManager;

  /**
   * Keeps the scan loop alive. Read on the ping thread to drop a late pilot enable, and by the
   * iccid recheck, which stops with the monitor.
   */
  private volatile boolean isRunning;

  /**
   * Set by getFendeVexState when the slot's real iccid contains the enabling order's iccid. It is
   * cleared only when the SIM receiver is unregistered, and check needs it before it marks an
   * order as enabled.
   */
  private boolean virtualProfileLoaded;
  /**
   * Set by getFendeVexState only when the slot's real iccid is exactly equal to the enabling pilot
   * iccid, unlike the containment test used for orders.
   */
  private boolean virtualPilotProfileLoaded;
  /**
   * Written on the telephony callback from the data registration state. It is cleared when the
   * listener is unregistered so that an old registration cannot satisfy check.
   */
  private boolean dataRegistered;

  private FendeVexConsole fendeVexConsole;
  private OrderController orderController;
  private ServiceCenterController serviceCenterController;
  private FendeVexController fendeVexController;
  private NetworkController networkController;

  /**
   * Recreated on every LOADED event. A subId of -1 means the listener was never registered with
   * telephony, and unregister then skips the listen call.
   */
  private DefaultPhoneStateListener phoneStateListener;
  /**
   * Guards against registering or unregistering the SIM receiver twice, because unregisterReceiver
   * is not called for a receiver that was never registered.
   */
  private boolean simStateChangedBroadcastRegistered;
  /**
   * Re-entry guard. Scan ticks keep arriving while an activation is pending, and this flag stops a
   * second activation from starting. It is cleared by either callback or when the order is
   * missing.
   */
  private boolean isActivateForOrder;
  /**
   * Makes the profile-loaded broadcast (card_action 97) go out at most once per enable. It is
   * reset by startMonitor and at the end of enableSucc.
   */
  private boolean isLoaded;


  /**
   * The value sent as "orderStateBefore". The activation paths set it to PURCHASED or ACTIVATED
   * before success; otherwise enableSucc fills it with the order's current state. It is cleared
   * after each enable.
   */
  private String enabledOrderState;
  private LiteController liteController = LiteEngine.getInstance().getLiteController();
  private static final String RECOGNIZED_ERROR = "RT_ERROR_610";

  /**
   * Makes the card_action 99 broadcast go out only once per monitor run. startMonitor and
   * stopMonitor reset it.
   */
  private boolean startConnectNet = false;
  /**
   * Shared report object, fetched once in the constructor. The enable, failure, ping and
   * registration paths all write their fields into this same instance.
   */
  private VSimUseReportManager.VSimEnableStatus vSimEnableStatus;
  /**
   * Allows only one pilot ping thread at a time. The thread clears it when it finishes, whether or
   * not the ping succeeded.
   */
  private boolean isPingHomeForPilot;
  /**
   * Makes the card_action 98 broadcast go out only once per monitor run, the first time the
   * profile is loaded and data is registered.
   */
  private boolean startPs = false;

  /**
   * Stores the collaborators only. telephonyManager is not set here; it is assigned only when a
   * DefaultPhoneStateListener is created for a valid subscription.
   */
  public SlotMonitor(int slotId, @NonNull RedteaEngine engine,
                     @NonNull FendeVexConsole fendeVexConsole,
                     @NonNull OrderController orderController,
                     @NonNull FendeVexController fendeVexController,
                     @NonNull NetworkController networkController,
                     @NonNull ServiceCenterController serviceCenterController) {
    this.slotId = slotId;

    this.prefSettings = engine.getPrefSettings();

    this.context = engine.getContext();
    this.fendeVexConsole = fendeVexConsole;
    this.orderController = orderController;
    this.serviceCenterController = serviceCenterController;
    this.fendeVexController = fendeVexController;
    this.networkController = networkController;
    vSimEnableStatus = VSimUseReportManager.getInstance(context).getVSimEnableStatus();
  }

  public void startMonitor() {

    // A second call while the monitor is running does nothing, so the receiver is not registered
    // twice and no second scan loop is started.
    if (isRunning) return;
    isRunning = true;

    isLoaded = false;
    startConnectNet = false;
    startPs = false;

    registerSimStateChangedListener();
    // Message 0 runs the first check straight away on this handler's looper; handleMessage then
    // reschedules it.
    sendEmptyMessage(0);
  }

  public void stopMonitor() {
    // isRunning is cleared first. Background pilot pings and iccid rechecks that are still in
    // flight test this flag and then do nothing. A handleMessage already running will not
    // reschedule.
    isRunning = false;
    startConnectNet = false;
    startPs = false;

    unregisterPhoneStateListener();
    unregisterSimStateChangedListener();
    // Drops the pending scan tick and any other queued message for this handler.
    removeCallbacksAndMessages(null);
  }

  /**
   * Restores or re-enables the order whose vSIM is found in this slot when the service connects.
   */
  public void checkHasOrderEnabledWhenServiceConnected() {
    LogUtil.i(LOG_TAG, "checkHasOrderEnabledWhenServiceConnected: " + Thread.currentThread());

    // The iccid of the vSIM held for this slot. An empty value means there is nothing to restore,
    // so the method returns.
    String virtualIccid = fendeVexConsole.lookupCard(slotId);
    if (TextUtils.isEmpty(virtualIccid)) {
      LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "checkHasOrderEnabledWhenServiceConnected(%1d): no vSIM", slotId));
      return;
    }
    LogUtil.i(LOG_TAG,
            String.format("onServiceConnected virtualIccid %s", CommonUtil.desensitizeStr(virtualIccid)));
    //检查是否有订单已经启用

    int orderId;
    // Type 99 uses the free-order iccid mapping. Other types try the order mapping first and fall
    // back to the pilot-iccid mapping when that id is not valid.
    int type = prefSettings.getUsefulType();
    if (type == 99) {
      orderId = prefSettings.getFreeOrderIdForIccid(virtualIccid);
    } else {
      orderId = prefSettings.getOrderIdForIccid(virtualIccid);
      if (!ValidationUtil.isValidOrderId(orderId)) {
        orderId = prefSettings.getOrderIdForPilotIccid(virtualIccid);
      }
    }
    OrderModel order = orderController.getOrderById(orderId, type);
    int enablingOrderId = prefSettings.getEnablingOrderId();
    // The iccid that telephony reports for the slot. If it equals virtualIccid, the vSIM is the
    // card currently active in the slot.
    final String rIccid = TelephonyUtil.getIccid(context, slotId);

    LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH,
            "checkHasOrderEnabledWhenServiceConnected %1d-%2d, rIccid: %3s", orderId, enablingOrderId,
                    CommonUtil.desensitizeStr(rIccid)));

    // No order matches the card. After 5000 ms on the ThreadManager pool, the card is disabled
    // only if it is the active one, and the enabled state is reset in either case.
    if (order == null) {
      LogUtil.e(LOG_TAG, "checkHasOrderEnabledWhenServiceConnected: disableCard because the order is null.");
      ThreadManager.getInstance().start(new CommonRunnable() {
        @Override
        public boolean onRequest() {
          if (TextUtils.equals(virtualIccid, rIccid)) {
            LogUtil.i(LOG_TAG, "checkHasOrderEnabledWhenServiceConnected: vSIM is using 2");
            fendeVexConsole.disableCard(slotId);
          }
          orderController.resetEnabled(context);
          return true;
        }
      }, 5000);
      return;
    }

    if (TextUtils.equals(virtualIccid, rIccid)) {
      LogUtil.i(LOG_TAG, "checkHasOrderEnabledWhenServiceConnected: vSIM is using 1");
      // A valid enabling id means an enable was in progress. revertEnablingOrder re-arms its
      // timeout; it returns false only when the order or its plan is missing, and then the failure
      // task is scheduled with no delay.
      if (ValidationUtil.isValidOrderId(enablingOrderId)) {
        if (!revertEnablingOrder(order, enablingOrderId)) {
          //这里是订单启用超时的情况
          LogUtil.i(LOG_TAG, "disable order for timeout");
          orderController.setEnablingOrderId(enablingOrderId, type);
          fendeVexController.setWorkingSlotId(slotId);
          orderController.scheduleEnableOrderFailedTask(order.getOrderId(), 0L);
        }
      } else {
        // The vSIM was already enabled, so it is restored with isRevertEnabled true. That skips
        // the usage reports and broadcasts action 110 instead of 100.
        revertEnabledOrder(virtualIccid, order);
      }
    } else {
      // The vSIM exists but is not active. A user-started process always goes on to re-enable it.
      if (LiteEngine.getInstance().isProcessStartByUser()) {
        LogUtil.i(LOG_TAG, "checkHasOrderEnabledWhenServiceConnected: isProcessStartByUser");
      } else{
        long lastEnableCardElapsedTime = PrefSettings.get(context)
              .getLastEnableCardElapsedTime();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        LogUtil.d(LOG_TAG, "lastEnableCardElapsedTime:" + lastEnableCardElapsedTime
              + ", currentElapsedRealtime:" + elapsedRealtime);
        // elapsedRealtime restarts from zero at boot, so only a reboot can make it smaller than
        // the stored value. Example: stored 500000 ms and now 60000 ms takes the reboot branch and
        // goes on; now 900000 ms returns.
        if (elapsedRealtime >= lastEnableCardElapsedTime) {
          // Force stop or install.
          LogUtil.i(LOG_TAG, "checkHasOrderEnabledWhenServiceConnected: force stop or install");
          return;
        } else {
          // System reboot.
          LogUtil.i(LOG_TAG, "checkHasOrderEnabledWhenServiceConnected: system reboot");
        }
      }
      MccController mccController = RedteaEngine.getInstance().getMasterConsole().getMccController();
      String mcc1 = TelephonyUtil.getCurrentMcc(context, 0);
      String mcc2 = TelephonyUtil.getCurrentMcc(context, 1);
      // Re-enables only when the current MCC of slot 0 or slot 1 is inside the plan's service
      // area; otherwise it returns without action.
      if (mccController.isInServiceArea(order.getDataPlan(), mcc1)
          || mccController.isInServiceArea(order.getDataPlan(), mcc2)) {
        if (ValidationUtil.isValidOrderId(order.getOrderId())) {
          // The previous use is reported as a successful AUTO_04 suspension before the enabled
          // state is reset. The new enable is then tagged as activate type AUTO_04.
          checkDisableOrderResult(context, order);
          orderController.resetEnabled(context);
          VSimUseReportManager.getInstance(context).getVSimEnableStatus().setActivateType("AUTO_04");
          boolean enableResult = orderController.enableOrder(slotId, order.getOrderId());
          LogUtil.i(LOG_TAG, "enableOrder:" +enableResult );
        }
      } else {
          LogUtil.i(LOG_TAG, "enablePlan fail: !isInServiceArea");
        return;
      }
    }

  }

  /**
   * Fills in and sends the disable-status report for the order. A null context, order or plan
   * skips the report entirely. An empty plan name with plan type 99 is reported as "FREE_ORDER".
   */
  private void checkDisableOrderResult(Context context, OrderModel order) {
    if (context != null && order != null && order.getDataPlan() != null) {
      String name = order.getDataPlan().getName();
      boolean hasIccCard1 = liteController.hasIccCard(context, 0);
      boolean hasIccCard2 = liteController.hasIccCard(context, 1);
      VSimUseReportManager.getInstance(context).getVSimDisableStatus()
          .setEnableOrderNo(order.getOrderNo())
          .setMcc(String.format("%s,%s", TelephonyUtil.getCurrentMcc(context, 0),
              TelephonyUtil.getCurrentMcc(context, 1)))
          .setLocationName(order.getDataPlan().getLocationName())
          .setEnableDataPlanId(order.getDataPlan().getId())
          .setEnableDataPlanName(TextUtils.isEmpty(name) && order.getDataPlan().getType() == 99
              ? "FREE_ORDER" : name)
          .setSuspendType("AUTO_04")
          .setSuspendResult("SUCCESS")
          .setSim1Status(hasIccCard1)
          .setSim2Status(hasIccCard2)
          .setSim1RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 0))
          .setSim2RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 1))
          .setDefaultDataSlotId(TelephonyUtil.getDefaultDataSlotId())
          .setDisableCardFailedReason("");
      VSimUseReportManager.getInstance(context).reportOrderDisableResult();
    }
  }

  /**
   * callBack is null only when this is called from enableSucc at level 2. That null-ness is passed
   * to activateOrder or activateFreeOrder as their boolean argument.
   */
  @SuppressLint("StaticFieldLeak")
  private void activateOrderWhenNeed(String iccid, final OrderModel order, ActivateOrderCallBack callBack) {
    if (!startConnectNet) {
      // start connecting operator network.
      startConnectNet = true;
      Intent intent = new Intent("redtea.operator_plan");
      intent.putExtra("card_action", 99);
      LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }

    // Takes a snapshot of the slot's telephony status and saves the first operator and network
    // type for this order.
    getVSimStatus(order.getOrderId());
    vSimEnableStatus.setLocalOrderStatus(order.getOrderState());
    // A purchased order is activated on the server through a RequestServerTask. Any other state
    // only runs a ping test on a plain thread.
    if (OrderUtil.isPurchased(order)) {
      // Activate order.
      LogUtil.i(LOG_TAG, "activateOrder start");
      enabledOrderState = OrderState.PURCHASED.getState();
      new RequestServerTask<ActivateResponse>(ActivateResponse.class) {
        @Override
        public ActivateResponse requestServer() {
          vSimEnableStatus.setCheckNetworkStartTime(System.currentTimeMillis());
          ActivateResponse response;
          if (PlanUtil.isFreePlan(order.getDataPlan())) {
            response = orderController.activateFreeOrder(order, callBack == null);
          } else {
            response = orderController.activateOrder(order, callBack == null);
          }
          // The ping label records the first check that passed: a successful activation response,
          // then the overseas URL, then the domestic URL. An empty label means every check failed.
          if ((response != null) && response.success) {
            vSimEnableStatus.setPingTest("Redtea");
          } else if (networkController.pingNet(context.getString(R.string.URL_OVERSEA))) {
            vSimEnableStatus.setPingTest("Google");
          } else if (networkController.pingNet(context.getString(R.string.URL_DOMESTIC))) {
            vSimEnableStatus.setPingTest("Baidu");
          } else {
            vSimEnableStatus.setPingTest("");
          }

          return response;
        }

        @Override
        public void onSuccess(@NonNull ActivateResponse response) {
          vSimEnableStatus.setDataCallSetupTime(System.currentTimeMillis());
          // Activation succeeded, so the first operator name and network type that getVSimStatus
          // saved for this order are dropped.
          prefSettings.removeEnabledFirstOperatorName(order.getOrderId());
          prefSettings.removeEnabledFirstNetworkType(order.getOrderId());
          if (callBack != null) {
            callBack.activateSuccess();
          }
        }

        @Override
        public boolean onFailure(ActivateResponse response) {
          if (callBack != null) {
            fendeVexConsole.updateExpirationTime(iccid, prefSettings.getOrderEndTime(order.getOrderId()));
            callBack.activateFail();
            // 判断激活订单返回码情况
            if (TextUtils.equals(response.errorCode, "RT_ERROR_411")) {
              onEnableFailedInHasBeenActivated(context, order.getOrderId());
            } else if(TextUtils.equals(response.errorCode, "RT_REQUEST_ERROR_9999")){
              PrefSettings.get(context).setHongKongRealNameResult(false);
              onEnableFailedInRealNameVerificationFailed(context, order.getOrderId());
            }
          }
          return true;
        }
      }.start();
    } else {
      // Order not purchased: only test the network.
      new Thread() {
        @Override
        public void run() {
          if (networkController.pingHome()) {
            vSimEnableStatus.setPingTest("Redtea");
          } else if (networkController.pingNet(context.getString(R.string.URL_OVERSEA))) {
            vSimEnableStatus.setPingTest("Google");
          } else if (networkController.pingNet(context.getString(R.string.URL_DOMESTIC))) {
            vSimEnableStatus.setPingTest("Baidu");
          } else {
            vSimEnableStatus.setPingTest("");
          }
          // Success needs a non-empty ping label and a callback. enabledOrderState is set to
          // ACTIVATED before the callback runs, so the enableSucc that the callback calls reports
          // it as the prior state.
          if (!TextUtils.isEmpty(vSimEnableStatus.getPingTest()) && (callBack != null)) {
            // Ping test succ.
            LogUtil.i(LOG_TAG, "order is purchased and not activateOrder");
            vSimEnableStatus.setDataCallSetupTime(System.currentTimeMillis());
            enabledOrderState = OrderState.ACTIVATED.getState();
            callBack.activateSuccess();

            // 启用免费订单成功
            if (PlanUtil.isFreePlan(order.getDataPlan())) {
              Intent intent = new Intent("redtea.operator_plan");
              intent.putExtra("card_action", 113);
              intent.putExtra("orderInfo", GsonUtil.toGson(order));
              intent.putExtra("orderStateBefore", OrderState.ACTIVATED.getState());
              LocalBroadcast.getInstance(context).sendBroadcast(intent);
            }

          } else {
            if (callBack != null) {
              callBack.activateFail();
            }
          }
        }
      }.start();
    }
  }

  @Override
  public void handleMessage(Message msg) {
    // Removes any duplicate queued tick so that only one tick is pending. A new one is scheduled
    // only while the monitor is running.
    removeMessages(0);
    check();

    if (isRunning) {
      sendEmptyMessageDelayed(0, Configurations.SCAN_NETWORK_DELAY);
    }
  }

  private void check() {
    LogUtil.i(LOG_TAG, "check()");
    // During a call or in airplane mode, each tick reports a failure and stops there. The loop
    // keeps running and tries again on the next tick.
    if (TelephonyUtil.isInCalling(context)) {
      LogUtil.i(LOG_TAG, "check(): in calling");
      onEnableFailedInCalling(context);
      return;
    }
    if (NetworkUtil.isAirplaneMode(context)) {
      LogUtil.i(LOG_TAG, "check(): air mode");
      onEnableFailedInAirplaneMode(context);
      return;
    }
    String realIccid = liteController.getIccidBySlot(context, slotId);
    // No iccid means no card can be matched in this tick; the next tick retries.
    if (TextUtils.isEmpty(realIccid)) {
      LogUtil.e(LOG_TAG, String.format("check(): getIccidBySlot[%d] return null", slotId));
      return;
    }

    // When this option is on and this slot is the working slot, an enabled order whose stored
    // iccid differs from the slot's card is cleared (order id 0), and action 104 is broadcast.
    if (Configurations.needRealTimeCheckCardStateAfterEnabled
            && fendeVexController.getWorkingSlotId() == slotId) {

      int orderId = orderController.getEnabledOrderId();
      if (orderId > 0) {
        String orderIccid = prefSettings.getOrderIccidForId(orderId);
        if (!TextUtils.isEmpty(orderIccid) && !orderIccid.equals(realIccid)) {
          orderController.setEnabledOrderId(0, slotId, 0);
          Intent intent = new Intent("redtea.operator_plan");
          intent.putExtra("card_action", 104);
          LocalBroadcast.getInstance(context).sendBroadcast(intent);
        }
      }
    }

    int type = orderController.getUsefulType();
    LogUtil.i(LOG_TAG, "usefulType = " + type);

    boolean orderEnabled = orderController.hasEnabledOrder();
    boolean pilotEnabled = fendeVexController.isPilotEnabled();

    LogUtil.i(LOG_TAG, String.format("check(): orderEnabled[%b] pilotEnabled[%b]",
        orderEnabled, pilotEnabled));
    LogUtil.i(LOG_TAG, String.format("check(): virtualProfileLoaded[%b]"
            + " virtualPilotProfileLoaded[%b] dataRegistered[%b]", virtualProfileLoaded,
        virtualPilotProfileLoaded, dataRegistered));

    // Nothing more to do once an order or a pilot is enabled, so later ticks only log.
    if (orderEnabled || pilotEnabled) {
      // 已启用
      return;
    }

    // Looks up the order by the real iccid, using the free-order mapping for type 99. Unlike the
    // service-connected path, there is no fallback to the pilot mapping.
    int orderId;
    if (type == 99) {
      orderId = prefSettings.getFreeOrderIdForIccid(realIccid);
    } else {
      orderId = prefSettings.getOrderIdForIccid(realIccid);
    }

    // Level 1 needs only a loaded profile. Level 2 also needs data registration. Level 3 also
    // needs a known network type, and then activates or pings before reporting success.
    switch (Configurations.enableSuccLevel) {
      case 1: {
        // loaded
        if (virtualProfileLoaded) {
          enableSucc(realIccid, orderId, type);
        }
        if (virtualPilotProfileLoaded) {
          enablePilotSucc(realIccid);
        }

        break;
      }
      case 2: {
        //另一种做法就是直接分别启用订单和试用
        if (virtualProfileLoaded && dataRegistered) {
          enableSucc(realIccid, orderId, type);
        }

        if (virtualPilotProfileLoaded && dataRegistered) {
          enablePilotSucc(realIccid);
        }

        break;
      }
      case 3: {
        //另外一种做法就是分别启用订单和试用
        if (virtualProfileLoaded) {
          getVSimStatus(orderId);
        }

        if (virtualProfileLoaded && dataRegistered) {
          LogUtil.i(LOG_TAG, "->pingHomeForOrder");

          // An unknown network type only refreshes the status snapshot; a later tick tries the
          // activation again.
          if (TelephonyUtil.getNetWorkType(context, slotId) != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            activateForOrder(realIccid, orderId, type);
          } else {
            getVSimStatus(orderId);
          }
        }

        if (virtualPilotProfileLoaded) {
          if (dataRegistered) {
            LogUtil.i(LOG_TAG, "->pingHomeForPilot");
            pingHomeForPilot(realIccid);
          } else {
            getVSimStatus(orderId);
          }
        }
        break;
      }
      default: {
        LogUtil.e(LOG_TAG, "enableSuccLevel param invalid");
      }
    }
  }

  /**
   * Pings on a background thread and enables the pilot if the ping succeeds. Calling getVSimStatus
   * with -1 skips saving per-order preferences. isRunning is checked after the ping because the
   * ping can outlast stopMonitor.
   */
  private void pingHomeForPilot(@NonNull final String iccid) {
    if (TextUtils.isEmpty(iccid)) {
      return;
    }

    if (isPingHomeForPilot) {
      return;
    }
    isPingHomeForPilot = true;

    new Thread() {
      @Override
      public void run() {
        getVSimStatus(-1);
        if (networkController.pingHome()) {
          vSimEnableStatus.setDataCallSetupTime(System.currentTimeMillis());
          if (isRunning) {
            enablePilotSucc(iccid);
          }
        }
        isPingHomeForPilot = false;
      }
    }.start();
  }

  /**
   * Invalid iccids or order ids, and activations already in progress, are ignored. On success it
   * calls the four-argument enableSucc directly, so unlike levels 1 and 2 the local order state
   * and card expiration are not rewritten here.
   */
  private void activateForOrder(final String iccid, final int orderId, final int type) {
    if (!ValidationUtil.isValidIccid(iccid) || !ValidationUtil.isValidOrderId(orderId)) {
      return;
    }

    LogUtil.i(LOG_TAG, "activateOrder: " + isActivateForOrder);
    if (isActivateForOrder) {
      return;
    }
    isActivateForOrder = true;

    OrderModel order = orderController.getOrderById(orderId, type);
    if (order == null) {
      LogUtil.i(LOG_TAG, "activateOrder: order == null");
      isActivateForOrder = false;
      return;
    }
    activateOrderWhenNeed(iccid, order, new ActivateOrderCallBack() {

      @Override
      public void activateSuccess() {
        enableSucc(iccid, orderId, type, false);
        isActivateForOrder = false;
      }

      @Override
      public void activateFail() {
        isActivateForOrder = false;
      }
    });
  }

  /**
   * Marks the pilot enabled and announces it. The broadcast is action 112 with the orderId when
   * the pilot iccid maps to a valid order, and action 105 otherwise. It can run on the pilot ping
   * thread.
   */
  private void enablePilotSucc(@NonNull String iccid) {
    LogUtil.i(LOG_TAG, "enablePilotSucc()");

    if (TextUtils.isEmpty(iccid)) {
      LogUtil.i(LOG_TAG, "enablePilotSucc error: iccid isEmpty");
      return;
    }

    notifyServerPilotUsage(iccid);

    prefSettings.saveLastEnabledPilotIccid(iccid);
    fendeVexController.setEnabledPilot(iccid, slotId);
    LogUtil.i(LOG_TAG, String.format("check: pilot enabled ok and enabled pilot iccid is " +
            " %s", CommonUtil.desensitizeStr(iccid)));
    vSimEnableStatus.setEnableCardResultTime(System.currentTimeMillis());
    Intent intent = new Intent("redtea.operator_plan");
    int orderId = prefSettings.getOrderIdForPilotIccid(iccid);
    if (ValidationUtil.isValidOrderId(orderId)) {
      intent.putExtra("orderId", orderId);
      intent.putExtra("card_action", 112);
    } else {
      intent.putExtra("card_action", 105);
    }
    LocalBroadcast.getInstance(context).sendBroadcast(intent);
  }

  @SuppressLint("StaticFieldLeak")
  private void notifyServerPilotUsage(@NonNull final String iccid) {
    // The local usage time is saved before the request, so it is kept even if the server call
    // fails. The request itself starts after 3000 ms.
    prefSettings.savePilotUsageTime(iccid, System.currentTimeMillis());

    new RequestServerTask<SetPilotUsageResponse>(SetPilotUsageResponse.class) {
      @Override
      public SetPilotUsageResponse requestServer() {
        return fendeVexController.setPilotUsage(iccid);
      }

      @Override
      public void onSuccess(SetPilotUsageResponse response) {
        // no-op
      }
    }.setDelay(3000L).start();
  }

  /**
   * Used at levels 1 and 2. It marks the order ACTIVATED with the current time as its start date
   * and writes the end time from calcEndTime to the card before the shared success path. A missing
   * order stops it here.
   */
  private void enableSucc(String iccid, int orderId, int type) {
    OrderModel order = orderController.getOrderById(orderId, type);
    if(order == null) {
      return;
    }
    long endTime = OrderUtil.calcEndTime(order);
    orderController.updateOrderStateAndStartDate(order,
      OrderState.ACTIVATED.getState(), TimeUtil.currentTimeMillis());

    // update to local
    fendeVexConsole.updateExpirationTime(iccid, endTime);

    enableSucc(iccid, orderId, type, false);
  }

  private void enableSucc(@NonNull String iccid, int orderId, int type,
                          boolean isRevertEnabled) {

    // isRevertEnabled is true only when an already-enabled order is restored on service reconnect.
    // That case skips the log line and the three usage reports, and broadcasts action 110 instead
    // of 100.
    if (!isRevertEnabled) {
      LogUtil.i(LOG_TAG, "enableSucc()");
    }

    if (TextUtils.isEmpty(iccid) || !ValidationUtil.isValidOrderId(orderId)) {
      LogUtil.i(LOG_TAG, String.format(
          "enableSucc error: orderId = [%1$s], isRevertEnabled = [%2$s]", orderId, isRevertEnabled));
      return;
    }

    OrderModel order = orderController.getOrderById(orderId, type);
    if (order == null || order.getDataPlan() == null) {
      return;
    }

    if (Configurations.enableSuccLevel == 2) {
      // At level 2 the activation starts in the background after local success, with a null
      // callback, so the order is already marked enabled whatever the activation result.
      activateOrderWhenNeed(iccid, order, null);
    }

    String orderState = order.getOrderState();
    // Keeps a state that an activation path set earlier. Otherwise the order's current state
    // becomes the reported prior state.
    if (enabledOrderState == null) {
      enabledOrderState = orderState;
    }

    orderController.setEnabledOrderId(orderId, slotId, order.getDataPlan().getType());
    LogUtil.i(LOG_TAG, String.format("check: enabled ok and enabled iccid is "
        + "%1s, order state: %2s", CommonUtil.desensitizeStr(iccid), enabledOrderState));

    if (!isRevertEnabled) {
      vSimEnableStatus
          .setWlan(NetworkUtil.isWifiConn(context))
          .setEnableCardResultTime(System.currentTimeMillis())
          .setEnableCardFailedReason("")
          .setEnableCardResult("SUCCESS");
      VSimUseReportManager.getInstance(context).reportOrderEnablingResult();
      VSimUseReportManager.getInstance(context).reportOrderEnableResult();
      VSimUseReportManager.getInstance(context).reportVsimAttachNetworkResult();
    }
    boolean isFreePlant = PlanUtil.isFreePlan(order.getDataPlan());
    // 启用免费订单成功,不通知，在 pingHome pingNet 成功发通知
    if (!isFreePlant || Configurations.enableSuccLevel != 3) {
      Intent intent = new Intent("redtea.operator_plan");
      intent.putExtra("card_action", isRevertEnabled ? 110 : 100);
      intent.putExtra("orderInfo", GsonUtil.toGson(order));
      intent.putExtra("orderId", orderId);
      intent.putExtra("orderStateBefore", enabledOrderState);
      LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }

    // Resetting isLoaded allows the profile-loaded notification again for the next enable, and
    // the next enable's state before starts unset.
    isLoaded = false;
    enabledOrderState = null;
  }

  /**
   * Each failure handler writes FAIL with a reason code into vSimEnableStatus and sends the same
   * three reports. It then broadcasts action 101 with a description. This one also attaches the
   * enabling order, looked up by the current useful type.
   */
  private void onEnableFailedInCalling(Context context) {
    LogUtil.i(LOG_TAG, "onEnableFailedInCalling()");

    vSimEnableStatus
        .setWlan(NetworkUtil.isWifiConn(context))
        .setEnableCardResultTime(System.currentTimeMillis())
        .setEnableCardFailedReason("IN_CALLING")
        .setEnableCardResult("FAIL");
    VSimUseReportManager.getInstance(context).reportOrderEnablingResult();
    VSimUseReportManager.getInstance(context).reportOrderEnableResult();
    VSimUseReportManager.getInstance(context).reportVsimAttachNetworkResult();
    int type = orderController.getUsefulType();
    int orderId = orderController.getEnablingOrderId();
    OrderModel order = orderController.getOrderById(orderId, type);
    Intent intent = new Intent("redtea.operator_plan");
    intent.putExtra("card_action", 101);
    intent.putExtra("description", "enable_failed_in_calling");
    intent.putExtra("orderInfo", GsonUtil.toGson(order));
    LocalBroadcast.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Same report sequence with the reason IN_AIRPLANE. No order information is attached to the
   * broadcast.
   */
  private void onEnableFailedInAirplaneMode(Context context) {
    LogUtil.i(LOG_TAG, "onEnableFailedInAirplaneMode()");

    vSimEnableStatus
        .setWlan(NetworkUtil.isWifiConn(context))
        .setEnableCardResultTime(System.currentTimeMillis())
        .setEnableCardFailedReason("IN_AIRPLANE")
        .setEnableCardResult("FAIL");
    VSimUseReportManager.getInstance(context).reportOrderEnablingResult();
    VSimUseReportManager.getInstance(context).reportOrderEnableResult();
    VSimUseReportManager.getInstance(context).reportVsimAttachNetworkResult();
    Intent intent = new Intent("redtea.operator_plan");
    intent.putExtra("card_action", 101);
    intent.putExtra("description", "enable_failed_in_airplane");
    LocalBroadcast.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Reached from the activation failure for RT_REQUEST_ERROR_9999, after the real-name result flag
   * is stored as false. The broadcast carries the orderId.
   */
  private void onEnableFailedInRealNameVerificationFailed(Context context, int orderId) {
    LogUtil.i(LOG_TAG, "onEnableFailedInRealNameVerificationFailed()");

    vSimEnableStatus
        .setWlan(NetworkUtil.isWifiConn(context))
        .setEnableCardResultTime(System.currentTimeMillis())
        .setEnableCardFailedReason("KYC_FAILED")
        .setEnableCardResult("FAIL");
    VSimUseReportManager.getInstance(context).reportOrderEnablingResult();
    VSimUseReportManager.getInstance(context).reportOrderEnableResult();
    VSimUseReportManager.getInstance(context).reportVsimAttachNetworkResult();
    Intent intent = new Intent("redtea.operator_plan");
    intent.putExtra("card_action", 101);
    intent.putExtra("orderId", orderId);
    intent.putExtra("description", "desc_enable_failed_in_real_name_verification_failed");
    LocalBroadcast.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Reached from the activation failure for RT_ERROR_411, with the reason
   * ACTIVATION_ON_OTHER_DEVICES and the orderId in the broadcast.
   */
  private void onEnableFailedInHasBeenActivated(Context context, int orderId) {
    LogUtil.i(LOG_TAG, "onEnableFailedInHasBeenActivated()");

    vSimEnableStatus
            .setWlan(NetworkUtil.isWifiConn(context))
            .setEnableCardResultTime(System.currentTimeMillis())
            .setEnableCardFailedReason("ACTIVATION_ON_OTHER_DEVICES")
            .setEnableCardResult("FAIL");
    VSimUseReportManager.getInstance(context).reportOrderEnablingResult();
    VSimUseReportManager.getInstance(context).reportOrderEnableResult();
    VSimUseReportManager.getInstance(context).reportVsimAttachNetworkResult();
    Intent intent = new Intent("redtea.operator_plan");
    intent.putExtra("card_action", 101);
    intent.putExtra("orderId", orderId);
    intent.putExtra("description", "desc_enable_failed_in_order_has_been_activated");
    LocalBroadcast.getInstance(context).sendBroadcast(intent);
  }

  private void unregisterSimStateChangedListener() {
    if (simStateChangedBroadcastRegistered) {
      context.unregisterReceiver(simStateChangedReceiver);
      simStateChangedBroadcastRegistered = false;
    }

    // The loaded flags are cleared even when no receiver was registered, so after a restart check
    // waits for a new LOADED event.
    virtualProfileLoaded = false;
    virtualPilotProfileLoaded = false;
  }

  private void revertEnabledOrder(@NonNull String iccid, OrderModel order) {
    LogUtil.i(LOG_TAG, "revertEnabledOrder()");

    if (order == null || order.getDataPlan() == null) {
      return;
    }
    enableSucc(iccid, order.getOrderId(), order.getDataPlan().getType(), true);
  }

  /**
   * Returns false only when the order or its plan is missing. The enabling mark uses the orderId
   * argument (the stored enabling id), while the failure task uses the order's own id. The
   * broadcast carries no extras.
   */
  private boolean revertEnablingOrder(OrderModel order, int orderId) {
    LogUtil.i(LOG_TAG, "revertEnablingOrder()");

    if (order == null || order.getDataPlan() == null) {
      return false;
    }
    final int orderid = order.getOrderId();
    final int type = order.getDataPlan().getType();

    // The failure task is scheduled before the order is marked enabling, so a profile that never
    // loads times out after FENDEVEX_ENABLED_TIMEOUT.
    orderController.scheduleEnableOrderFailedTask(orderid, Configurations.FENDEVEX_ENABLED_TIMEOUT);

    orderController.setEnablingOrderId(orderId, slotId, type);

    LocalBroadcast.getInstance(context).sendBroadcast(new Intent("redtea.operator_plan"));

    return true;
  }

  private boolean revertEnablingPilot(@NonNull String iccid) {
    LogUtil.i(LOG_TAG, "revertEnablingPilot()");
    // The pilot's order id, looked up from its iccid, is passed with the failure task.
    int pilotOrderId = prefSettings.getOrderIdForPilotIccid(iccid);
    fendeVexController.scheduleEnablePilotFailedTask(slotId, Configurations.FENDEVEX_ENABLED_TIMEOUT, pilotOrderId);

    // This always returns true, after scheduling the pilot failure task with
    // FENDEVEX_ENABLED_TIMEOUT.
    fendeVexController.setEnablingPilot(iccid, slotId);

    return true;
  }

  /**
   * Marks the pilot enabled again without reporting usage to the server or saving the last pilot
   * iccid. It broadcasts action 112 when the iccid maps to a valid order and action 111 otherwise.
   */
  private void revertEnabledPilot(@NonNull String iccid) {
    LogUtil.i(LOG_TAG, "revertEnabledPilot()");

    if (TextUtils.isEmpty(iccid)) {
      return;
    }
    fendeVexController.setEnabledPilot(iccid, slotId);
    LogUtil.i(LOG_TAG, String.format(
        "revertEnabledPilot(): iccid is  %s", CommonUtil.desensitizeStr(iccid)));

    Intent intent = new Intent("redtea.operator_plan");
    int orderId = prefSettings.getOrderIdForPilotIccid(iccid);
    if (ValidationUtil.isValidOrderId(orderId)) {
      intent.putExtra("card_action", 112);
    } else {
      intent.putExtra("card_action", 111);
    }
    LocalBroadcast.getInstance(context).sendBroadcast(intent);
  }

  public void registerPhoneStateListener() {
    // state listeners.
    if (phoneStateListener != null) {
      // Any earlier listener is stopped first so that only one listener per monitor receives
      // service-state updates.
      unregisterPhoneStateListener();
    }

    // The constructor also replaces telephonyManager with a manager scoped to the new
    // subscription. The listener is registered only when a subscription id was found.
    phoneStateListener = new DefaultPhoneStateListener();

    if (phoneStateListener.subId != -1) {
      LogUtil.i(LOG_TAG, String.format("registerPhoneStateListener: %d", slotId));
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
    }
  }

  private void unregisterPhoneStateListener() {
    if ((phoneStateListener != null) && (phoneStateListener.subId != -1)) {
      LogUtil.i(LOG_TAG, String.format("unregisterPhoneStateListener: %d", slotId));
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    phoneStateListener = null;
    dataRegistered = false;
  }

  private void registerSimStateChangedListener() {
    if (simStateChangedBroadcastRegistered) {
      return;
    }

    // On the main thread of the app, the receiver runs for every SIM state change; filtering by
    // slot happens in onReceive.
    context.registerReceiver(simStateChangedReceiver,
        new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
    simStateChangedBroadcastRegistered = true;
  }

  private BroadcastReceiver simStateChangedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
        String stateExtra;

        // The slot index comes from the "phone" extra, or the "slot" extra if "phone" is missing.
        // If both are missing it stays -1 and matches no monitor.
        int slotId = intent.getIntExtra("phone", -1);
        if (slotId == -1) {
          slotId = intent.getIntExtra("slot", -1);
        }
        stateExtra = intent.getStringExtra("ss");

        LogUtil.i(LOG_TAG, String.format("simStateChangedReceiver(slotId: %d, ss: %s)", slotId, stateExtra));

        // Only a LOADED state for this slot counts. It records enabling type 1 and the load time,
        // attaches a listener for the slot's current subscription, and checks which profile
        // loaded.
        if ((slotId == SlotMonitor.this.slotId)
                && "LOADED".equals(stateExtra)) {

          vSimEnableStatus.setEnablingType(1).setLoadedTime(System.currentTimeMillis());
          registerPhoneStateListener();
          getFendeVexState(context, slotId);
        }
      }
    }
  };

  private void getVSimStatus(int orderId) {
    LogUtil.i(LOG_TAG, "getVSimStatus");
    // Once the enable result is SUCCESS the snapshot is frozen, so later calls do not overwrite
    // the values captured at enable time.
    if ("SUCCESS".equals(vSimEnableStatus.getEnableCardResult())) {
      return;
    }
    String enableImsi = TelephonyUtil.getImsiBySlot(context, slotId);
    String netWorkTypeStr = TelephonyUtil.getNetWorkTypeStr2(context, slotId);
    String netWorkOperatorName = TelephonyUtil.getNetWorkOperatorName(context, slotId);
    boolean isVSimDataEnable = TelephonyUtil.getDataEnabled(context, slotId);
    boolean isVSimRoamingEnable = TelephonyUtil.getDataRoamingEnabled(context, slotId);
    int defaultDataSlotId = TelephonyUtil.getDefaultDataSlotId();
    vSimEnableStatus.setVSimDataStatus(isVSimDataEnable)
            .setVSimRoamingStatus(isVSimRoamingEnable)
            .setDefaultDataSlotIdAfterEnabled(defaultDataSlotId);

    if (!TextUtils.isEmpty(enableImsi)) {
      vSimEnableStatus.setEnableImsi(enableImsi);
    }
    if (!TextUtils.isEmpty(netWorkTypeStr)) {
      vSimEnableStatus.setNetType(netWorkTypeStr);
    }
    if (!TextUtils.isEmpty(netWorkOperatorName)) {
      vSimEnableStatus.setCarrier(netWorkOperatorName);
    }

    // The enabling type rises only when this slot holds the default data subscription and the type
    // is not already 4. It becomes 2, then 3 if data is enabled, then 4 if roaming is also
    // enabled. Example: data on and roaming off gives 3.
    if ((TelephonyUtil.getSubId(slotId)
            == TelephonyUtil.getDefaultDataSubId())
            && vSimEnableStatus.getEnablingType() != 4) {
      vSimEnableStatus.setEnablingType(2);
      if (isVSimDataEnable) {
        vSimEnableStatus.setEnablingType(3);
      }
      if (isVSimDataEnable && isVSimRoamingEnable) {
        vSimEnableStatus.setEnablingType(4);
      }
    }

    // Pilot paths pass -1, so only real orders get a saved first operator name and network type.
    if (!ValidationUtil.isValidOrderId(orderId)) {
        return;
    }
    prefSettings.saveEnabledFirstOperatorName(orderId, netWorkOperatorName);
    prefSettings.saveEnabledFirstNetworkType(orderId, netWorkTypeStr);
  }

  /**
   * Decides which profile loaded by comparing the slot's iccid with the enabling order's iccid
   * (containment) and with the enabling pilot iccid (equality).
   */
  private void getFendeVexState(Context context, int slotId) {
    int orderId;
    int usefulType = orderController.getUsefulType();
    String realIccid = liteController.getIccidBySlot(context, slotId);
    orderId = orderController.getEnablingOrderId();
    String enablingIccid = null;
    boolean recheck = false;
    //免费订单
    if (usefulType == 99) {
      enablingIccid = prefSettings.getFreeOrderIccidForId(orderId);
    } else {
      enablingIccid = prefSettings.getOrderIccidForId(orderId);
    }

    // A match sets the order-loaded flag and sends the loaded notification. An enabling iccid that
    // is present but does not match schedules a recheck.
    if (!TextUtils.isEmpty(realIccid)
            && !TextUtils.isEmpty(enablingIccid)
            && realIccid.contains(enablingIccid)) {
      virtualProfileLoaded = true;

      LogUtil.i(LOG_TAG, String.format("onReceive: mVirtualSimLoaded %b",
              virtualProfileLoaded));

      sendProfileLoadedNotification(orderId);
    } else if (!TextUtils.isEmpty(enablingIccid)) {
      recheck = true;
      checkAgainIccidNotEqualsAfterLoaded(context, slotId);
    }

    String pilotIccid = fendeVexController.getEnablingPilot();
    if (!TextUtils.isEmpty(realIccid)
            && realIccid.equals(pilotIccid)) {
      virtualPilotProfileLoaded = true;

      LogUtil.i(LOG_TAG, String.format("onReceive: mVirtualPilotSimLoaded %b",
              virtualPilotProfileLoaded));
    } else if (!TextUtils.isEmpty(pilotIccid) && !recheck) {
      checkAgainIccidNotEqualsAfterLoaded(context, slotId);
    }
    LogUtil.i(LOG_TAG, String.format("onReceive realIccid %s enablingIccid %s enablingPilotIccid %s",
            CommonUtil.desensitizeStr(realIccid),
            CommonUtil.desensitizeStr(enablingIccid),
            CommonUtil.desensitizeStr(pilotIccid)));
  }

  /**
   * Uses the single-argument getOrderById. isLoaded limits the broadcast to one per enable, even
   * though rechecks call this method repeatedly.
   */
  private void sendProfileLoadedNotification(int orderId) {
    OrderModel order = orderController.getOrderById(orderId);
    if (order == null || order.getDataPlan() == null) {
      return;
    }

    LogUtil.i(LOG_TAG, "sendProfileLoadedNotification isLoaded: " + isLoaded);
    if (isLoaded) return;
    Intent intent = new Intent("redtea.operator_plan");
    intent.putExtra("card_action", 97);
    intent.putExtra("orderInfo", GsonUtil.toGson(order));
    LocalBroadcast.getInstance(context).sendBroadcast(intent);
    LogUtil.i(LOG_TAG, "sendProfileLoadedNotification start");
    isLoaded = true;
  }

  private void checkAgainIccidNotEqualsAfterLoaded(final Context context, final int slotId) {

    // Runs on the ThreadManager pool after SCAN_NETWORK_DELAY, so getFendeVexState then runs off
    // the main thread. Each pass can schedule another one until the iccids match or the monitor
    // stops.
    ThreadManager.getInstance().start(new CommonRunnable() {
      @Override
      public boolean onRequest() {
        LogUtil.i(LOG_TAG, "checkAgainIccidNotEqualsAfterLoaded: " + slotId);
        if (isRunning) {
          getFendeVexState(context, slotId);
        }
        return true;
      }
    }, Configurations.SCAN_NETWORK_DELAY);
  }

  public class DefaultPhoneStateListener extends PhoneStateListener {
    /**
     * Stays -1 when the slot has no subscription. Register and unregister both test this value.
     */
    long subId = -1;

    @TargetApi(Build.VERSION_CODES.N)
    private DefaultPhoneStateListener() {
      subId = liteController.getSubId(slotId);

      LogUtil.i(LOG_TAG, "slotId:" + slotId + " subId:" + subId);
      if (subId != -1) {
        telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).createForSubscriptionId((int) subId);
      }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
      super.onServiceStateChanged(serviceState);
      try {
        LogUtil.i(LOG_TAG, String.format("onServiceStateChanged: serviceState %s",
                serviceState));
        // PS status
        getRegistrationState(serviceState);
        // The data registration state is read by reflection. If anything fails, the exception is
        // logged and dataRegistered keeps its previous value.
        Method method = ServiceState.class.getDeclaredMethod("getDataRegState");
        Object result = method.invoke(serviceState);
        int state = (Integer) result;

        LogUtil.i(LOG_TAG, "slotId:" + slotId + " state:" + state);
        dataRegistered = (state == ServiceState.STATE_IN_SERVICE);

        LogUtil.i(LOG_TAG, String.format("onServiceStateChanged: dataRegistered %b",
                dataRegistered));

        // The first time the order profile is loaded and data is registered in this run, action 98
        // is broadcast once.
        if (!startPs && virtualProfileLoaded && dataRegistered) {
          // start ps.
          startPs = true;
          Intent intent = new Intent("redtea.operator_plan");
          intent.putExtra("card_action", 98);
          LocalBroadcast.getInstance(context).sendBroadcast(intent);
        }

      } catch (Exception e) {
        LogUtil.e(LOG_TAG, "Invocation exception",  e);
      }
    }
  }

  /**
   * Copies the registration details into vSimEnableStatus. For packet service, home or roaming
   * sets the in-service times, clears the reject fields and records the enabling order's profile
   * usage. For circuit service, only the in-service time is stored.
   */
  private void getRegistrationState(ServiceState serviceState) {
    if (serviceState == null) {
      return;
    }
    NetworkRegistrationInfo networkRegistrationInfoPS = TelephonyUtil.getNetworkRegistrationInfo(serviceState,
            NetworkRegistrationInfo.DOMAIN_PS);
    if (networkRegistrationInfoPS != null) {
      int registrationState = TelephonyUtil.getRegistrationState(networkRegistrationInfoPS);
      int rejectCause = TelephonyUtil.getRejectCause(networkRegistrationInfoPS);
      String rplmn = networkRegistrationInfoPS.getRegisteredPlmn();
      vSimEnableStatus.setRegistrationState(registrationState);
      if (!TextUtils.isEmpty(rplmn)) {
        vSimEnableStatus.setRegistrationRplmn(rplmn);
      }
      if (registrationState == NetworkRegistrationInfo.REGISTRATION_STATE_HOME
              || registrationState == NetworkRegistrationInfo.REGISTRATION_STATE_ROAMING
      ) {
        vSimEnableStatus.setPsInServiceTime(System.currentTimeMillis())
                .setLteInServiceTime(System.currentTimeMillis())
                .setRejectCause(0)
        .setRejectErrorCode("");
        int usefulType = orderController.getUsefulType();
        int orderId = orderController.getEnablingOrderId();
        ProfileInfo profileInfo = orderController.getProfileInfoByOrderId(orderId, usefulType, 0L);
        if (profileInfo != null) {
          long usage = profileInfo.getUsage();
          vSimEnableStatus.setTrafficUsedStatus(String.valueOf(usage));
        }
      } else {
        // The parts are joined with no separators. Example: state 3, cause 13 and rplmn "00101"
        // give "REC31300101"; a null rplmn is appended as "null".
        String rejectErrorCode = "REC" + registrationState + rejectCause + rplmn;
        LogUtil.i(LOG_TAG, String.format("onServiceStateChanged: rejectErrorCode %s", rejectErrorCode));
        vSimEnableStatus.setRejectErrorCode(rejectErrorCode)
                .setRejectCause(rejectCause);
      }
    }

    NetworkRegistrationInfo networkRegistrationInfoCS = TelephonyUtil.getNetworkRegistrationInfo(serviceState,
            NetworkRegistrationInfo.DOMAIN_CS);
    if (networkRegistrationInfoCS != null) {
      int registrationState = TelephonyUtil.getRegistrationState(networkRegistrationInfoCS);
      if (registrationState == NetworkRegistrationInfo.REGISTRATION_STATE_HOME
              || registrationState == NetworkRegistrationInfo.REGISTRATION_STATE_ROAMING
      ) {
        vSimEnableStatus.setCsInServiceTime(System.currentTimeMillis());
      }
    }
  }

  /**
   * activateSuccess leads to enableSucc and activateFail clears the activation guard. Both can be
   * called on background threads.
   */
  public interface ActivateOrderCallBack {
    void activateSuccess();

    void activateFail();
  }
}
