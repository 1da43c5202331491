/*
 * Serializable bean describing one product: its names, description, country, currency, display
 * price and original local price, integer type and status, and two micro-unit prices. The micro
 * prices are stored as nullable Long values.
 */
package com.hihonor.iap.sdk.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * ProductInfo in obtainProductInfo.
 */
@Keep
public class ProductInfo implements Serializable {
    private static final long serialVersionUID = 2734631588624686469L;
    private String productDesc;
    /**
     * Nullable. The getter turns null into 0, but toString prints the raw value, so an unset price
     * shows as "microPrice=null".
     */
    private Long microPrice;
    private String originalLocalPrice;
    /**
     * Kept as a Long all the way through, so an absent original price reaches callers as null
     * rather than 0.
     */
    private Long originalMicroPrice;
    private String country;
    private String currency;
    private String price;
    private int productType;
    private int status;
    private String productId;
    private String productName;

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns 0 while the price is unset, like productType and status.
     * getOriginalMicroPrice returns the Long and can yield null.
     */
    public long getMicrosPrice() {
        // Unboxes a stored value as is, so 1990000L returns 1990000; only null maps to 0.
        return microPrice == null ? 0L : microPrice;
    }

    public String getOriginalLocalPrice() {
        return originalLocalPrice;
    }

    public Long getOriginalMicroPrice() {
        return originalMicroPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public int getStatus() {
        return status;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The setter is spelled "Micros" but writes the microPrice member; passing null clears it back
     * to the unset state.
     */
    public void setMicrosPrice(Long microsPrice) {
        this.microPrice = microsPrice;
    }

    public void setOriginalLocalPrice(String originalLocalPrice) {
        this.originalLocalPrice = originalLocalPrice;
    }

    public void setOriginalMicroPrice(Long originalMicroPrice) {
        this.originalMicroPrice = originalMicroPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @NonNull
    @Override
    public String toString() {
        // Members print in a different order from their declarations, and the Long prices print
        // without quotes.
        return "ProductInfo{"
                + "productType="
                + productType
                + ", productId='"
                + productId
                + '\''
                + ", productName='"
                + productName
                + '\''
                + ", productDesc='"
                + productDesc
                + '\''
                + ", country='"
                + country
                + '\''
                + ", currency='"
                + currency
                + '\''
                + ", microPrice="
                + microPrice
                + ", originalLocalPrice='"
                + originalLocalPrice
                + '\''
                + ", originalMicroPrice="
                + originalMicroPrice
                + ", price='"
                + price
                + '\''
                + ", status="
                + status
                + '}';
    }
}
