package com.hihonor.iap.sdk;

import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductInfoReq;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.ProductOrderIntentResult;
import com.hihonor.iap.sdk.tasks.Task;

/**
 * Client returned by Iap.getIapClient. Every operation returns a Task instead of a direct value.
 * obtainOwnedPurchases and obtainOwnedPurchaseRecord take the same request and result types.
 */
public interface IapClient extends IapBase {

    /**
     * createProductOrderIntent.
     *
     * @param req params
     * @return Task: the result of a Task
     */
    Task<ProductOrderIntentResult> createProductOrderIntent(ProductOrderIntentReq req);

    /**
     * obtainOwnedPurchases.
     *
     * @param req params
     * @return Task: the result of a Task
     */
    Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req);

    /**
     * obtainOwnedPurchaseRecord.
     *
     * @param req params
     * @return Task: the result of a Task
     */
    Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req);

    /**
     * getProductInfo.
     *
     * @param req:params
     * @return Task: the result of a Task
     */
    Task<ProductInfoResult> getProductInfo(ProductInfoReq req);

    /**
     * checkEnvReady.
     *
     * @return Task: the result of a Task
     */
    Task<IsEnvReadyResult> checkEnvReady();

    /**
     * consumeProduct.
     *
     * @param req:params
     * @return Task: the result of a Task
     */
    Task<ConsumeResult> consumeProduct(ConsumeReq req);
}
