/*
 * On a SIM end event it stores the description and pilot flag in fields and uploads usage, then
 * takes one of two paths. If the ending profile is not a pilot, a usable next order exists and
 * auto-enable-next is on in preferences, it reports the current order as auto-suspended, enables
 * the next one, and one second later checks the old order's state. Otherwise it waits for service
 * init, disables the working slot's card on a worker thread, cancels the order timer and
 * broadcasts the disable. The deferred lambdas read the fields after onReceive has returned.
 */
package com.torleren.roaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.masterbase.sim.FendeVexConsole;
import com.torleren.roaming.RoamingManager;

import app.helpers.AnalyticsUtil;
import app.helpers.OrderUiUtil;
import app.helpers.FendeVexUtil;
import app.helpers.ThreadUtils;

/**
 * Handles "com.torleren.action.SIM_END". It either switches to the next usable order, or
 * disables the card and broadcasts "com.torleren.action.SIM_DISABLE" within this package.
 */
public class SimEndReceiver extends BroadcastReceiver {

    /**
     * Set in onReceive and read later by the deferred tasks; if reading the extras throws, they
     * keep their earlier values.
     */
    public String description = null;
    public boolean pilot = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        LogUtil.e("SimEndReceiver", "action = " + intent.getAction());
        // Read first, so both paths act on the order that was in force when the event arrived.
        final OrderModel enabledOrder = RoamingManager.getOrderController().getEnabledOrder();
        try {
            description = intent.getStringExtra("desc");
            pilot = intent.getBooleanExtra("pilot", false);
        } catch (Exception e) {
            LogUtil.e("SimEndReceiver", "Exception: " + e.toString());
        }

        LogUtil.e("SimEndReceiver", String.format("%s: desc[%s] isPilot[%b]", "com.torleren.action.SIM_END", description, pilot));
        AnalyticsUtil.uploadUsage2();

        OrderModel nextOrder = OrderUtil.getUsefulOrder(context);
        // All three conditions are required. A pilot end, no usable order, or the preference
        // turned off each lead to the disable path.
        if (!pilot && nextOrder != null && PrefSettings.get(context).isNotificationAutoEnableNext()) {
            LogUtil.i("SimEndReceiver", "openNext： " + nextOrder.getDataPlan().getName());
            // Without an enabled order nothing is reported or enabled and the delayed check skips
            // too, so this branch only logs.
            if (enabledOrder != null) {
                reportAutoSuspend(context, enabledOrder);
                OrderUiUtil.autoEnableOrder(context, nextOrder, true);
            }

            // Runs on the main thread 1000 ms later and passes the description field as it is at
            // that moment.
            ThreadUtils.getInstance().postMainDelayed(() -> {
                if (enabledOrder != null) {
                    OrderUiUtil.checkOrderStateAfterDisable(context,
                            enabledOrder, description);
                }
            }, 1000);
        } else {
            // Both steps wait until FendeVexUtil reports the service initialised; the card is
            // disabled first, then the broadcast is sent.
            FendeVexUtil.runAfterServiceInit(() -> {
                disableCard(context, enabledOrder);
                sendDisableNotification(context, enabledOrder, description, pilot);
            });
        }
    }

    /**
     * Reports the ending order with the fixed suspend type "AUTO_03", the result "SUCCESS" and a
     * cleared failure reason. The report is sent at once on the calling thread. enableOrder and
     * its data plan must be non-null; onReceive calls this only after checking enabledOrder.
     */
    public final void reportAutoSuspend(Context context, OrderModel enableOrder) {
        if (context == null) {
            return;
        }
        final boolean slot0InsertCard = RoamingManager.getLiteController2().hasIccCard(RoamingManager.context, 0);
        final boolean slot1InsertCard = RoamingManager.getLiteController2().hasIccCard(RoamingManager.context, 1);
        VSimUseReportManager.getInstance(context).getVSimDisableStatus()
                .setEnableOrderNo(enableOrder.getOrderNo())
                .setMcc(String.format("%s,%s",
                        TelephonyUtil.getCurrentMcc(context, 0),
                        TelephonyUtil.getCurrentMcc(context, 1)))
                .setLocationName(enableOrder.getDataPlan().getLocationName())
                .setEnableDataPlanId(enableOrder.getDataPlan().getId())
                .setEnableDataPlanName(enableOrder.getDataPlan().getName())
                .setSuspendType("AUTO_03")
                .setSuspendResult("SUCCESS")
                .setSim1Status(slot0InsertCard)
                .setSim2Status(slot1InsertCard)
                .setSim1RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 0))
                .setSim2RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 1))
                .setDefaultDataSlotId(TelephonyUtil.getDefaultDataSlotId())
                .setDisableCardFailedReason("");
        VSimUseReportManager.getInstance(context).reportOrderDisableResult();
    }

    public final void disableCard(final Context context, final OrderModel enabledOrder) {
        LogUtil.i("SimEndReceiver", "disableCard");
        OrderController orderController = RoamingManager.getOrderController();
        // The slot is read on the calling thread, so the card disabled is the one that was working
        // at call time. cancelTimer runs right after posting, so it can run before the disable
        // itself.
        final int workingSlotId = RoamingManager.getFendeVexController().getWorkingSlotId();
        ThreadUtils.getInstance().postWorker(new Runnable() {
            @Override
            public void run() {
                FendeVexConsole fendeVexConsole = FendeVexConsole.getInstance(context, false);
                // If getInstance returns null, no card is disabled and only the timer is
                // cancelled.
                if (fendeVexConsole != null) {
                    int result = fendeVexConsole.disableCard(workingSlotId);
                    LogUtil.i("SimEndReceiver", "disableCard: " + result);
                }
            }
        });
        orderController.cancelTimer();
    }

    /**
     * Sends the disable as a broadcast limited to this package, with FLAG_INCLUDE_STOPPED_PACKAGES
     * so that a stopped package still receives it. The extras use the names SimDisableReceiver
     * reads; no "caller" or "slot" is set. Exceptions are logged and swallowed.
     */
    public final void sendDisableNotification(Context context, OrderModel order, String description, boolean pilot) {
        LogUtil.i("SimEndReceiver", String.format("sendSimDisableNotification(description: %s, isPilot: %b)", description, pilot));
        try {
            Intent intent = new Intent("com.torleren.action.SIM_DISABLE");
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("orderInfo", GsonUtil.toGson(order));
            intent.putExtra("desc", description);
            intent.putExtra("pilot", pilot);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.e("SimEndReceiver", "sendSimDisableNotification", e);
        }
    }

}
