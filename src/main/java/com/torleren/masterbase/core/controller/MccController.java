/*
 * When a new mcc is reported, decides whether to notify and how. parseMcc compares it with the
 * last noticed mcc kept in preferences and finds the location for it through LocationController.
 * It then looks at the enabled and cached orders from OrderController to choose between no notice,
 * a recommendation, or an arrival notice that carries the matching order. isInServiceArea tests
 * whether a plan's mcc list contains the mcc. One instance is kept, and the engine and controllers
 * from the first call are used from then on.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.model.MccChangeNotifyType;
import com.torleren.masterbase.core.model.MccChangedResult;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;

import java.util.List;
import java.util.Locale;

public class MccController {
    private static final String LOG_TAG = "MccController";

    public static final String CHINA_MACAO_MCC = "455";
    public static final String CHINA_MCC = "460";

    private static volatile MccController mccController;
    private OrderController orderController;
    private LocationController locationController;
    private Context context;
    private PrefSettings prefSettings;
    private MccController(@NonNull RedteaEngine redteaEngine,
                          @NonNull OrderController orderController,
                          @NonNull LocationController locationController) {
        this.context = redteaEngine.getContext();
        this.prefSettings = redteaEngine.getPrefSettings();
        this.orderController = orderController;
        this.locationController = locationController;
    }

    public static MccController getInstance(@NonNull RedteaEngine redteaEngine,
                                            @NonNull OrderController orderController,
                                            @NonNull LocationController locationController) {
        if (mccController == null) {
            synchronized (MccController.class) {
                if (mccController == null) {
                    mccController = new MccController(redteaEngine, orderController, locationController);
                }
            }
        }
        return mccController;
    }

    /**
     * True only when the mcc equals an entry of the plan's mcc list. A null plan, an mcc MccUtil
     * reports as empty, or a null or empty list gives false.
     */
    public boolean isInServiceArea(PlanModel planModel, String mcc) {
        if (planModel == null ||
                MccUtil.isEmptyMcc(mcc) ||
                planModel.getMcc() == null ||
                planModel.getMcc().isEmpty()) {
            return false;
        }

        for (String m : planModel.getMcc()) {
            if (mcc.equals(m)) {
                return true;
            }
        }

        return false;
    }

    public MccChangedResult parseMcc(@NonNull String mcc) {
        // The result starts as NONE and is returned unchanged on every early exit. Only the
        // recommend and arrive branches set another type.
        MccChangedResult result = MccChangedResult.typeOf(MccChangeNotifyType.NONE);
        if (TextUtils.isEmpty(mcc)) {
            LogUtil.i(LOG_TAG, "parseMcc: mcc is empty");
            return result;
        }

        final String lastMcc = prefSettings.getLastNoticeMcc();
        if (lastMcc.equals(mcc)) {
            LogUtil.i(LOG_TAG, "parseMcc: mcc change same as before: " + CommonUtil.desensitizeStr(lastMcc));
            return result;
        }

        // A move that MccUtil places in the same country does not count as a change, and the
        // stored mcc is not updated.
        if (MccUtil.isMccInSameCountry(mcc, lastMcc)) {
            LogUtil.i(LOG_TAG, "parseMcc: mcc change same as country");
            return result;
        }

        // Saved before the location lookup, so an unsupported mcc is still recorded and the same
        // mcc next time stops at the equality check.
        prefSettings.setLastNoticeMcc(mcc);

        LocationModel currentLocation = locationController.getLocationByMcc(mcc);
        if (currentLocation == null) {
            // no location supports this mcc
            LogUtil.i(LOG_TAG, "parseMcc: mcc change is nonsupport");
            return result;
        }

        LogUtil.i(LOG_TAG, String.format("parseMcc: mcc change mcc = %s country = %s", CommonUtil.desensitizeStr(mcc), currentLocation.getName()));
        // From here on the result carries the location, even on the paths that keep the type NONE.
        result.setLocationModel(currentLocation);

        // An enabled order whose plan covers the mcc suppresses the notice. One that does not
        // cover it falls through to the order scan.
        OrderModel activatingOrder = orderController.getEnabledOrder();
        if (activatingOrder != null) {
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "parseMcc:has enabled order(%d)", activatingOrder.getOrderId()));
            if (activatingOrder.getDataPlan() == null) {
                // 数据有问题
                return result;
            }
            if (isInServiceArea(activatingOrder.getDataPlan(), mcc)) {
                LogUtil.i(LOG_TAG, "parseMcc: has enabled order in service area");
                return result;
            }
        }

        List<OrderModel> orders = orderController.getOrdersFromCache();
        if (orders == null || orders.isEmpty()) {
            LogUtil.i(LOG_TAG, "parseMcc: mcc change showNoticeInRecommend 2");
            return result.setType(MccChangeNotifyType.RECOMMEND);
        }
        LogUtil.i(LOG_TAG, "parseMcc: mcc change has order");

        int size = orders.size();
        OrderModel matchOrder = null;
        OrderModel orderModel;
        // Only ACTIVATED or PURCHASED orders whose plan covers the mcc count. With a location of
        // type 1, the first such order returns ARRIVE at once. Otherwise the scan goes on and the
        // last such order is kept. Example: [A purchased and in area, B expired] with a type-2
        // location keeps A, then at B returns ARRIVE with A.
        for (int i = 0; i < size; i++) {
            orderModel = orders.get(i);
            if (OrderState.ACTIVATED.getState().equals(orderModel.getOrderState())
                    || OrderState.PURCHASED.getState().equals(orderModel.getOrderState())) {
                if (orderModel.getDataPlan() == null) {
                    // 数据有问题
                } else if (isInServiceArea(orderModel.getDataPlan(), mcc)) {
                    if (currentLocation.getLocationType() == 1) {
                        LogUtil.i(LOG_TAG, "parseMcc: mcc change has order in area");
                        return result.setOrderModel(orderModel).setType(MccChangeNotifyType.ARRIVE);
                    } else {
                        matchOrder = orderModel;
                    }
                }
            }

            // The decision is made inside the loop at the last index: no kept order gives
            // RECOMMEND, and a kept order gives ARRIVE.
            if (i == size - 1) {
                if (matchOrder == null) {
                    LogUtil.i(LOG_TAG, "parseMcc: mcc change showNoticeInRecommend 1");
                    return result.setType(MccChangeNotifyType.RECOMMEND);
                }

                LogUtil.i(LOG_TAG, "parseMcc: mcc change has order in area");
                return result.setOrderModel(matchOrder).setType(MccChangeNotifyType.ARRIVE);
            }
        }

        // Not reached: the last element always returns above.
        return result;
    }
}
