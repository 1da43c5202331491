package com.hihonor.iap.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Honor IAP SDK's product query answer.
 */
public class ProductInfoResult {
    public final List<ProductInfo> productInfos = new ArrayList<>();
}
