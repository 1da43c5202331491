package com.hihonor.iap.sdk.bean;

/**
 * Stand-in for the Honor IAP SDK's consume request: the token of the purchase to consume.
 */
public class ConsumeReq {
    public String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
