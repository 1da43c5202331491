/*
 * Orders orders by payment date ascending, earliest first. Equal dates compare as 0, so a stable
 * sort keeps their input order.
 */
package com.torleren.masterbase.core.util.comparator;

import com.torleren.masterbase.remote.model.OrderModel;

import java.util.Comparator;

public class ActivatedOrderComparator2 implements Comparator<OrderModel> {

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
