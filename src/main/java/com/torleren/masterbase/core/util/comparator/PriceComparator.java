/*
 * Orders plans by the price a buyer pays, cheapest first: the promo price when isPromo holds,
 * otherwise the list price.
 */
package com.torleren.masterbase.core.util.comparator;

import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.remote.model.PlanModel;

import java.util.Comparator;

public class PriceComparator implements Comparator<PlanModel> {

    @Override
    public int compare(PlanModel o1, PlanModel o2) {
        int price1 = PlanUtil.isPromo(o1) ? o1.getPromoPrice() : o1.getPrice();
        int price2 = PlanUtil.isPromo(o2) ? o2.getPromoPrice() : o2.getPrice();
        // Integer.compare avoids the overflow a subtraction could hit with prices of opposite sign
        // or large size.
        return Integer.compare(price1, price2);
    }
}
