/*
 * The reverse of the ascending payment-date order: newest payment first, with equal dates left as
 * ties.
 */
package com.torleren.masterbase.core.util.comparator;

import com.torleren.masterbase.remote.model.OrderModel;

import java.util.Comparator;

/**
 * 按照订单的支付时间降序排列
 */
public class FinishedOrderComparator implements Comparator<OrderModel> {

    @Override
    public int compare(OrderModel orderA, OrderModel orderB) {

        long timeA = orderA.getPaymentDate();
        long timeB = orderB.getPaymentDate();

        if (timeA < timeB) {
            return 1;
        } else if (timeA > timeB) {
            return -1;
        } else {
            return 0;
        }

    }

}
