package com.hihonor.iap.sdk.bean;

/**
 * Stand-in for the Honor IAP SDK's payment page result: the purchase JSON and its signature.
 */
public class PurchaseResultInfo {
    public String purchaseProductInfo;
    public String purchaseProductInfoSig;

    public String getPurchaseProductInfo() {
        return purchaseProductInfo;
    }

    public void setPurchaseProductInfo(String purchaseProductInfo) {
        this.purchaseProductInfo = purchaseProductInfo;
    }

    public String getPurchaseProductInfoSig() {
        return purchaseProductInfoSig;
    }

    public void setPurchaseProductInfoSig(String purchaseProductInfoSig) {
        this.purchaseProductInfoSig = purchaseProductInfoSig;
    }
}
