/*
 * Static helpers that pick which cached order to show or use, compute order end and expiration
 * times, and persist per-order enable times and last remaining data in one SharedPreferences file.
 * Order selection reads the cached orders, the enabled and enabling order ids and the free orders
 * from OrderController. It keeps orders whose plan MccController places in service for a current
 * MCC: SIM slot 0 or 1, and in most paths also the GPS-derived MCC. Activated orders rank before
 * purchased ones, each group sorted by its own comparator through sortOrders. The preference
 * helpers all go through getPrefs and build keys from the order id.
 */
package com.torleren.masterbase.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torleren.masterbase.core.MasterConsole;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.controller.MccController;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.util.comparator.ActivatedOrderComparator;
import com.torleren.masterbase.core.util.comparator.PurchasedOrderComparator;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class OrderUtil {

    private static final String LOG_TAG = "OrderUtil";

    /**
     * Shared instance, set on each call to isActivated(Context, int) and isPurchased(Context,
     * int), which read the order list JSON through it.
     */
    private static CacheUtil cacheUtil;

    /**
     * One file holds both the enable-time and the last-remaining-data entries, so clear() wipes
     * both kinds at once.
     */
    private static final String PREF_NAME = "enable_time";

    /**
     * One minute and one day in milliseconds: 60,000 and 86,400,000.
     */
    private static final long MIN = 60 * 1000;

    private static final long DAY = 24 * 60 * MIN;

    /**
     * Enable times are stored as enable_time_<orderId>_<planType> and remaining data as
     * order_last_remain_data_<orderId>; SPLIT also separates the fields of expired free names.
     */
    private static final String KEY_ORDER_ENABLE_TIME = "enable_time";
    private static final String KEY_ORDER_LAST_REMAIN_DATA = "order_last_remain_data_";
    private static final String SPLIT = "_";

    private OrderUtil() {}

    /**
     * Returns the start time plus the plan length, or -1 when the order or its plan is missing. A
     * start of zero or less is replaced by the current time from the FendeVex controller, so an
     * unstarted order ends one full length from now.
     */
    public static long calcEndTime(@NonNull OrderModel order) {
        if (order == null) {
            return -1;
        }

        PlanModel plan = order.getDataPlan();
        if (plan == null) {
            return -1;
        }

        long start = order.getStartDate();
        if (start <= 0) {
             start = RedteaEngine.getInstance().getMasterConsole().getFendeVexController().getCurrentTimeMillis();
        }

        long time;
        long ds;
        // Plan type 99 measures duration in minutes; every other type counts purchased days. For
        // example, start 1,000,000 with a type-99 duration of 30 gives 1,000,000 + 1,800,000 =
        // 2,800,000, while 3 purchased days add 259,200,000.
        if (plan.getType() == 99) {
            ds = plan.getDuration();
            time = MIN * ds;
        } else {
            ds = order.getPurchasedDays();
            time = DAY * ds;
        }

        start += time;

        return start;
    }

    /**
     * Counts from the payment date, not the start date: paymentDate plus expirationDays days, so
     * 30 days adds 2,592,000,000 ms. Returns -1 when there is no plan.
     */
    public static long calcExpirationDate(@NonNull OrderModel order) {
        PlanModel plan = order.getDataPlan();
        if (plan == null) {
            return -1;
        }

        long days = plan.getExpirationDays();
        long paymentDate = order.getPaymentDate();
        long date = paymentDate + DAY * days;

        return date;
    }

    /**
     * 清空保存的订单启用时间和剩余流量记录
     */
    public static void clear() {
        SharedPreferences prefs = getPrefs();
        prefs.edit().clear().apply();
    }

    /**
     * Joins id, plan name and initial data with '_', so 12, "Asia", 1.5f gives "12_Asia_1.5".
     * parseExpiredFreeName splits it back, and a plan name containing '_' yields more than three
     * parts.
     */
    public static String generateExpiredFreeName(int orderId, String planName, float initData) {
        return orderId + SPLIT + planName + SPLIT + initData;
    }

    /**
     * Chooses the home-screen order. With no cached orders it returns a usable free order or null;
     * otherwise it returns the enabled order if there is one. Failing that, purchased and
     * activated orders are split by whether their plan serves the MCC of SIM slot 0, slot 1 or
     * GPS.
     */
    public static OrderModel getHomeShowOrder(Context context) {
        OrderController controller = RedteaEngine.getInstance().getMasterConsole().getOrderController();
        MccController mccController = RedteaEngine.getInstance().getMasterConsole().getMccController();

        List<OrderModel> orders = controller.getOrdersFromCache();
        if (orders == null || orders.size() == 0) {
            OrderModel availableFreeOrder = getUsefulFreeOrder();
            if (availableFreeOrder != null) {
                return availableFreeOrder;
            }

            LogUtil.i(LOG_TAG, "getHomeShowOrder: null, no any order");
            return null;
        }

        OrderModel result = controller.getEnabledOrder();
        if (result != null) {
            return result;
        }

        List<OrderModel> inPlmnOrders = new ArrayList<>();
        List<OrderModel> outOfPlmnOrders = new ArrayList<>();

        String mccSlot1 = TelephonyUtil.getCurrentMcc(context, 0);
        String mccSlot2 = TelephonyUtil.getCurrentMcc(context, 1);
        String mccGPS = PrefSettings.get(context).getMccByGps();

        for (OrderModel order : orders) {
            OrderState state = OrderState.of(order.getOrderState());
            if (state == OrderState.PURCHASED || state == OrderState.ACTIVATED) {
                if ((mccController.isInServiceArea(order.getDataPlan(), mccSlot1)
                        || mccController.isInServiceArea(order.getDataPlan(), mccSlot2)) ||
                        mccController.isInServiceArea(order.getDataPlan(), mccGPS)) {
                    inPlmnOrders.add(order);
                } else {
                    outOfPlmnOrders.add(order);
                }
            }
        }
        // With no in-area order, a usable free order wins; only when there is none do the
        // out-of-area orders become candidates.
        if (inPlmnOrders.size() == 0) {
            OrderModel availableFreeOrder = getUsefulFreeOrder();
            if (availableFreeOrder != null) {
                return availableFreeOrder;
            }
            inPlmnOrders.addAll(outOfPlmnOrders);
        }
        List<OrderModel> orderActivatedToSort = new ArrayList<>();
        for (OrderModel order : inPlmnOrders) {
            if (OrderState.of(order.getOrderState()) == OrderState.ACTIVATED) {
                orderActivatedToSort.add(order);
            }
        }
        // Activated candidates take precedence; the first after sorting with
        // ActivatedOrderComparator is returned.
        if (!orderActivatedToSort.isEmpty()) {
            sortOrders(orderActivatedToSort, new ActivatedOrderComparator());
            result = orderActivatedToSort.get(0);
            return result;
        }

        List<OrderModel> orderPurchasedToSort = new ArrayList<>();
        for (OrderModel order : inPlmnOrders) {
            if (OrderState.of(order.getOrderState()) == OrderState.PURCHASED) {
                orderPurchasedToSort.add(order);
            }
        }
        // Reached only when no candidate is activated; the first purchased order after sorting
        // with PurchasedOrderComparator is returned.
        if (!orderPurchasedToSort.isEmpty()) {
            sortOrders(orderPurchasedToSort, new PurchasedOrderComparator());
            result = orderPurchasedToSort.get(0);
            return result;
        }

        // Candidates only ever hold purchased or activated orders, so this runs only when none of
        // those exist, and the free order is looked up again.
        OrderModel availableFreeOrder = getUsefulFreeOrder();
        if (availableFreeOrder != null) {
            return availableFreeOrder;
        }

        return null;
    }

    /**
     * Missing keys read as 0, so getOrderEnableTime returns 0 for an order whose enable time was
     * never saved.
     */
    private static long getLong(String key) {
        SharedPreferences prefs = getPrefs();
        return prefs.getLong(key, 0);
    }

    public static long getOrderEnableTime(OrderModel order) {
        return getLong(keyOrderEnableTime(order));
    }

    /**
     * Returns -1 when nothing was saved for the id, which keeps it apart from a saved 0.
     */
    public static float getOrderLastRemainData(int orderId) {
        SharedPreferences prefs = getPrefs();
        return prefs.getFloat(keyOrderIdLastRemainData(orderId), -1f);
    }

    /**
     * An order without a plan is treated as type 1; isDataVolumeOrder checks for type 2.
     */
    public static int getOrderType(@NonNull OrderModel order) {
        PlanModel plan = order.getDataPlan();
        return plan != null ? plan.getType() : 1;
    }

    /**
     * Opens the shared file in multi-process mode so values written by another process of the app
     * are reread; the lint suppressions cover these mode flags.
     */
    @SuppressLint({"InlinedApi", "ObsoleteSdkInt"})
    private static SharedPreferences getPrefs() {
        int modeMultiProcess = Context.MODE_APPEND | Context.MODE_MULTI_PROCESS;
        return RedteaEngine.getInstance().getContext()
                .getSharedPreferences(PREF_NAME, modeMultiProcess);
    }

    /**
     * Walks the free orders in list order. The one matching the enabled order id is returned at
     * once, whatever its area or state. Any other free order must serve the MCC of SIM slot 0 or
     * 1, with GPS not consulted here, and must be purchased or activated.
     */
    public static OrderModel getUsefulFreeOrder() {
        MasterConsole console = RedteaEngine.getInstance().getMasterConsole();
        OrderController orderController = console.getOrderController();
        List<OrderModel> freeOrders = orderController.getFreeOrders();
        if (freeOrders == null || freeOrders.size() <= 0) {
            return null;
        }
        for (OrderModel freeOrder : freeOrders) {
            if (orderController.getEnabledOrderId() == freeOrder.getOrderId()) {
                LogUtil.i(LOG_TAG, "getUsefulFreeOrder1: " + freeOrder.getOrderId());
                return freeOrder;
            }

            MccController mccController = console.getMccController();

            String mccSlot1 = TelephonyUtil.getCurrentMcc(RedteaEngine.getInstance().getContext(), 0);
            String mccSlot2 = TelephonyUtil.getCurrentMcc(RedteaEngine.getInstance().getContext(), 1);
            if ((mccController.isInServiceArea(freeOrder.getDataPlan(), mccSlot1) ||
                    mccController.isInServiceArea(freeOrder.getDataPlan(), mccSlot2))
                    && (OrderState.of(freeOrder.getOrderState()) == OrderState.PURCHASED
                    || OrderState.of(freeOrder.getOrderState()) == OrderState.ACTIVATED)) {
                // The state is read again after getRemainDataWithCheckOver, so an order is
                // returned only if it is still purchased or activated after that call.
                orderController.getRemainDataWithCheckOver(freeOrder);
                if (OrderState.of(freeOrder.getOrderState()) == OrderState.PURCHASED
                        || OrderState.of(freeOrder.getOrderState()) == OrderState.ACTIVATED) {
                    LogUtil.i(LOG_TAG, "getUsefulFreeOrder2: " + freeOrder.getOrderId());
                    return freeOrder;
                }
            }
        }
        return null;
    }

    /**
     * Excludes the enabled and enabling orders; see getUsefulOrders.
     */
    public static OrderModel getUsefulOrder(Context context) {
        return getUsefulOrder(context, false);
    }

    /**
     * 获取到所有已定制和已激活的未过期订单
     */
    public static List<OrderModel> getUsefulOrders(Context context) {
        return getUsefulOrders(context, false);
    }

    /**
     * True for the states reached after activation (activated, expired, used up); purchased and
     * any other state give false.
     */
    public static boolean hasActivated(@NonNull String orderState) {
        return OrderState.ACTIVATED.getState().equals(orderState) ||
                OrderState.EXPIRED.getState().equals(orderState) ||
                OrderState.USEDUP.getState().equals(orderState);
    }

    /**
     * 当前是否有可用的套餐
     */
    public static boolean hasUsefulOrder(Context context) {
        return getUsefulOrder(context) != null;
    }

    /**
     * Reads the order list JSON stored under "redtea_orders" in CacheUtil, not OrderController's
     * cache. Returns false for an invalid id, a null or empty list, or when no entry with that id
     * is activated. With duplicate ids, any activated match is enough.
     */
    public static boolean isActivated(@NonNull Context context, int orderId) {
        cacheUtil = CacheUtil.getInstance(context);
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return false;
        }
        cacheUtil = CacheUtil.getInstance(context);
        String json = cacheUtil.get("redtea_orders");
        List<OrderModel> orders = GsonUtil.fromJsonList(json, OrderModel[].class);
        if (orders == null || orders.isEmpty()) {
            return false;
        }
        for (OrderModel order : orders) {
            if (order == null) {
                continue;
            }
            if (order.getOrderId() == orderId) {
                if (isActivated(order)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDataVolumeOrder(@NonNull OrderModel order) {
        return getOrderType(order) == 2;
    }

    /**
     * 判断订单是否过期
     * @param order order
     * @return boolean
     */
    public static boolean isExpireOrder(OrderModel order) {
        // A null order counts as not expired. Any state other than activated or purchased,
        // including a null state, counts as expired. Otherwise the controller's end time decides,
        // and an end time of zero or less means not expired.
        if (order == null) {
            return false;
        }
        String orderStatus = order.getOrderState();
        if (!OrderState.ACTIVATED.getState().equals(orderStatus)
                && !OrderState.PURCHASED.getState().equals(orderStatus)) {
            return true;
        }
        long endTime = RedteaEngine.getInstance().getMasterConsole().getOrderController().getOrderEndTimeWithCheck(order);
        if (endTime <= 0) {
            return false;
        }
        return endTime < TimeUtil.currentTimeMillis();
    }

    /**
     * Same lookup as isActivated(Context, int) over the "redtea_orders" cache, but matching the
     * purchased state.
     */
    public static boolean isPurchased(@NonNull Context context, int orderId) {
        cacheUtil = CacheUtil.getInstance(context);
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return false;
        }
        cacheUtil = CacheUtil.getInstance(context);
        String json = cacheUtil.get("redtea_orders");
        List<OrderModel> orders = GsonUtil.fromJsonList(json, OrderModel[].class);
        if (orders == null || orders.isEmpty()) {
            return false;
        }
        for (OrderModel order : orders) {
            if (order == null) {
                continue;
            }
            if (order.getOrderId() == orderId) {
                if (isPurchased(order)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the order or its plan is missing, or the id is not positive. For example,
     * id 42 with plan type 2 gives enable_time_42_2, so the same id under another plan type has a
     * separate entry.
     */
    private static String keyOrderEnableTime(OrderModel order) {
        if (order == null) {
            return null;
        }

        int orderId = order.getOrderId();
        if (orderId <= 0) {
            return null;
        }

        PlanModel plan = order.getDataPlan();
        if (plan == null) {
            return null;
        }

        return KEY_ORDER_ENABLE_TIME + SPLIT + orderId + SPLIT + plan.getType();
    }

    private static String keyOrderIdLastRemainData(int orderId) {
        return KEY_ORDER_LAST_REMAIN_DATA + orderId;
    }

    public static String[] parseExpiredFreeName(String expiredFreeName) {
        return expiredFreeName != null ? expiredFreeName.split(SPLIT) : new String[0];
    }

    /**
     * apply() writes asynchronously: the value is visible in this process at once but reaches disk
     * later.
     */
    private static void putLong(String key, long value) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putLong(key, value).apply();
    }

    public static void removeOrderLastRemainData(int orderId) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().remove(keyOrderIdLastRemainData(orderId)).apply();
    }

    /**
     * Stores the current time under the order's enable-time key, which getOrderEnableTime reads
     * back.
     */
    public static void saveOrderEnableTime(OrderModel order) {
        long last = TimeUtil.currentTimeMillis();
        String key = keyOrderEnableTime(order);
        putLong(key, last);
    }

    public static void saveOrderLastRemainData(int orderId, @NonNull float remain) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putFloat(keyOrderIdLastRemainData(orderId), remain).apply();
    }

    /**
     * Only purchased and activated orders qualify.
     */
    public static boolean shouldGetProfile(@NonNull String orderState) {
        return OrderState.PURCHASED.getState().equals(orderState) || OrderState.ACTIVATED.getState().equals(orderState);
    }

    /**
     * Sorts in place by copying to an array, sorting it and refilling the list, so the list must
     * be modifiable. Arrays.sort on objects is stable, keeping the incoming order of equal
     * elements. A null or empty list is left as is.
     */
    public static void sortOrders(List<OrderModel> orderModels, Comparator<OrderModel> comparator) {
        if (orderModels == null || orderModels.size() == 0) {
            return;
        }

        OrderModel[] array = new OrderModel[orderModels.size()];
        orderModels.toArray(array);

        Arrays.sort(array, comparator);

        orderModels.clear();
        orderModels.addAll(Arrays.asList(array));
    }

    /**
     * Returns the head of getUsefulOrders, or null when that result is null or empty. The log line
     * shows the id, the plan type (-1 without a plan) and the state.
     */
    public static OrderModel getUsefulOrder(Context context, boolean includeEnabled) {
        List<OrderModel> models = getUsefulOrders(context, includeEnabled);
        if (models == null || models.size() == 0) {
            LogUtil.i(LOG_TAG, "getUsefulOrder: null");
            return null;
        }
        OrderModel model = models.get(0);

        int id = model.getOrderId();
        String state = model.getOrderState();
        PlanModel plan = model.getDataPlan();
        int type = -1;
        if (plan != null) {
            type = plan.getType();
        }
        LogUtil.i(LOG_TAG, String.format("getUsefulOrder: %1$d, %2$d, %3$s.", id, type, state));

        return model;
    }

    /**
     * Returns null only when there are no cached orders; otherwise a list, possibly empty. An
     * order is kept when it has a plan, is activated or purchased, and its plan serves the MCC of
     * SIM slot 0, slot 1 or GPS. It must also not be expired, and its plan must not be free.
     */
    public static List<OrderModel> getUsefulOrders(Context context, boolean includeEnabled) {

        MasterConsole console = RedteaEngine.getInstance().getMasterConsole();

        List<OrderModel> orders = console.getOrderController().getOrdersFromCache();
        if (orders == null || orders.size() == 0) {
            LogUtil.i(LOG_TAG, "getUsefulOrder: null, no any order");
            return null;
        }

        List<OrderModel> notExpireOrders = new ArrayList<>();

        List<OrderModel> notExpiredActivatedOrders = new ArrayList<>();
        List<OrderModel> notExpiredPurchasedOrders = new ArrayList<>();

        OrderController orderController = console.getOrderController();
        MccController mccController = console.getMccController();

        int enabledOrderId = orderController.getEnabledOrderId();
        int enablingOrderId = orderController.getEnablingOrderId();

        String mccSlot1 = TelephonyUtil.getCurrentMcc(context, 0);
        String mccSlot2 = TelephonyUtil.getCurrentMcc(context, 1);
        String mccGPS = PrefSettings.get(context).getMccByGps();

        boolean isOrderActive;

        for (OrderModel order : orders) {
            if (order == null) {
                continue;
            }
            PlanModel plan = order.getDataPlan();
            if (plan == null) {
                continue;
            }
            String orderStatus = order.getOrderState();

            isOrderActive = OrderState.ACTIVATED.getState().equals(orderStatus) || OrderState.PURCHASED.getState().equals(orderStatus);
            isOrderActive = isOrderActive && (mccController.isInServiceArea(order.getDataPlan(), mccSlot1) || mccController.isInServiceArea(order.getDataPlan(), mccSlot2)
                || mccController.isInServiceArea(order.getDataPlan(), mccGPS));

            // 免费套餐不计入可用订单
            if (isOrderActive  && !isExpireOrder(order) && !PlanUtil.isFreePlan(plan)) {
                int orderId = order.getOrderId();

                // Enabled and enabling orders are skipped unless includeEnabled is set. Then each
                // is put at the front, so one met later in the loop ends up before one met
                // earlier.
                if (!includeEnabled && (orderId == enabledOrderId || orderId == enablingOrderId)) {
                    continue;
                }

                if (includeEnabled && (orderId == enabledOrderId || orderId == enablingOrderId)) {
                    notExpireOrders.add(0, order);
                    continue;
                }

                if (isActivated(order)) {
                    notExpiredActivatedOrders.add(order);
                } else {
                    notExpiredPurchasedOrders.add(order);
                }
            }
        }

        // The result lists any enabled orders first, then the sorted activated orders, then the
        // sorted purchased orders.
        sortOrders(notExpiredActivatedOrders, new ActivatedOrderComparator());
        sortOrders(notExpiredPurchasedOrders, new PurchasedOrderComparator());
        notExpireOrders.addAll(notExpiredActivatedOrders);
        notExpireOrders.addAll(notExpiredPurchasedOrders);

        if (notExpireOrders.size() == 0) {
            LogUtil.i(LOG_TAG, "getUsefulOrder: null");
        } else {
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getUsefulOrder size: %1$d", notExpireOrders.size()));
        }

        return notExpireOrders;
    }

    /**
     * Exact match on the activated state string, so a null state gives false.
     */
    public static boolean isActivated(@NonNull OrderModel order) {
        return OrderState.ACTIVATED.getState().equals(order.getOrderState());
    }

    public static boolean isPurchased(@NonNull OrderModel order) {
        return OrderState.PURCHASED.getState().equals(order.getOrderState());
    }

}
