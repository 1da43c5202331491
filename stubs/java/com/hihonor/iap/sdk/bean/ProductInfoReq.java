package com.hihonor.iap.sdk.bean;

/**
 * Stand-in for the Honor IAP SDK's product query request; no field of it is used.
 */
public class ProductInfoReq {
}
