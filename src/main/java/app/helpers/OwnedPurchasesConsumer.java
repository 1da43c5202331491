/*
 * Handles the owned-purchases query result before a new payment. With no owned purchases it calls
 * HonorPayUtil.startOrderIntent straight away. Otherwise it consumes each purchase token and lets
 * ConsumeSuccessListener open the payment page once a consumption succeeds. It keeps the client,
 * order request and callback for that listener and writes the query's continuation token into
 * HonorPayUtil.
 */
package app.helpers;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.tasks.OnFailureListener;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.roaming.model.PurchaseProductInfoModel;

import listener.IapCallback2;

//OnSuccessListener 接口用于定义任务成功完成后的回调操作
//当异步操作成功完成时，OnSuccessListener 的 onSuccess 方法会被调用
public class OwnedPurchasesConsumer implements OnSuccessListener<OwnedPurchasesResult> {
    /**
     * These three fields are read by ConsumeSuccessListener to start the order after a consumption
     * succeeds.
     */
    public final IapClient client;
    public final ProductOrderIntentWithPriceReq orderRequest;
    public final IapCallback2 callback;

    public OwnedPurchasesConsumer(IapClient client, ProductOrderIntentWithPriceReq req, IapCallback2 callback) {
        this.client = client;
        this.orderRequest = req;
        this.callback = callback;
    }

    //实现 onSuccess 接口，在代码块obtainOwnedPurchases成功后自动回调
    @Override//成功获取已拥有的购买信息
    public void onSuccess(OwnedPurchasesResult result) {
        // 1. 更新continuationToken用于下次查询或分页加载
        HonorPayUtil.setContinuationToken(result.getContinueToken());
        // Created once, then given each purchase's token in turn before its consumeProduct call.
        ConsumeReq consumeReq = new ConsumeReq();
        // 2. 检查是否有已拥有的购买记录
        if (result.getPurchaseList().size() == 0) {
            // 2.1 如果购买列表为空，启动订单意图
            LogUtil.i("HonorPayUtil", "PurchaseList is empty");
            // An empty list means nothing needs consuming, so the order starts at once.
            HonorPayUtil.startOrderIntent(client, orderRequest, callback);
        } else {
            // 3. 处理已拥有的购买记录，调用消费产品
            for (String purchase : result.getPurchaseList()) {
                // 从JSON转换为PurchaseProductInfoModel对象
                PurchaseProductInfoModel fromJson = GsonUtil.fromJson(purchase, PurchaseProductInfoModel.class);
                // An unparsable purchase ends the loop with onError(null, "0"); consumptions
                // already requested for earlier purchases keep running.
                if (fromJson == null) {
                    callback.onError(null, String.valueOf(0));
                    LogUtil.e("HonorPayUtil", "consumeProduct fromJson == null");
                    return;
                }
                // 3.1 设置消费请求中的购买令牌
                consumeReq.setPurchaseToken(fromJson.getPurchaseToken());
                // 3.2 调用消费产品方法，并处理可能的失败
                client.consumeProduct(consumeReq)
                        // 添加失败监听器，当消耗产品失败时执行
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(ApiException e) {
                                // 调用回调方法，传递错误信息和错误码
                                callback.onError(e.message, String.valueOf(e.errorCode));
                                // 记录错误日志，包括错误码和错误信息
                                LogUtil.e("HonorPayUtil", String.format("consumeProduct: %s %s", e.errorCode, e.message));
                            }
                        }).addOnSuccessListener(new ConsumeSuccessListener(this));
                // Logs the whole result once for each purchase processed.
                LogUtil.i("HonorPayUtil", "OwnedPurchasesResult: " + result.toString());
            }
        }
    }
}
