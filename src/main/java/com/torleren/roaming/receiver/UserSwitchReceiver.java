/*
 * Disables the currently enabled order when the user-background broadcast arrives. The work waits
 * until FendeVexUtil.runAfterServiceInit runs the callback, so disableCard only uses the order
 * controller at that point. Other actions are only logged.
 */
package com.torleren.roaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.helpers.FendeVexUtil;

import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.roaming.RoamingManager;

public class UserSwitchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtil.i("UserSwitchReceiver", "action: " + intent.getAction());
        if (TextUtils.equals("com.torleren.action.USER_BACKGROUND", intent.getAction())) {
            // The context is captured as final so the deferred callback can pass it to
            // disableCard.
            FendeVexUtil.runAfterServiceInit(new Runnable() {
                @Override
                public void run() {
                    disableCard(context);
                }
            });
        }
    }

    private void disableCard(Context context) {
        LogUtil.i("UserSwitchReceiver", "disableCard");
        OrderController orderController = RoamingManager.getOrderController();
        OrderModel enableOrder = orderController.getEnabledOrder();

        // Nothing is disabled when there is no enabled order, or when that order has no data plan.
        if (enableOrder == null) {
            return;
        }

        if (enableOrder.getDataPlan() == null) {
            return;
        }

        // The result is only logged, so a failed disable is not retried here.
        boolean result = RoamingManager.getOrderController().disableOrder(enableOrder.getOrderId(), false);
        LogUtil.i("UserSwitchReceiver", "disableOrder: " + result);
    }
}
