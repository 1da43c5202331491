/*
 * Handles MCC change broadcasts. onReceive passes each intent to handleMccBroadcast, which
 * compares the broadcast MCC with the MCCs of the SIM slots, reports the result and hands accepted
 * values to saveMcc2. saveMcc2 ignores an MCC equal to the one stored in AppPrefs and sends a
 * local broadcast. It then takes a domestic path, which may suspend the enabled order through
 * handleBackDomestic, or an abroad path, which parses the MCC and either enables an order
 * automatically or posts a notification.
 */
package com.torleren.roaming.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.model.MccChangedResult;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;

import app.helpers.OrderUiUtil;
import app.helpers.AppPrefs;
import app.helpers.FendeVexUtil;

/**
 * 分发MCC变化广播
 */

public class MccChangeReceiver extends BroadcastReceiver {
    public static String TAG = "MccChangeReceiver";

    /**
     * Reporting happens only when the CTA flag in PrefSettings is set; that flag is read through
     * RoamingManager.context, not through the context argument.
     */
    public final void reportMccResult(Context context, String mcc, int enableSimCount, boolean isEsim) {
        if (!PrefSettings.get(RoamingManager.context).isAgreeCTA()) {
            return;
        }
        HonorHAUtil.reportReceiveMccResult(context, mcc, enableSimCount, isEsim);
    }

    public final void handleMccBroadcast(Context context, Intent intent) {
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtil.i(TAG, "bundle == null");
            return;
        }
        String mcc = bundle.getString("mcc");
        LogUtil.i(TAG, String.format("mcc from receiver: %s", CommonUtil.desensitizeStr(mcc)));

        int enableSimCount = TelephonyUtil.getEnabledSimCount(context);
        String[] currentMcc = RoamingManager.getCurrentMccs(true);
        String mcc0 = currentMcc[0];
        String mcc1 = currentMcc[1];
        LogUtil.i(TAG, String.format("mcc0: %s, mcc1: %s", CommonUtil.desensitizeStr(mcc0), CommonUtil.desensitizeStr(mcc1)));
        // isEsim is true exactly when one of the branches below calls saveMcc2: no enabled SIM, no
        // valid slot MCC, or a match with either slot.
        boolean isEsim = enableSimCount == 0
                || (!MccUtil.isValidMcc(mcc0) && !MccUtil.isValidMcc(mcc1))
                || TextUtils.equals(mcc, mcc0)
                || TextUtils.equals(mcc, mcc1);

        reportMccResult(context, mcc, enableSimCount, isEsim);

