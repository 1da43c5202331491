package iapclient;

import android.content.Context;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.bean.OrderStatusCode;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductInfoReq;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.ProductOrderIntentResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.tasks.Task;

/**
 * Stand-in for the Honor IAP client (billing service). It answers unpaid: the environment is
 * ready, nothing is owned and no product is offered, every order ends without payment and no
 * purchase can be consumed.
 */
public class IapClientImpl implements IapClient {
    public final Context context;

    public IapClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public Task<ProductOrderIntentResult> createProductOrderIntentWithPrice(ProductOrderIntentWithPriceReq req) {
        return Task.forFailure(new ApiException(OrderStatusCode.ORDER_STATE_CANCEL, "order not paid"));
    }

    @Override
    public Task<ProductOrderIntentResult> createProductOrderIntent(ProductOrderIntentReq req) {
        return Task.forFailure(new ApiException(OrderStatusCode.ORDER_STATE_CANCEL, "order not paid"));
    }

    @Override
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.forResult(new OwnedPurchasesResult());
    }

    @Override
    public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req) {
        return Task.forResult(new OwnedPurchasesResult());
    }

    @Override
    public Task<ProductInfoResult> getProductInfo(ProductInfoReq req) {
        return Task.forResult(new ProductInfoResult());
    }

    @Override
    public Task<IsEnvReadyResult> checkEnvReady() {
        return Task.forResult(new IsEnvReadyResult());
    }

    @Override
    public Task<ConsumeResult> consumeProduct(ConsumeReq req) {
        return Task.forFailure(new ApiException(OrderStatusCode.ORDER_STATE_PRODUCT_NOT_EXIST_ERROR,
                "purchase not owned: " + req.getPurchaseToken()));
    }
}
