package com.hihonor.iap.sdk.utils;

import android.content.Intent;

import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

/**
 * Stand-in for the result helper of the Honor IAP SDK. A payment page answers with the extras
 * "purchaseProductInfo" (JSON of PurchaseProductInfo) and "purchaseProductInfoSig".
 */
public final class IapUtil {

    /**
     * Gives null when there is no intent or it carries no product info.
     */
    public static PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null || data.getStringExtra("purchaseProductInfo") == null) {
            return null;
        }
        PurchaseResultInfo info = new PurchaseResultInfo();
        info.setPurchaseProductInfo(data.getStringExtra("purchaseProductInfo"));
        info.setPurchaseProductInfoSig(data.getStringExtra("purchaseProductInfoSig"));
        return info;
    }
}
