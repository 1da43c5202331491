package com.hihonor.iap.sdk.bean;

import android.content.Intent;

/**
 * Stand-in for the Honor IAP SDK's order answer: the Intent of the payment page.
 */
public class ProductOrderIntentResult {
    public final Intent intent;

    public ProductOrderIntentResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
