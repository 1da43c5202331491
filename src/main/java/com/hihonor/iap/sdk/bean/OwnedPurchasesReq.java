/*
 * Serializable request for owned purchases, naming a product type and an optional continuation
 * token.
 */
package com.hihonor.iap.sdk.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * obtainOwnedPurchases Request params.
 */
@Keep
public class OwnedPurchasesReq implements Serializable {
    private static final long serialVersionUID = -8189526181691968684L;
    /**
     * An unset productType stays 0, which cannot be told apart from an explicit 0.
     */
    private int productType;
    /**
     * Null until set; toString then prints it as 'null' inside quotes.
     */
    private String continuationToken;

    public String getContinuationToken() {
        return continuationToken;
    }

    public int getProductType() {
        return productType;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    @NonNull
    @Override
    public String toString() {
        return "OwnedPurchasesReq{"
                + "productType="
                + productType
                + ", continuationToken='"
                + continuationToken
                + '\''
                + '}';
    }
}
