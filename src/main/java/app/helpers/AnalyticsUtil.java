/*
 * Gathers per-order data usage and uploads it to the server. getActiveOrders merges cached and
 * free orders, keeps the activated ones and adds the last enabled order if it is missing.
 * buildAnalyticsOrders turns that list into usage records, and uploadUsage2 waits for service
 * initialisation before it sends those records from a request task.
 */
package app.helpers;

import android.util.Log;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.RequestServerTask;
import com.torleren.masterbase.remote.model.AnalyticsOrderModel;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.roaming.RoamingManager;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsUtil {
    private static final String TAG = "AnalyticsUtil";

    /**
     * Returns the list that buildAnalyticsOrders produces, typed as a raw List.
     */
    public static List getAnalyticsOrders() {
        List analyticsOrderList = buildAnalyticsOrders();

        return analyticsOrderList;
    }

    public static List<OrderModel> getActiveOrders() {
        List<OrderModel> orders = RoamingManager.getOrderController().getOrdersFromCache();
        // A null cache result ends the lookup with null and skips both the free orders and the
        // last enabled order, while an empty list still goes on.
        if (orders == null) {
            return null;
        }
        List<OrderModel> freeOrders = RoamingManager.getOrderController().getFreeOrders();
        if (freeOrders != null) {
            orders.addAll(freeOrders);
        }

        // The last enabled order is kept even when it is no longer activated, so its usage is
        // still reported. Example: cached orders 5 (activated) and 7 (deactivated) with last
        // enabling id 7 give [5] from the loop, and then order 7 is fetched by id and appended,
        // giving [5, 7].
        int lastEnablingOrderId = AppPrefs.getLastEnablingOrderId();

        List<OrderModel> enabledOrders = new ArrayList<>();
        boolean lastEnablingOrderIncluded = false;

        if (!orders.isEmpty()) {
            for (OrderModel order : orders) {
                if (OrderState.ACTIVATED.getState().equals(order.getOrderState())) {
                    if (order.getOrderId() == lastEnablingOrderId) {
                        lastEnablingOrderIncluded = true;
                    }
                    enabledOrders.add(order);
                }
            }
        }
        if (!lastEnablingOrderIncluded) {
            // The lookup by id also covers an order that is absent from both lists, and if no
            // order has that id nothing is added.
            OrderModel deactivatedOrder = RoamingManager.getOrderController().getOrderById(lastEnablingOrderId);
            if (deactivatedOrder != null) {
                enabledOrders.add(deactivatedOrder);
            }
        }
        return enabledOrders;
    }

    public static List<AnalyticsOrderModel> buildAnalyticsOrders() {
        List<AnalyticsOrderModel> analyticsOrderList = new ArrayList<>();

        List<OrderModel> eSimOrders = getActiveOrders();
        if (eSimOrders != null && !eSimOrders.isEmpty()) {
            for (OrderModel order: eSimOrders) {
                if (order == null) {
                    continue;
                }
                AnalyticsOrderModel analyticsOrderModel = new AnalyticsOrderModel();
                analyticsOrderModel.setOrderId(order.getOrderId());
                int planType = order.getDataPlan().getType();

                // Get the corresponding profile info
                ProfileInfo profileInfo = RoamingManager.getOrderController()
                        .getProfileInfoByOrderId(order.getOrderId(), planType, 0L);
                // Orders without profile info, or with zero or negative usage, produce no record,
                // so the result holds only orders that actually consumed data.
                if (profileInfo != null) {
                    long usage = profileInfo.getUsage();
                    if (usage <= 0) {
                        continue;
                    }
                    analyticsOrderModel.setVolumeUsage(usage);
                    analyticsOrderList.add(analyticsOrderModel);
                }
            }
        }

        return analyticsOrderList;
    }

    public static void uploadUsage2() {
        LogUtil.i(TAG, "uploadUsage");
        // The request task is created and started only after the service has initialised.
        FendeVexUtil.runAfterServiceInit(new Runnable() {
            @Override
            public void run() {
                new RequestServerTask<BaseResponse>(BaseResponse.class) {

                    @Override
                    public boolean onFailure(BaseResponse response) {
                        Log.e(TAG, "onFailure: " + response);

                        return super.onFailure(response);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    @Override
                    public BaseResponse requestServer() {
                        Log.e(LogUtil.getTag(TAG), "requestServer: ");

                        return RoamingManager.getAnalyticsController()
                                .uploadUsage(getAnalyticsOrders());
                    }
                }.start();
            }
        });
    }
}
