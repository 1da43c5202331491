package com.hihonor.iap.sdk.bean;

/**
 * Stand-in for the Honor IAP SDK's purchase details, parsed from the JSON a payment page returns.
 * purchaseState 0 is paid, 2 failed and 4 consumed.
 */
public class PurchaseProductInfo {
    public String productId;
    public String price;
    public String purchaseToken;
    public int purchaseState;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
