/*
 * Builds one instance of each controller, wires them to a shared RemoteConsole and
 * FendeVexConsole, and exposes them through getters. RedteaEngine constructs it, and the
 * constructor's order matters because later controllers receive earlier ones as arguments. As the
 * FendeVexConsole listener, it reacts to a service connection: it either restores a pending
 * disabling order or has every SlotMonitor check for an enabled order on a worker thread.
 * startMonitorSlot starts the monitor for the working slot, and stopMonitorSlot stops them all.
 */
package com.torleren.masterbase.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torleren.masterbase.core.controller.AnalyticsController;
import com.torleren.masterbase.core.controller.AppController;
import com.torleren.masterbase.core.controller.HonorController;
import com.torleren.masterbase.core.controller.HonorPushController;
import com.torleren.masterbase.core.controller.LocationController;
import com.torleren.masterbase.core.controller.MccController;
import com.torleren.masterbase.core.controller.NetworkController;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.controller.PayController;
import com.torleren.masterbase.core.controller.PaySuccessController;
import com.torleren.masterbase.core.controller.PromotionController;
import com.torleren.masterbase.core.controller.RegisterController;
import com.torleren.masterbase.core.controller.ServiceCenterController;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.masterbase.core.controller.SuggestsController;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.CommonRunnable;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.sim.FendeVexConsole;

import java.util.ArrayList;

public class MasterConsole implements FendeVexConsole.FendeVexListener {

  /**
   * Indexed by slot id: position 0 always holds slot 0, and position 1 exists only on multi-SIM
   * devices.
   */
  private ArrayList<SlotMonitor> slotMonitors = new ArrayList<>();

  private AnalyticsController analyticsController;
  private AppController appController;
  private HonorController honorController;
  private HonorPushController honorPushController;
  private LocationController locationController;
  private MccController mccController;
  private NetworkController networkController;
  private OrderController orderController;
  private PayController payController;
  private PaySuccessController paySuccessController;
  private PromotionController promotionController;
  private RegisterController registerController;
  private ServiceCenterController serviceCenterController;
  private FendeVexController fendeVexController;
  private SuggestsController suggestsController;

  private Context context;
  private RemoteConsole mRemoteConsole;

  private static final String LOG_TAG = "MasterConsole";

  /**
   * isDebug is only passed on to FendeVexConsole.getInstance.
   */
  public MasterConsole(@NonNull RedteaEngine redteaEngine, boolean isDebug) {

    context = redteaEngine.getContext();
    // Initialised first because most controllers below take mRemoteConsole; its values come from
    // Configurations, so they must be set before this constructor runs.
    mRemoteConsole = RemoteConsole.getInstance()
        .init(context, Configurations.agentId, Configurations.serverType, Configurations.redteaToken,
            Configurations.redteaChannelKey);

    FendeVexConsole fendeVexConsole = FendeVexConsole.getInstance(context, isDebug);
    // Registers this console so FendeVexConsole calls back onServiceConnected.
    fendeVexConsole.setListener(this);
    fendeVexController = FendeVexController.getInstance(context, fendeVexConsole, mRemoteConsole);

    // Needs fendeVexController, so it is built after it.
    orderController = OrderController
        .getInstance(redteaEngine, mRemoteConsole, fendeVexConsole, fendeVexController);

    networkController = NetworkController.getInstance(mRemoteConsole);
    serviceCenterController = ServiceCenterController.getInstance(mRemoteConsole);
    // Every monitor gets the same controller instances, so state held in those controllers is
    // shared across slots.
    slotMonitors.add(new SlotMonitor(
        0,
        redteaEngine,
        fendeVexConsole,
        orderController,
        fendeVexController,
        networkController,
        serviceCenterController));
    // TelephonyUtil decides whether a second slot is monitored; single-SIM devices get one
    // monitor.
    if (TelephonyUtil.isMultiSimEnabled(context)) {
      slotMonitors.add(new SlotMonitor(
          1,
          redteaEngine,
          fendeVexConsole,
          orderController,
          fendeVexController,
          networkController,
          serviceCenterController));
    }

    registerController = RegisterController.getInstance(redteaEngine, mRemoteConsole, fendeVexConsole);

    locationController = LocationController.getInstance(context, mRemoteConsole);
    // Built after orderController and locationController because it takes both.
    mccController = MccController.getInstance(redteaEngine, orderController, locationController);

    payController = PayController.getInstance(context, mRemoteConsole, fendeVexController);
    suggestsController = SuggestsController.getInstance(context, mRemoteConsole);
    appController = AppController.getInstance(context, mRemoteConsole);
    promotionController = PromotionController.getInstance(redteaEngine, mRemoteConsole);
    analyticsController = AnalyticsController.getInstance(redteaEngine, mRemoteConsole);
    honorController = HonorController.getInstance(redteaEngine, mRemoteConsole);
    honorPushController = HonorPushController.getInstance(redteaEngine, mRemoteConsole);
    paySuccessController = PaySuccessController.getInstance(redteaEngine, mRemoteConsole);
  }

  public AnalyticsController getAnalyticsController() {
    return analyticsController;
  }

  public AppController getAppController() {
    return appController;
  }

  public HonorController getHonorController() {
    return honorController;
  }

  public HonorPushController getHonorPushController() {
    return honorPushController;
  }

  public LocationController getLocationController() {
    return locationController;
  }

  public MccController getMccController() {
    return mccController;
  }

  public NetworkController getNetworkController() {
    return networkController;
  }

  public OrderController getOrderController() {
    return orderController;
  }

  public PayController getPayController() {
    return payController;
  }

  public PaySuccessController getPaySuccessController() {
    return paySuccessController;
  }

  public PromotionController getPromotionController() {
    return promotionController;
  }

  public RegisterController getRegisterController() {
    return registerController;
  }

  public ServiceCenterController getServiceCenterController() {
    return serviceCenterController;
  }

  public FendeVexController getFendeVexController() {
    return fendeVexController;
  }

  public SuggestsController getSuggestsController() {
    return suggestsController;
  }

  @Override
  public void onServiceConnected() {

    // A disabling order to restore takes priority: it is restored and its task rescheduled, and
    // the per-slot checks are skipped for this connection.
    if (orderController.needRestoreDisabling()) {
      LogUtil.i(LOG_TAG, "onServiceConnected(): hasDisablingOrder");
      orderController.restoreDisablingOrder();
      orderController.scheduleDisablingTask();
      return;
    }

    // The slot checks run on a ThreadManager worker rather than on the callback's thread.
    ThreadManager.getInstance().start(new CommonRunnable() {
      @Override
      public boolean onRequest() {
        // Monitors are checked in list order, slot 0 before slot 1.
        for (SlotMonitor slotMonitor : slotMonitors) {
          slotMonitor.checkHasOrderEnabledWhenServiceConnected();
        }
        return true;
      }
    });
  }

  public void startMonitorSlot() {
    // A negative working slot id starts nothing; otherwise the id indexes slotMonitors directly,
    // so id 1 is only valid when the second monitor was added in the constructor.
    if (fendeVexController.getWorkingSlotId() >= 0) {
      // Monitor slot for current profile
      LogUtil.i(LOG_TAG, "startMonitorSlot()");
      slotMonitors.get(fendeVexController.getWorkingSlotId()).startMonitor();
    }
  }

  public void stopMonitorSlot() {
    // Stops every monitor, not just the working slot's, so it does not depend on a working slot
    // id.
    for (SlotMonitor slotMonitor : slotMonitors) {
      LogUtil.i(LOG_TAG, "stopMonitorSlot()");
      slotMonitor.stopMonitor();
    }
  }
}
