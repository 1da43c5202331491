package com.hihonor.iap.sdk.bean;

/**
 * Stand-in for the Honor IAP SDK's order request with a caller-set price.
 */
public class ProductOrderIntentWithPriceReq {
    public int productType;
    public String productId;
    public String currency;
    public long price;
    public String productName;
    public String developerPayload;

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
