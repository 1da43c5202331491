package com.hihonor.iap.sdk.bean;

/**
 * Stand-in for the Honor IAP SDK's order request without a caller-set price; no field of it is
 * used.
 */
public class ProductOrderIntentReq {
}
