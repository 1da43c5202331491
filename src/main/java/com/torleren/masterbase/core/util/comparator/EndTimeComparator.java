/*
 * Orders orders by end time ascending, looking each end time up through the engine's
 * OrderController, so the engine must be set up before any sort.
 */
package com.torleren.masterbase.core.util.comparator;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.remote.model.OrderModel;

import java.util.Comparator;

public class EndTimeComparator implements Comparator<OrderModel> {

    @Override
    public int compare(OrderModel o1, OrderModel o2) {
        // The controller is fetched again on every comparison, so a sort of n orders repeats this
        // lookup about n log n times.
        OrderController orderController = RedteaEngine.getInstance().getMasterConsole().getOrderController();
        return Long.valueOf(orderController.getOrderEndTimeNoCheck(o1))
                .compareTo(orderController.getOrderEndTimeNoCheck(o2));
    }
}
