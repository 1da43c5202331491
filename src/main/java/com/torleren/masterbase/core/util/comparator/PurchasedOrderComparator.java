/*
 * Orders orders by payment date ascending. Explicit comparisons are used instead of subtracting,
 * since a long difference cast to int could flip its sign.
 */
package com.torleren.masterbase.core.util.comparator;

import com.torleren.masterbase.remote.model.OrderModel;

import java.util.Comparator;

/**
 * 待使用订单时间顺序进行排序
 */
public class PurchasedOrderComparator implements Comparator<OrderModel> {

    /**
     * 按照支付时间升序排列
     */
    @Override
    public int compare(OrderModel orderA, OrderModel orderB) {

        long timeA = orderA.getPaymentDate();
        long timeB = orderB.getPaymentDate();

        if (timeA < timeB) {
            return -1;
        } else if (timeA > timeB) {
            return 1;
        } else {
            return 0;
        }

    }
}
