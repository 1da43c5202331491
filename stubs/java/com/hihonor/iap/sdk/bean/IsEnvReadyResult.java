package com.hihonor.iap.sdk.bean;

/**
 * Stand-in for the Honor IAP SDK's answer of checkEnvReady; it carries no data.
 */
public class IsEnvReadyResult {
}
