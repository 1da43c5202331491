/*
 * Forwards loadHonorPaySuccess lookups to RemoteConsole through one process-wide instance, whose
 * context and CacheUtil come from the RedteaEngine given on the first getInstance call.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.HonorPaySuccessResponse;

/**
 * 荣耀支付成功后的业务逻辑
 */
public class PaySuccessController {

    private RemoteConsole remoteConsole;
    private Context context = null;
    private CacheUtil cacheUtil;

    private static volatile PaySuccessController paySuccessController = null;

    private PaySuccessController(@NonNull RedteaEngine redteaEngine, @NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
        this.context = redteaEngine.getContext();
        this.cacheUtil = CacheUtil.getInstance(context);

    }

    public static PaySuccessController getInstance(@NonNull RedteaEngine redteaEngine, @NonNull RemoteConsole remoteConsole) {

        // Double-checked locking on the class means only the first caller's engine and console are
        // used, and arguments on later calls are ignored.
        if (paySuccessController == null) {
            synchronized (PaySuccessController.class) {
                if (paySuccessController == null) {
                    paySuccessController = new PaySuccessController(redteaEngine, remoteConsole);
                }
            }
        }

        return paySuccessController;
    }

    /**
     * Load honor pay success response.
     */
    @Nullable
    public HonorPaySuccessResponse loadHonorPaySuccess(String orderId, String orderAmount, String imei2, String token, int iccid) {

        // All five values go to the console unchanged, and a null or failed response is returned
        // to the caller as it is, with no caching here.
        HonorPaySuccessResponse response = remoteConsole.loadHonorPaySuccess(orderId, orderAmount, imei2, token, iccid);

        return response;
    }
}
