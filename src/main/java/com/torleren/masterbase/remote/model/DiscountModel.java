package com.torleren.masterbase.remote.model;

/**
 * Pair of ints, purchased days and reduced price, with no unit or currency stated here. Both
 * default to 0.
 */
public class DiscountModel extends BaseModel {
    private int purchasedDays;
    private int reducedPrice;

    public int getPurchasedDays() {
        return purchasedDays;
    }

    public int getReducedPrice() {
        return reducedPrice;
    }

    public void setPurchasedDays(int purchasedDays) {
        this.purchasedDays = purchasedDays;
    }

    public void setReducedPrice(int reducedPrice) {
        this.reducedPrice = reducedPrice;
    }
}
