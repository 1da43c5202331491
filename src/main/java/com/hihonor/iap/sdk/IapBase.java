package com.hihonor.iap.sdk;

import com.hihonor.iap.sdk.bean.ProductOrderIntentResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.tasks.Task;

/**
 * Holds the order call that carries a caller-set price; IapClient extends it with the other
 * operations.
 */
public interface IapBase {

    /**
     * createProductOrderIntentWithPrice.
     *
     * @param req params
     * @return Task: Returns the result of a Task
     */
    Task<ProductOrderIntentResult> createProductOrderIntentWithPrice(ProductOrderIntentWithPriceReq req);
}
