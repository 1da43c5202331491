/*
 * Orders orders by enable time from OrderUtil, latest first, and breaks ties by start date,
 * earliest first.
 */
package com.torleren.masterbase.core.util.comparator;

import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.remote.model.OrderModel;

import java.util.Comparator;

public class ActivatedOrderComparator implements Comparator <OrderModel> {


    @Override
    public int compare(OrderModel o1, OrderModel o2) {
        long botty1 = OrderUtil.getOrderEnableTime(o1);
        long bottyb1 = OrderUtil.getOrderEnableTime(o2);

        // Example: enable times 200 and 100 put the 200 order first; with equal enable times,
        // start dates 5 and 8 put the 5 order first.
        if (botty1 < bottyb1) {
            return 1;
        } else if (botty1 > bottyb1) {
            return -1;
        } else {
            long date = o1.getStartDate();
            long dateb = o2.getStartDate();

            if (date > dateb) {
                return 1;
            } else if (date < dateb) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
