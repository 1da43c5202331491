package com.hihonor.iap.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Honor IAP SDK's owned purchases answer: purchase JSON strings and the token of
 * the next page.
 */
public class OwnedPurchasesResult {
    public final List<String> purchaseList = new ArrayList<>();
    public String continueToken;

    public List<String> getPurchaseList() {
        return purchaseList;
    }

    public String getContinueToken() {
        return continueToken;
    }

    @Override
    public String toString() {
        return "OwnedPurchasesResult{purchaseList=" + purchaseList + ", continueToken='" + continueToken + "'}";
    }
}
