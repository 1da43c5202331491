/*
 * Dispatches "redtea.operator_plan" broadcasts by their integer "card_action" extra, and sometimes
 * by the "description" extra, to one reaction each: a toast, an enable notification for the data
 * store's notification service, a forced disable with a report, a delayed disable report, or a
 * profile request. Most branches decode the order from the "orderInfo" JSON extra with GsonUtil
 * and pass it to the helpers below. The two build methods only assemble a NotificationEnableModel.
 * reportOrderDisable fills the report manager's VSimDisableStatus and sends it from a worker
 * thread. SimDisableReceiver sends this action with card_action 107 and 109.
 */
package com.torleren.roaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.masterbase.sim.NotificationEnableModel;
import com.torleren.masterbase.sim.R;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.model.NotificationType;

import app.helpers.FormatUtil;
import app.helpers.OrderUiUtil;
import app.helpers.ThreadUtils;

public class PlanOperateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is the receiver of equals, so a null action also returns here instead of
        // throwing.
        if (!"redtea.operator_plan".equals(intent.getAction())) {
            return;
        }
        // A missing "card_action" reads as 0, which matches no branch, so such an intent is only
        // logged.
        int action = intent.getIntExtra("card_action", 0);
        String description = intent.getStringExtra("description");
        LogUtil.i("PlanOperateReceiver", String.format("action: %d", action));
        // The toast needs both 107 and "EXPIRE"; 107 with any other description matches no later
        // branch and does nothing.
        if (action == 107 && "EXPIRE".equals(description)) {
            LogUtil.i("PlanOperateReceiver", "onReceive: disable pilot because of expire");
            FormatUtil.showToast(context.getString(com.hihonor.redteamobile.roaming.R.string.toast_disable_pilot));
        } else if (action == 119 || action == 120) {
            String orderString = intent.getStringExtra("orderInfo");
            NotificationEnableModel notificationEnableModel;
            // Both paths use enable type 1000. Without order JSON the pilot-purchase texts are
            // used; with it, the order's own notification is built.
            if (TextUtils.isEmpty(orderString)) {
                notificationEnableModel = buildPilotPurchaseNotification(context);
            } else {
                // buildEnableNotification returns null when the JSON gives no order or the order
                // has no data plan, and that null is what reaches startNotificationService.
                OrderModel order = GsonUtil.fromJson(orderString, OrderModel.class);
                notificationEnableModel = buildEnableNotification(context, order, 1000);
            }
            RoamingManager.getDataStore().startNotificationService(context, notificationEnableModel);
        } else if (action == 100 || action == 110 || action == 113) {
            RoamingManager.requestScan();
            OrderModel order = GsonUtil.fromJson(intent.getStringExtra("orderInfo"), OrderModel.class);
            // The limit is scheduled from the same decoded order that the type-1001 notification
            // is built from.
            scheduleNotificationLimit(order);
            NotificationEnableModel notificationEnableModel = buildEnableNotification(context, order, 1001);
            RoamingManager.getDataStore().startNotificationService(context, notificationEnableModel);
        } else if (action == 101) {
            // The tips notification (id 4) goes for every 101, whatever the description. Only the calling and
            // airplane failures also force the soft SIM off and send a report.
            RoamingManager.getDataStore().cancel2(4);
            if (TextUtils.equals(description, "enable_failed_in_calling") || TextUtils.equals(description, "enable_failed_in_airplane")) {
                // The boolean from forceDisableAll becomes "SUCCESS" or "FAIL" in the report;
                // resetEnabled runs whatever the result.
                boolean result = RoamingManager.getFendeVexController().forceDisableAll();
                RoamingManager.getOrderController().resetEnabled(context);
                LogUtil.i("PlanOperateReceiver", "onReceive: disableOrder: " + result);
                String planInfo = intent.getStringExtra("orderInfo");
                OrderModel order = GsonUtil.fromJson(planInfo, OrderModel.class);
                String resultStatus = result ? "SUCCESS" : "FAIL";
                if (TextUtils.equals(description, "enable_failed_in_calling")) {
                    // isForce is false, so the report is posted 5000 ms later.
                    reportOrderDisable(context, order, "IN_CALLING", resultStatus, false);
                } else if (TextUtils.equals(description, "enable_failed_in_airplane")) {
                    reportOrderDisable(context, order, "IN_AIRPLANE", resultStatus, false);
                }
            }
        } else if (action == 102) {
            LogUtil.i("PlanOperateReceiver", "onReceive: disable succ");
        } else if (action == 103) {
            LogUtil.i("PlanOperateReceiver", "onReceive: disable fail");
            String planInfo = intent.getStringExtra("orderInfo");
            OrderModel orderModel = GsonUtil.fromJson(planInfo, OrderModel.class);
            // The suspend type is read back from the shared disable status, so it carries whatever
            // was stored there earlier; it is written back unchanged together with "FAIL".
            VSimUseReportManager.VSimDisableStatus vSimDisableStatus = VSimUseReportManager.getInstance(context).getVSimDisableStatus();
            reportOrderDisable(context, orderModel, vSimDisableStatus.getSuspendType(), "FAIL", false);
        } else if (action == 109) {
            LogUtil.i("PlanOperateReceiver", "onReceive: disable succ DESCRIPTION: " + description);
            // A switch on a null String throws NullPointerException, so null becomes "" here, and
            // "" then takes the default branch.
            if (description == null) {
                LogUtil.i("PlanOperateReceiver", "DISABLE_DELAY_COMPLETE: desc is null");
                description = "";
            }
            String planInfo = intent.getStringExtra("orderInfo");
            OrderModel orderModel = GsonUtil.fromJson(planInfo, OrderModel.class);
            // "EXPIRE" and "USE_UP" report the fixed type "AUTO_02" after 5000 ms, and
            // "hot_enabled" does nothing. "enable_failed" does nothing either. Any other
            // description, including "", notifies the disable and reports at once with isForce
            // true.
            switch (description) {
                case "EXPIRE":
                case "USE_UP":
                    RoamingManager.getDataStore().notifyPlanExpire();
                    reportOrderDisable(context, orderModel, "AUTO_02", "SUCCESS", false);
                    break;
                case "hot_enabled":
                    break;
                default:
                    if (!TextUtils.equals(description, "enable_failed")) {
                        RoamingManager.getDataStore().notifyPlanDisable(orderModel);
                        VSimUseReportManager.VSimDisableStatus vSimDisableStatus = VSimUseReportManager.getInstance(context).getVSimDisableStatus();
                        String suspendType = vSimDisableStatus.getSuspendType();
                        reportOrderDisable(context, orderModel, suspendType, "SUCCESS", true);
                    }
                    break;
            }
        } else if (action == 112) {
            PrefSettings prefSettings = RoamingManager.getPrefSettings2();
            // The order id is looked up by the ICCID of the last enabled pilot, and the profile is
            // requested on the slot that the controller reports as working.
            int orderId = prefSettings.getOrderIdForPilotIccid(prefSettings.getLastEnabledPilotIccid());
            int lastSlotId = RoamingManager.getFendeVexController().getWorkingSlotId();
            OrderUiUtil.requestProfileById(context, lastSlotId, orderId);
        }
    }

    /**
     * Hands the order controller a fixed window of 60 * 60 * 1000 = 3,600,000 ms (one hour),
     * together with the remaining-data threshold that OrderUiUtil derives from the order.
     */
    public final void scheduleNotificationLimit(OrderModel order) {
        long scheduleTimeLimit = 60 * 60 * 1000;
        int dataLimit = OrderUiUtil.getRemainDataForLimitTips(order);
        RoamingManager.getOrderController().setNotificationLimitTime(order, scheduleTimeLimit, dataLimit);
    }

    /**
     * Needs no order. It uses the fixed pilot-purchase title and content, enable type 1000, this
     * app's package and a home deeplink whose import_s value comes from NotificationType.ACTIVE.
     * Unlike buildEnableNotification, it sets no foreground flag.
     */
    public final NotificationEnableModel buildPilotPurchaseNotification(Context context) {
        String title = context.getString(com.hihonor.redteamobile.roaming.R.string.pilot_purchase_notification_title);
        String content = context.getString(com.hihonor.redteamobile.roaming.R.string.pilot_purchase_notification_content);
        final NotificationEnableModel notificationEnableModel = new NotificationEnableModel();
        notificationEnableModel
                .setEnableType(1000)
                .setNotificationTitle(title)
                .setNotificationContent(content)
                .setEnabledPackage(context.getPackageName())
                .setEnabledDeeplink("redtearoaming://home?import_s=" + NotificationType.ACTIVE.getValue());
        return notificationEnableModel;
    }

    /**
     * Returns null if the context, the order or its data plan is missing. The title argument joins
     * location and plan name with a space, so "Japan" and "7 Days" give "Japan 7 Days". Free
     * plans, as PlanUtil judges them, swap title and content for the pilot-purchase texts. The
     * foreground flag is sampled at build time.
     */
    public final NotificationEnableModel buildEnableNotification(Context context, OrderModel orderModel, int enableType) {
        if (context == null || orderModel == null || orderModel.getDataPlan() == null) {
            return null;
        }
        PlanModel plan = orderModel.getDataPlan();
        String appName = context.getString(R.string.app_name);
        String notificationTitle = context.getString(R.string.order_enabled,
                plan != null ? String.format("%s %s", plan.getLocationName(), plan.getName()) : appName);
        String notificationContent = context.getString(R.string.tap_top_view_details);
        if (PlanUtil.isFreePlan(orderModel.getDataPlan())) {
            notificationTitle = context.getString(com.hihonor.redteamobile.roaming.R.string.pilot_purchase_notification_title);
            notificationContent = context.getString(com.hihonor.redteamobile.roaming.R.string.pilot_purchase_notification_content);
        }

        NotificationEnableModel notificationEnableModel = new NotificationEnableModel();
        notificationEnableModel.setEnableType(enableType)
                .setNotificationTitle(notificationTitle)
                .setNotificationContent(notificationContent)
                .setEnabledPackage(context.getPackageName())
                .setIsInForeground(RoamingManager.isForeground())
                .setEnabledDeeplink("redtearoaming://home?import_s=" + NotificationType.ACTIVE.getValue());
        return notificationEnableModel;
    }

    /**
     * Returns without reporting if the context, the order or its data plan is missing. Otherwise
     * it posts the report to a worker thread, after 0 ms when isForce is true and after 5000 ms
     * when it is false.
     */
    public final void reportOrderDisable(final Context context, final OrderModel orderModel, final String suspendType,
                                    final String suspendResult, final boolean isForce) {
        if (context == null || orderModel == null || orderModel.getDataPlan() == null) {
            return;
        }
        ThreadUtils.getInstance().postWorkerDelayed(new Runnable() {
            @Override
            public void run() {
                // SIM presence, the MCCs of slots 0 and 1 joined as "mcc0,mcc1", the roaming flags
                // and the default data slot are all sampled when the task runs, after the delay.
                final boolean slot0InsertCard = RoamingManager.getLiteController2().hasIccCard(RoamingManager.context, 0);
                final boolean slot1InsertCard = RoamingManager.getLiteController2().hasIccCard(RoamingManager.context, 1);
                String currentPlanName = orderModel.getDataPlan().getName();
                // Both conditions must hold. A named plan of type 99 keeps its own name, and an
                // unnamed plan of any other type is reported with an empty name.
                if (TextUtils.isEmpty(currentPlanName) && orderModel.getDataPlan().getType() == 99) {
                    currentPlanName = "FREE_ORDER";// 上报时，仅使用 freeorder 作为名称
                }
                VSimUseReportManager.getInstance(context).getVSimDisableStatus()
                        .setEnableOrderNo(orderModel.getOrderNo())
                        .setMcc(String.format("%s,%s",
                                TelephonyUtil.getCurrentMcc(context, 0),
                                TelephonyUtil.getCurrentMcc(context, 1)))
                        .setLocationName(orderModel.getDataPlan().getLocationName())
                        .setEnableDataPlanId(orderModel.getDataPlan().getId())
                        .setEnableDataPlanName(currentPlanName)
                        .setSuspendType(suspendType)
                        .setSuspendResult(suspendResult)
                        .setSim1Status(slot0InsertCard)
                        .setSim2Status(slot1InsertCard)
                        .setSim1RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 0))
                        .setSim2RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 1))
                        .setDefaultDataSlotId(TelephonyUtil.getDefaultDataSlotId());
                // Only "SUCCESS" clears the failure reason; with "FAIL", whatever reason the
                // shared status already holds is sent as it is.
                if (TextUtils.equals(suspendResult, "SUCCESS")) {
                    VSimUseReportManager.getInstance(context).getVSimDisableStatus()
                            .setDisableCardFailedReason("");
                }
                VSimUseReportManager.getInstance(context).reportOrderDisableResult();
            }
        }, isForce ? 0L : 5000L);
    }

}
