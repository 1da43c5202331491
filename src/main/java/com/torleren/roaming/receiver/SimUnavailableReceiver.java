/*
 * Recovers from a SIM-unavailable event that carries a restore type in the "sim_unavailable"
 * extra. After service init it re-enables the pilot on the working slot if a pilot is being
 * enabled. Otherwise, in a thread-pool task, it reports the enabled order as suspended and clears
 * its enabled state. If the plan still covers the current area, it then raises the shared retry
 * count and enables the same order again on that slot. The restore type is used both as the
 * reported suspend type and as the new activate type.
 */
package com.torleren.roaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.masterbase.lite.util.IntentUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.CommonRunnable;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.roaming.RoamingManager;

import app.helpers.FendeVexUtil;

public class SimUnavailableReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        LogUtil.i("SimUnavailableReceiver", "action = " + intent.getAction());
        final String restoreType = IntentUtil.getStringExtra(intent, "sim_unavailable");
        LogUtil.i("SimUnavailableReceiver", "restoreType: " + restoreType);

        FendeVexUtil.runAfterServiceInit(new Runnable() {
            @Override
            public void run() {
                // The controller is fetched only after service init; if it is null at that point,
                // handling ends with a log line.
                FendeVexController fendeVexController = RoamingManager.getFendeVexController();
                if (fendeVexController == null) {
                    LogUtil.i("SimUnavailableReceiver", "fendeVexController == null");
                    return;
                }

                // Read inside the init callback and passed on to both the pilot path and the retry
                // task.
                int slotId = fendeVexController.getWorkingSlotId();
                if (fendeVexController.isPilotEnabling()) {
                    LogUtil.i("SimUnavailableReceiver", "start enablePilot");
                    FendeVexUtil.enableSlotPilot(context, slotId);
                } else {
                    retryEnableOrder(context, slotId, restoreType);
                }
            }
        });
    }

    /**
     * onRequest returns true only when enableOrder3 was called. The report and resetEnabled run
     * before the area check, so an order outside its service area is reset and reported but not
     * enabled again.
     */
    public final void retryEnableOrder(Context context, int slotId, String restoreType) {
        ThreadManager.getInstance().start(new CommonRunnable() {
            @Override
            public boolean onRequest() {
                FendeVexController fendeVexController = RoamingManager.getFendeVexController();
                OrderController orderController = RoamingManager.getOrderController();
                if (fendeVexController == null || orderController == null) {
                    LogUtil.i("SimUnavailableReceiver", "fendeVexController|orderController == null");
                    return false;
                }

                OrderModel enabledOrder = orderController.getEnabledOrder();
                if (enabledOrder == null) {
                    return false;
                }
                reportOrderSuspend(context, restoreType, enabledOrder);
                orderController.resetEnabled(context);
                LogUtil.i("SimUnavailableReceiver", "start enablePlan");

                if (!RoamingManager.isPlanInServiceArea(enabledOrder.getDataPlan())) {
                    LogUtil.i("SimUnavailableReceiver", "start enablePlan fail: !isInServiceArea");
                    return false;
                }
                VSimUseReportManager.VSimEnableStatus enableStatus = VSimUseReportManager.getInstance(context)
                        .getVSimEnableStatus();
                // Incremented before the enable, for example from 2 to 3, so the attempt being
                // started is already counted.
                enableStatus.setRetryCount(enableStatus.getRetryCount() + 1);
                enableStatus.setActivateType(restoreType);
                FendeVexUtil.enableOrder3(enabledOrder, slotId);
                return true;
            }
        }, 0);
    }

    /**
     * Sent at once with the result "SUCCESS" and a cleared failure reason. A null or empty restore
     * type is reported as "SIM_UNAVAILABLE_UNKNOW".
     */
    public final void reportOrderSuspend(Context context, String restoreType,
                                    OrderModel enabledOrder) {
        if (context == null) {
            return;
        }
        if (enabledOrder == null || enabledOrder.getDataPlan() == null) {
            return;
        }
        String currentPlanName = enabledOrder.getDataPlan().getName();
        // Both conditions must hold; only an unnamed plan of type 99 gets the fixed name.
        if (TextUtils.isEmpty(currentPlanName) && enabledOrder.getDataPlan().getType() == 99) {
            currentPlanName = "FREE_ORDER";// 上报时，仅使用 freeorder 作为名称
        }
        final boolean slot0InsertCard = RoamingManager.getLiteController2().hasIccCard(RoamingManager.context, 0);
        final boolean slot1InsertCard = RoamingManager.getLiteController2().hasIccCard(RoamingManager.context, 1);
        VSimUseReportManager.getInstance(context).getVSimDisableStatus()
                .setEnableOrderNo(enabledOrder.getOrderNo())
                .setMcc(String.format("%s,%s",
                        TelephonyUtil.getCurrentMcc(context, 0),
                        TelephonyUtil.getCurrentMcc(context, 1)))
                .setLocationName(enabledOrder.getDataPlan().getLocationName())
                .setEnableDataPlanId(enabledOrder.getDataPlan().getId())
                .setEnableDataPlanName(currentPlanName)
                .setSuspendType(TextUtils.isEmpty(restoreType)
                        ? "SIM_UNAVAILABLE_UNKNOW" : restoreType)
                .setSuspendResult("SUCCESS")
                .setSim1Status(slot0InsertCard)
                .setSim2Status(slot1InsertCard)
                .setSim1RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 0))
                .setSim2RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 1))
                .setDefaultDataSlotId(TelephonyUtil.getDefaultDataSlotId())
                .setDisableCardFailedReason("");
        VSimUseReportManager.getInstance(context).reportOrderDisableResult();
    }
}
