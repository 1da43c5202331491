package com.torleren.roaming.model;

import com.torleren.masterbase.remote.model.BaseModel;

/**
 * An owned purchase as the payment service lists it in JSON; its token lets the purchase be
 * consumed.
 */
public class PurchaseProductInfoModel extends BaseModel {
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