        // A slot match saves with isEsim true, and the no-SIM and no-valid-MCC cases save the
        // broadcast value with false. If a slot has a valid MCC but neither slot matches, nothing
        // is saved.
        if (TextUtils.equals(mcc, mcc0)) {
            saveMcc2(context, mcc0, true);
        } else if (TextUtils.equals(mcc, mcc1)) {
            saveMcc2(context, mcc1, true);
        } else if (enableSimCount == 0) {
            LogUtil.i(TAG, "enabledSimCount == null");
            saveMcc2(context, mcc, false);
        } else if (!MccUtil.isValidMcc(mcc0) && !MccUtil.isValidMcc(mcc1)) {
            LogUtil.i(TAG, "!isValidMcc");
            saveMcc2(context, mcc, false);
        }
    }

    /**
     * Returns true for a null or empty array, and false at the first permission that is not
     * granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so on older
            // releases it is skipped rather than counted as denied.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                    TextUtils.equals(permission, Manifest.permission.POST_NOTIFICATIONS)) {
                continue;
            }
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void handleBackDomestic(Context context) {
        LogUtil.i(TAG, "onBackDomestic");

        // 获取当前激活的SIM卡对应的订单
        OrderController orderController = RoamingManager.getOrderController();
        OrderModel enabledOrder = orderController.getEnabledOrder();
        // With no enabled order there is nothing to suspend, so the exit is scheduled at once.
        if (enabledOrder == null) {
            LogUtil.i(TAG, "no enabledOrder");
            RoamingManager.scheduleExit();
            return;
        }

        // 禁用订单中不处理, 禁用保持enable状态不变
        if (orderController.hasDisablingOrder()) {
            return;
        }
        PlanModel dataPlan = enabledOrder.getDataPlan();
        // A missing data plan returns without suspending and without scheduling an exit.
        if (dataPlan == null) {
            return;
        }
        // 如果是在服务范围内, 退出检测
        if (RoamingManager.isPlanInServiceAreaOf(dataPlan, true)) {
            LogUtil.i(TAG, "onBackDomestic: enabled order is isInServiceArea");
        } else {
            // 不在服务范围内, 暂停当前订单
            FendeVexUtil.suspendOrder(enabledOrder, "AUTO_01");
            RoamingManager.checkAndExit();
        }
    }

    public final void saveMcc2(Context context, String mcc, boolean isEsim) {
        LogUtil.i(TAG, String.format("saveMcc: %s", CommonUtil.desensitizeStr(mcc)));

        // mcc没变化时, 不进行处理
        if (TextUtils.equals(AppPrefs.getCurrentMcc(), mcc)) {
            LogUtil.i(TAG, "mcc change same");
            RoamingManager.scheduleExit();
            return;
        }

        // broadcast mcc changed
        Intent intent = new Intent("redtea.mcc_changed");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (MccUtil.isDomestic(mcc)) {
            // 国内判断(mcc)
            LogUtil.i(TAG, String.format("mcc change isDomestic(%s)", CommonUtil.desensitizeStr(mcc)));
            String[] mccArray = RoamingManager.getCurrentMccs(true);
            String mcc0 = mccArray[0];
            String mcc1 = mccArray[1];
            // Domestic when both slot MCCs are non-empty and domestic, or when exactly one is
            // non-empty and it is domestic; for example, empty mcc0 with a domestic mcc1 gives
            // true. With both slots empty or a foreign slot, nothing is saved and the method
            // returns.
            boolean domestic = (!TextUtils.isEmpty(mcc0) && MccUtil.isDomestic(mcc0)
                    && !TextUtils.isEmpty(mcc1) && MccUtil.isDomestic(mcc1))
                    || (TextUtils.isEmpty(mcc0) && !TextUtils.isEmpty(mcc1) && MccUtil.isDomestic(mcc1))
                    || (TextUtils.isEmpty(mcc1) && !TextUtils.isEmpty(mcc0) && MccUtil.isDomestic(mcc0));
            if (domestic) {
                LogUtil.i(TAG, String.format("saveMcc(mcc %s)", CommonUtil.desensitizeStr(mcc)));
                AppPrefs.setCurrentMcc(mcc);
                // 设置最后通知时mcc
                RoamingManager.getPrefSettings2().setLastNoticeMcc(mcc);
                // The arrival notification (id 0) goes before handleBackDomestic decides whether to suspend.
                RoamingManager.getDataStore().cancel2(0);

                handleBackDomestic(context);
            }
            return;
        } else {
            LogUtil.i(TAG,  String.format("saveMcc(mcc %s)", CommonUtil.desensitizeStr(mcc)));
            // A foreign MCC is saved before the checks below, so a later broadcast of the same
            // value stops at the same-MCC check.
            AppPrefs.setCurrentMcc(mcc);
        }

        // mcc closed check
        if (!PrefSettings.get(context).isNotificationMcc()) {
            LogUtil.i(TAG, "closed Mcc Notification");
            RoamingManager.scheduleExit();
            return;
        }

        MccChangedResult result = RoamingManager.getMccController().parseMcc(mcc);
        switch (result.getType()) {
            case ARRIVE:
                // 如果配置自动加载
                if (PrefSettings.get(context).isNotificationAutoEnableArrive()) {
                    // Airplane mode, an active call or a missing POST_NOTIFICATIONS or
                    // READ_PHONE_STATE permission each fall back to a notification instead of an
                    // automatic enable.
                    if (NetworkUtil.isAirplaneMode(context)) {
                        LogUtil.i(TAG, "mcc change is airplane mode");
                        notifyMccChanged(result, isEsim);
                    } else if (TelephonyUtil.isInCalling(context)) {
                        LogUtil.i(TAG, "mcc change is calling mode");
                        notifyMccChanged(result, isEsim);
                    } else if(!hasPermissions(context, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE)) {
                        LogUtil.i(TAG, "mcc change is no permission");
                        notifyMccChanged(result, isEsim);
                    } else {
                        OrderModel order = result.getOrderModel();
                        // A null order or data plan ends the ARRIVE case with neither an enable
                        // nor a notification.
                        if (order != null && order.getDataPlan() != null) {
                            String locationName = order.getDataPlan().getLocationName();
                            LogUtil.i(TAG, "mcc change and openNext： " + locationName);
                            OrderUiUtil.autoEnableOrder(context, order, false);
                        }
                    }
                } else {
                    notifyMccChanged(result, isEsim);
                }
                break;
            case RECOMMEND:
                // addRecommendedMcc runs before the notification; unlike ARRIVE, this path calls
                // the data store directly and is not gated by shouldShowNotice.
                if (AppPrefs.shouldShowRecommend(mcc)) {
                    AppPrefs.addRecommendedMcc(mcc);
                    RoamingManager.getDataStore().notifyMccChanged(result, isEsim);
                }
                break;
            default:
                break;
        }
        LogUtil.i(TAG, "parse end");
    }

    public final void notifyMccChanged(MccChangedResult result, boolean isEsim) {
        // The arrival mark is set before the notification is posted, and nothing is posted when
        // shouldShowNotice returns false.
        if (AppPrefs.shouldShowNotice()) {
            AppPrefs.markNotificationArrive();
            RoamingManager.getDataStore().notifyMccChanged(result, isEsim);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received intent goes to handleMccBroadcast whatever its action; the action is only
        // logged.
        String action = intent.getAction();
        LogUtil.i(TAG, action);
        handleMccBroadcast(context, intent);
    }
}
