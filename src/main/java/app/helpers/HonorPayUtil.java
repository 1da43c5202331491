/*
 * Runs the Honor in-app payment flow for a plan. checkPackageThenPay asks the backend whether the
 * plan can be bought. createPaymentIntent then checks the IAP environment and builds a priced
 * order request with a JSON developer payload. consumeOwnedPurchases consumes any owned purchases
 * before createProductOrderIntent obtains the payment Intent and passes it to the callback's
 * startPayIntent. When the payment page returns, handlePaymentResult parses the result, reports a
 * paid purchase to the backend and consumes it. Each step runs asynchronously through SDK task
 * listeners or BaseRequestTask, and failures end in the callback's onError or onFailure. The
 * static continuationToken is shared with OwnedPurchasesConsumer.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.framework.utils.JsonUtil;
import com.hihonor.iap.sdk.Iap;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.ProductOrderIntentResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.OnFailureListener;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;
import com.hihonor.iap.sdk.utils.IapUtil;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.controller.PayController;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.masterbase.lite.util.proxycallback.IUIHolder;
import com.torleren.masterbase.lite.util.proxycallback.ProxyCallbackUtil;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.HonorPaySuccessResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.roaming.RoamingManager;

import listener.IapCallback2;
import listener.PayCallback;

import org.json.JSONObject;

public class HonorPayUtil {
    /**
     * Paging token for the owned-purchases query; consumeOwnedPurchases clears it before each
     * query and OwnedPurchasesConsumer overwrites it with the token from the result.
     */
    public static String continuationToken = "";

    /**
     * Called by OwnedPurchasesConsumer with the token returned by each owned-purchases query.
     */
    public static void setContinuationToken(String s) {
        continuationToken = s;
    }

    /**
     * 启动荣耀支付Intent
     * @param iapClient 荣耀支付客户端实例 用于调用荣耀IAP支付SDK
     * @param req 支付请求参数 包含商品ID、价格等支付信息
     * @param iapCallback2 支付回调接口 用于处理支付结果的回调
     */
    public static void startOrderIntent(IapClient iapClient, ProductOrderIntentWithPriceReq req, IapCallback2 iapCallback2) {
        // 创建订单意图
        createProductOrderIntent(iapClient, req, iapCallback2);
    }
    
    /**
     * 检查套餐是否可购买后进行支付
     * @param iapClient 荣耀支付客户端实例 用于调用荣耀IAP支付SDK
     * @param addonType 需要支付的套餐所属类型
     * @param plan 需要支付的套餐
     * @param coupon 优惠价格
     * @param uiHolder 页面持有者 用于处理支付结果的回调
     * @param callback 支付回调接口 用于处理支付结果的回调
     */
    public static void checkPackageThenPay(final IapClient iapClient, final int addonType, final PlanModel plan, final int coupon, final IUIHolder uiHolder, final IapCallback2 callback) {
        // Every later step, including the failure branch below, receives the callback that
        // ProxyCallbackUtil.get returns for this UI holder, not the raw callback passed in.
        final IapCallback2 iapCallback2 = ProxyCallbackUtil.get(callback, uiHolder);
        // 1. check package is available
        final Context context = RoamingManager.context;
        // Loading is shown before the availability request starts; the flow later ends in
        // startPayIntent or onError on this same callback.
        iapCallback2.showLoading();//要求前端加载进度条
        final PayController payController = RoamingManager.getPayController();
        new BaseRequestTask<BaseResponse>(BaseResponse.class) {//请求是否可购买
            @Override
            public BaseResponse request() {
                // Sends the add-on type, coupon and plan id to the backend availability check; the
                // response decides whether onSuccess2 or handleFailure runs.
                return payController.checkOrderIsSupport(addonType, coupon, plan.getId());//请求返回结果
            }

            @Override
            public void onSuccess2(BaseResponse result) {//成功回调
                LogUtil.i("HonorPayUtil", "The package is available, ready to jump to the Honor payment page");
                // 1.1 create order intent
                createPaymentIntent(iapClient, addonType, plan, coupon, uiHolder, iapCallback2);
            }

            @Override
            public boolean handleFailure(BaseResponse result) {//不可购买
                LogUtil.e("HonorPayUtil", "The current package has been removed from the shelves");
                // 1.2 handle payment disabled error
                final String checkPackageError = result == null ? context.getString(R.string.payment_not_support_error) : result.errorMsg;
                final String checkPackageErrorCode = result == null ? String.valueOf(17895715) : result.errorCode;//错误码是 17895715
                iapCallback2.onError(checkPackageError, checkPackageErrorCode);
                // The base handler still runs after the error has been passed to the caller.
                return super.handleFailure(result);
            }
        }.execute();
    }

    public static void consumeOwnedPurchases(final IapClient iapClient, final ProductOrderIntentWithPriceReq req, final IapCallback2 callback) {
        LogUtil.i("HonorPayUtil", "Start consuming goods");
        // 调用荣耀IAP支付客户端的查询已拥有商品接口
        continuationToken = "";//清空字符串
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // continuationToken：分页标识
        ownedPurchasesReq.setContinuationToken(continuationToken);
        //如果用户在当前应用下已经有订单，就消耗掉已经有的订单，再拉起支付订单
        iapClient.obtainOwnedPurchases(ownedPurchasesReq)
                .addOnSuccessListener(new OwnedPurchasesConsumer(iapClient, req, callback))
                .addOnFailureListener(new OnFailureListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onFailure(ApiException e) {
                        // A failed owned-purchases query stops the flow: no order is created and
                        // the caller gets the SDK message and its code as a string.
                        callback.onError(e.message, String.valueOf(e.errorCode));//前端接收支付失败
                        LogUtil.e("HonorPayUtil", String.format("createProductOrderIntent: %s , %s", e.errorCode, e.message));
                    }
                });
    }

    /**
     * 创建产品订单意图
     * @param iapClient 荣耀支付客户端实例 用于调用荣耀IAP支付SDK
     * @param req 支付请求参数 包含商品ID、价格等支付信息
     * @param iapCallback2 支付回调接口 用于处理支付结果的回调
     */
    public static void createProductOrderIntent(final IapClient iapClient, final ProductOrderIntentWithPriceReq req, final IapCallback2 iapCallback2) {
        // 2. 调用产品订单意图创建方法并处理结果
        iapClient.createProductOrderIntentWithPrice(req)
                .addOnSuccessListener(productOrderIntentResult -> {
                    // 2.1 启动支付页面流程，开始支付
                    launchPaymentPage(iapCallback2, productOrderIntentResult);
                })
                .addOnFailureListener(e -> {
                    // 3. 处理失败回调逻辑
                    handleOrderIntentError(iapCallback2, e);
                });
    }

    /**
     * 启动支付页面方法
     * @param iapCallback2 支付回调接口 提供startPayIntent方法用于启动支付页面
     * @param result 包含订单信息的产品订单意图结果
     */
    public static void launchPaymentPage(IapCallback2 iapCallback2, ProductOrderIntentResult result) {
        // 提取Intent并启动支付页面
        Intent intent = result.getIntent();
        // 检查intent是否为null
        if (intent != null) {
            // Only a non-null Intent reaches startPayIntent; a missing one becomes onError with
            // code "-1".
            LogUtil.i("HonorPayUtil", "Jump to Honor payment page");//跳转到荣耀支付页面
            iapCallback2.startPayIntent(intent);
        } else {
            LogUtil.e("HonorPayUtil", "intent == null");
            iapCallback2.onError("intent is null", "-1");
        }
    }

    /**
     * 处理顺序意图错误的方法
     * @param iapCallback2 IAP回调接口 用于通知上层处理支付错误
     * @param e 发生的API异常 包含错误码和错误信息
     */
    public static void handleOrderIntentError(IapCallback2 iapCallback2, ApiException e) {
        // Forwards the SDK failure to the caller in the same form as the other failure listeners
        // in this class: message plus error code as a string.
        iapCallback2.onError(e.message, String.valueOf(e.errorCode));
        LogUtil.e("HonorPayUtil", String.format("createProductOrderIntentWithPrice: %d %s", e.getErrorCode(), e.message));
    }

    /**
     * Consumption results for paid purchases are only logged and do not change what the caller has
     * been told.
     */
    public static void logConsumeResult(ConsumeResult consumeResult) {
        LogUtil.i("HonorPayUtil", "consumeReq: " + consumeResult.getConsumeData());
    }

    public static void logConsumeError(ApiException e) {
        LogUtil.e("HonorPayUtil", e + "consumeReq OnFailure: " + e.getMessage());
    }

    /**
     * 处理支付结果，根据支付结果调用相应的回调方法
     * @param context 上下文 用于获取IAP客户端
     * @param resultCode 支付结果码
     * @param data 支付结果数据
     * @param coupon 优惠力度
     * @param uiHolder 用户界面持有者
     * @param callback 支付回调接口
     */
    public static void handlePaymentResult(final Context context, int resultCode, Intent data, final int coupon, IUIHolder uiHolder, PayCallback callback) {
        // 如果支付结果码不是RESULT_OK(-1)，则直接返回
        if (resultCode != -1) {
            //取消支付
            callback.onCancel();
            // Any result code other than -1 (Activity.RESULT_OK) counts as a cancel, for example 0
            // when the user backs out of the payment page.
            return;
        }
        // 解析支付结果数据
        final PurchaseResultInfo purchaseResultInfo = IapUtil.parsePurchaseResultInfoFromIntent(data);
        // 如果支付结果信息为空，则返回
        if (purchaseResultInfo == null) {
            // If the returned Intent carries no purchase data, the caller sees a cancel, not a
            // failure.
            LogUtil.i("HonorPayUtil", "loadHonorPayStatus: purchaseResultInfo == null");
            callback.onCancel();
            return;
        }
        // 将支付结果信息中的购买产品信息转换为PurchaseProductInfo对象
        final PurchaseProductInfo purchaseProductInfo = JsonUtil.parse(purchaseResultInfo.getPurchaseProductInfo(), PurchaseProductInfo.class);
        // 如果购买产品信息为空，则返回
        if (purchaseProductInfo == null) {
            // The purchase info is a JSON string inside the result; if it does not parse, this
            // also ends as a cancel.
            LogUtil.i("HonorPayUtil", "loadHonorPayStatus: purchaseProductInfo == null");
            callback.onCancel();
            return;
        }

        // Only states 0, 2 and 4 have branches; any other state reaches none of them, and the
        // callback gets no further call.
        LogUtil.i("HonorPayUtil", "loadHonorPayStatus: " + purchaseProductInfo.getPurchaseState());
        // 根据支付状态调用相应的回调方法
        switch (purchaseProductInfo.getPurchaseState()) {
            case 0://商品状态：支付成功
                // Loading is shown on the raw callback, while the backend's answer goes to the
                // proxy obtained for the UI holder.
                callback.showLoading();
                final PayCallback proxyCallback = ProxyCallbackUtil.get(callback, uiHolder);
                new BaseRequestTask<HonorPaySuccessResponse>(HonorPaySuccessResponse.class) {
                    @SuppressLint("StaticFieldLeak")
                    @Override
                    public HonorPaySuccessResponse request() {
                        // Sends the unparsed purchase-info JSON and its signature, plus product
                        // id, price and coupon, to the backend to confirm the payment; the parsed
                        // object supplies only the id and price.
                        return RoamingManager.getPaySuccessController().loadHonorPaySuccess(
                                purchaseResultInfo.getPurchaseProductInfo(),//购买信息
                                purchaseResultInfo.getPurchaseProductInfoSig(),//上述 purchaseProductInfo 的签名
                                purchaseProductInfo.getProductId(),//商品id
                                purchaseProductInfo.getPrice(),//商品价格
                                coupon//优惠力度
                        );
                    }

                    @Override
                    public boolean handleFailure(HonorPaySuccessResponse result) {
                        proxyCallback.onFailure(result.errorCode);
                        return super.handleFailure(result);
                    }

                    @Override
                    public void onSuccess2(HonorPaySuccessResponse result) {
                        proxyCallback.onSuccess(result);
                    }
                }.execute();
                // 消耗订单
                ConsumeReq consumeReq = new ConsumeReq();
                // Consumption starts right after the confirmation task is launched and does not
                // wait for the backend's answer.
                consumeReq.setPurchaseToken(purchaseProductInfo.getPurchaseToken());
                // This method receives no IapClient, so a fresh one is obtained from the context
                // for consumption.
                Iap.getIapClient(context).consumeProduct(consumeReq)
                        .addOnSuccessListener(HonorPayUtil::logConsumeResult)
                        .addOnFailureListener(HonorPayUtil::logConsumeError);
                break;
            case 2://商品状态：支付失败
                // A failed payment is reported with a fixed state string instead of SDK error
                // details.
                callback.onFailure("PurchaseState.PAID_FAILED");
                break;
            case 4://商品状态：已消耗
                // A purchase that has already been consumed is reported as a cancel.
                callback.onCancel();
                break;
        }
    }

    /**
     * 创建支付意图，通过荣耀IAP客户端检查环境是否准备好，并在满足条件后创建商品订单意图
     * @param iapClient 荣耀支付客户端实例
     * @param addonType 加油包类型
     * @param plan 加油包方案
     * @param coupon 优惠力度
     * @param uiHolder 用户界面持有者
     * @param callback 支付回调接口
     */
    public static void createPaymentIntent(final IapClient iapClient, final int addonType, final PlanModel plan, final int coupon, final IUIHolder uiHolder, final IapCallback2 callback) {
        //检查荣耀支付的运行环境
        iapClient.checkEnvReady()
                // 环境检查成功处理：当荣耀支付的运行环境准备就绪时执行
                .addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                    @Override
                    public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
                        // Built only after the environment check succeeds. The order price is the
                        // coupon argument rather than a value read from the plan, so a coupon of
                        // 500 gives an order priced 500 in CNY.
                        final ProductOrderIntentWithPriceReq req = new ProductOrderIntentWithPriceReq();
                        req.setProductType(0);
                        //商品id
                        req.setProductId(String.valueOf(plan.getId()));
                        //商品币种 CNY：人民币
                        req.setCurrency("CNY");
                        //商品价格
                        req.setPrice(coupon);
                        //商品名称
                        req.setProductName(plan.getName());
                        //开发者透传参数
                        JSONObject developerPayload = new JSONObject();
                        try {
                            // Payload keys: u is the device user id, p the plan id, c the add-on
                            // type, v the app version name and d the registered device id.
                            developerPayload.put("u", AppPrefs.getDeviceUserId());
                            developerPayload.put("p", plan.getId());
                            developerPayload.put("c", addonType);
                            developerPayload.put("v", PackageUtil.getVersionName(RoamingManager.context));
                            developerPayload.put("d", RoamingManager.getRegisterController().getDeviceId());
                        } catch (Exception e) {
                            // After onError the method does not return, so the payload built so
                            // far is still attached and consumeOwnedPurchases still runs.
                            LogUtil.e("HonorPayUtil", "Json Error");
                            // 捕获异常时调用错误回调，传递错误信息和错误码
                            callback.onError("Json Error", String.valueOf(-1));
                        }
                        req.setDeveloperPayload(developerPayload.toString());
                        // 先消耗掉已有的订单，再拉起支付
                        consumeOwnedPurchases(iapClient, req, callback);
                    }
                })
                // 环境检查失败处理：当荣耀支付的运行环境未准备就绪时执行
                .addOnFailureListener(new OnFailureListener() {
                    // An environment that is not ready ends the flow before any order request is
                    // built.
                    @Override
                    public void onFailure(ApiException e) {
                        // 调用错误回调，传递错误信息和错误码
                        callback.onError(e.message, String.valueOf(e.errorCode));
                        // 记录错误日志
                        LogUtil.e("HonorPayUtil", String.format("checkEnvReady: %s %s", e.errorCode, e.message));
                    }
                });
    }
}
