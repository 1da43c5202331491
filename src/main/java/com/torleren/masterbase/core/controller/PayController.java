/*
 * Wraps the payment calls of RemoteConsole behind one process-wide instance. Order support checks,
 * payment creation and execution, and the Alipay and WeChat prepay requests all pass straight
 * through. The list of payment methods is also kept in CacheUtil. getPaymentMethods is the only
 * writer of the cache key that getCachedPaymentMethods reads, so the cached list stays null until
 * one remote fetch has succeeded.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.AlipayResponse;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.CreatePaymentResponse;
import com.torleren.masterbase.remote.model.ExecutePaymentResponse;
import com.torleren.masterbase.remote.model.PaymentMethodsModel;
import com.torleren.masterbase.remote.model.PaymentMethodsResponse;
import com.torleren.masterbase.remote.model.WechatPayResponse;
import com.torleren.masterbase.remote.model.enums.PayMethod;

import java.util.List;

public class PayController {
    private RemoteConsole remoteConsole;
    private CacheUtil cacheUtil;
    private FendeVexController fendeVexController;

    /**
     * Holds the single instance; it is volatile so that a thread seeing it non-null in the
     * unlocked check in getInstance also sees its fields set.
     */
    private static volatile PayController payController = null;

    private PayController(@NonNull Context context,
                          @NonNull RemoteConsole remoteConsole,
                          @NonNull FendeVexController fendeVexController) {
        this.remoteConsole = remoteConsole;
        this.cacheUtil = CacheUtil.getInstance(context);
        this.fendeVexController = fendeVexController;
    }

    public static PayController getInstance(@NonNull Context context,
                                            @NonNull RemoteConsole remoteConsole,
                                            @NonNull FendeVexController fendeVexController) {
        // Double-checked locking means only the first call builds the instance, and the context,
        // console and FendeVexController passed on later calls are ignored.
        if (payController == null) {
            synchronized (PayController.class) {
                if (payController == null) {
                    payController = new PayController(context, remoteConsole, fendeVexController);
                }
            }
        }

        return payController;
    }

    /**
     * 查询订单是否支持
     */
    public BaseResponse checkOrderIsSupport(int plainId, int payMethodId, int orderId) {

        return remoteConsole.checkOrderIsSupport(plainId, payMethodId, orderId);
    }

    /**
     * 创建支付订单
     */
    @Nullable
    public CreatePaymentResponse createPayment(int orderId, int num, int payMethodId, int amount, PayMethod payMethod, String deviceId, String appId) {

        // The console takes payMethodId before num, the reverse of this method's parameter order,
        // and the response class is passed so the console can build a CreatePaymentResponse.
        return remoteConsole.createPayment(orderId, payMethodId,num,amount, payMethod, CreatePaymentResponse.class, deviceId, appId);
    }

    /**
     * 执行支付
     */
    @Nullable
    public ExecutePaymentResponse executePayment(int orderId, String appId) {

        return remoteConsole.executePayment(orderId, appId);
    }

    /**
     * 获取缓存的支付方式
     */
    @Nullable
    public List<PaymentMethodsModel> getCachedPaymentMethods() {
        String json = cacheUtil.get("redtea_payment_methods");
        // A cached response counts only if it parses, was saved as successful and carries a list.
        // An empty list is returned as it is, and every other case gives null.
        PaymentMethodsResponse res = GsonUtil.fromJson(json, PaymentMethodsResponse.class);
        if (res != null && res.success && res.getPaymentMethods() != null) {
            return res.getPaymentMethods();
        }

        return null;
    }

    /**
     * 获取用户的支付方式
     */
    @Nullable
    public PaymentMethodsResponse getPaymentMethods() {
        // Only successful responses overwrite the cache, so a failed fetch leaves the last good
        // list readable; the response is returned either way, even when it failed or is null.
        PaymentMethodsResponse res = remoteConsole.getPaymentMethods();
        if (res != null && res.success) {
            cacheUtil.put("redtea_payment_methods", res.toString());
        }

        return res;
    }

    /**
     * 支付宝预支付
     */
    @Nullable
    public AlipayResponse prepayAliPay(int plainId, int payMethodId, int orderId, int num, String deviceId, String appId) {

        // The console takes orderId before payMethodId. Alipay is sent as ALI_INTERNATIONAL with a
        // null openId, which only the WeChat path supplies.
        return remoteConsole.prepay(plainId, orderId, payMethodId, num, PayMethod.ALI_INTERNATIONAL, AlipayResponse.class, deviceId, appId, null);
    }

    /**
     * 微信支付预支付
     */
    @Nullable
    public WechatPayResponse prepayWechatPay(int plainId, int payMethodId, int orderId, int num, String deviceId, String appId, @Nullable String openId) {

        // Uses the same argument order as the Alipay call, with the caller's openId passed through
        // even when it is null.
        return remoteConsole.prepay(plainId, orderId, payMethodId, num, PayMethod.WECHAT, WechatPayResponse.class, deviceId, appId, openId);
    }

}
