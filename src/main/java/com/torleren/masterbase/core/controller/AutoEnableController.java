package com.torleren.masterbase.core.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.remote.model.OrderModel;

/**
 * Keeps the order that was last enabled automatically, so it survives until the user turns the
 * automatic enabling off again.
 */
public class AutoEnableController {

    private static final String KEY_AUTO_ENABLE_ORDER = "redtea_auto_enable_order";

    private static volatile AutoEnableController autoEnableController;

    private final CacheUtil cacheUtil;

    private AutoEnableController(@NonNull Context context) {
        cacheUtil = CacheUtil.getInstance(context);
    }

    public static AutoEnableController getInstance(@NonNull Context context) {
        if (null == autoEnableController) {
            synchronized (AutoEnableController.class) {
                if (null == autoEnableController) {
                    autoEnableController = new AutoEnableController(context);
                }
            }
        }
        return autoEnableController;
    }

    /**
     * Stores the order as Gson JSON, replacing the one stored before.
     */
    public void saveLocalData(@NonNull OrderModel order) {
        cacheUtil.put(KEY_AUTO_ENABLE_ORDER, order.toString());
    }

    public void clearLocalData() {
        cacheUtil.remove(KEY_AUTO_ENABLE_ORDER);
    }
}
