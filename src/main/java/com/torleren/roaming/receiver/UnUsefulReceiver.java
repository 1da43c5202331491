/*
 * Marks cached orders as finished when a broadcast reports final states for SIM cards. The
 * broadcast extras map each ICCID to a state string. onReceive turns the ICCIDs it recognises into
 * OrderUpdate entries. updateOrders then applies them to the cached orders, removes the matching
 * preference entries and saves the orders. If one of the updated orders is the enabled or enabling
 * one, it resets the enabled status.
 */
package com.torleren.roaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.roaming.RoamingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UnUsefulReceiver extends BroadcastReceiver {
    /**
     * Holds one pending change. It pairs an order id with whether it came from the free-order
     * preference, so it only matches a cached order of the same kind.
     */
    public static class OrderUpdate {
        public int orderId;
        public boolean freeOrder;
        public String orderState;

        public OrderUpdate(int orderId, boolean freeOrder, String orderState) {
            this.orderId = orderId;
            this.freeOrder = freeOrder;
            this.orderState = orderState;
        }

        /**
         * Needs both the id and the free flag to agree. For example, an update with id 12 and
         * freeOrder true matches (12, 99) but not (12, 5). With freeOrder false it matches (12, 5)
         * but not (12, 99).
         */
        public boolean matches(int orderId, int type) {
            if (this.orderId != orderId) {
                return false;
            }
            // Data plan type 99 marks a free order
            if (freeOrder == (type == 99)) {
                return true;
            }
            return false;
        }

        public boolean matchesOrder(OrderModel order) {
            return matches(order.getOrderId(), order.getDataPlan().getType());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no extras there is nothing to process, so nothing is logged or saved.
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        LogUtil.i("UnUsefulReceiver", "onReceive");

        PrefSettings prefSettings = RoamingManager.getPrefSettings2();

        // Each extra key is read as an ICCID, and its string value as the order state reported for
        // that card.
        Set<String> iccidSet = extras.keySet();

        List<OrderUpdate> updateOrders = new ArrayList<>();
        for (String iccid : iccidSet) {
            int orderId = prefSettings.getOrderIdForIccid(iccid);
            boolean freeOrder = false;
            // A zero regular order id makes the code try the free-order id instead. freeOrder is
            // set even if that lookup also returns 0, but the id check below then drops the ICCID.
            if (orderId == 0) {
                orderId = prefSettings.getFreeOrderIdForIccid(iccid);
                freeOrder = true;
            }

            if (orderId > 0) {
                String stateStr = extras.getString(iccid);
                OrderState orderState = OrderState.of(stateStr);
                // ERROR states are skipped, and of the rest only finished states become updates.
                if (orderState == OrderState.ERROR) {
                    continue;
                }

                if (OrderState.isFinished(orderState)) {
                    updateOrders.add(new OrderUpdate(orderId, freeOrder, stateStr));
                }
            }
        }

        updateOrders(updateOrders, prefSettings);
    }

    private void updateOrders(List<OrderUpdate> updateOrders, PrefSettings prefSettings) {
        OrderController orderController = RoamingManager.getOrderController();
        List<OrderModel> orders = orderController.getOrdersFromCache();
        // With an empty or missing cache the method returns early, so no preference entries are
        // removed either.
        if (orders == null || orders.size() == 0) {
            return;
        }

        int enabledFlag = 0;

        // An order still being enabled counts the same as an enabled one. Its type is later
        // compared with 99 to decide whether it is free.
        int enabledOrderId = prefSettings.getEnabledOrderId();
        if (enabledOrderId <= 0) {
            enabledOrderId = prefSettings.getEnablingOrderId();
        }

        int enabledOrderType = 0;
        if (enabledOrderId > 0) {
            enabledOrderType = prefSettings.getUsefulType();
        }

        for (OrderUpdate updateOrder : updateOrders) {
            for (OrderModel order : orders) {
                // Every cached order is checked against every update, so each matching order gets
                // the new state and its preference entry removed.
                if (updateOrder.matchesOrder(order)) {
                    LogUtil.i("UnUsefulReceiver", String.format("Update order[%s] %s --> %s",
                            order.getOrderId(), order.getOrderState(), updateOrder.orderState));

                    order.setOrderState(updateOrder.orderState);

                    if (updateOrder.freeOrder) {
                        prefSettings.removeFreeOrderPrefForId(updateOrder.orderId);
                    } else {
                        prefSettings.removeOrderPrefForId(updateOrder.orderId);
                    }

                    // Only the first update that matches the enabled order sets the flag.
                    if (enabledFlag == 0) {
                        if (enabledOrderId > 0 &&
                                updateOrder.matches(enabledOrderId, enabledOrderType)) {
                            enabledFlag = 1;
                            LogUtil.i("UnUsefulReceiver", "The order is enabled");
                        }
                    }
                }
            }
        }


        // The whole cache is saved even when no update matched.
        orderController.saveOrders(orders);

        if (enabledFlag != 0) {
            resetEnabledStatus();
        }
    }

    private void resetEnabledStatus() {
        LogUtil.i("UnUsefulReceiver", "resetEnableStatus");
        RoamingManager.getOrderController().resetEnabled(RoamingManager.context);
    }
}
