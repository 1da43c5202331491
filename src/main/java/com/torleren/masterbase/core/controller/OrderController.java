/*
 * Manages the device's data orders and their virtual SIM cards: it loads orders and free orders
 * from the server, caches them as JSON, corrects their states against local usage and expiry data,
 * and queues retry tasks for work that fails. Enabling and disabling go through FendeVexConsole
 * card commands. The result is tracked in three order ids (enabling, enabled, disabling), which
 * are mirrored into PrefSettings. Timers close an order whose enable is never confirmed, and they
 * finish a delayed disable. Most state changes are announced as "redtea.operator_plan" local
 * broadcasts carrying a "card_action" code. Order lists are parsed again from cache on each read,
 * so any change must be written back through updateOrder or saveOrders.
 */
package com.torleren.masterbase.core.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.TaskProcessor;
import com.torleren.masterbase.core.util.ApnInfoUtil;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.core.util.RealNameUtil;
import com.torleren.masterbase.core.util.WhiteList;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.DateUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.ActivateResponse;
import com.torleren.masterbase.remote.model.ApnModel;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.FreeOrderResponse;
import com.torleren.masterbase.remote.model.GetProfileResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrderStatusResponse;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.PayStatusResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.ReceiveOrderResponse;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.masterbase.sim.ResultCode;
import com.torleren.masterbase.sim.FendeVexConsole;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.broadcast.LocalBroadcast;

/**
 * Process-wide singleton. The enabling, enabled and disabling slots each hold a single int, so the
 * controller tracks at most one order in each of those phases at a time.
 */
public class OrderController {

    private static final String LOG_TAG = "OrderController";

    /**
     * Query parameter names that receiveOrder reads from an incoming order link; each is passed
     * unchanged to RemoteConsole.receiveOrder.
     */
    private static final String PARAMETER_AGENT_ID = "agentId";
    private static final String PARAMETER_ACCESS_KEY = "accessKey";
    private static final String PARAMETER_DATA_PLAN_ID = "dataPlanId";
    private static final String PARAMETER_COUNT = "count";
    private static final String PARAMETER_REQUEST_ID = "requestId";
    private static final String PARAMETER_TIMESTAMP = "timestamp";
    private static final String PARAMETER_SIGN = "sign";
    private static final String PARAMETER_RESERVE_1 = "reserve_1";
    private static final String PARAMETER_RESERVE_2 = "reserve_2";
    private static final String PARAMETER_RESERVE_3 = "reserve_3";
    public static final String PARAMETER_IMPORT_SOURCE = "import_s";
    public static final String PARAMETER_BUSINESS = "business_t";
    public static final String PARAMETER_BUSINESS_VALUE = "18101";

    /**
     * Server error codes compared against responses: the first is returned to the caller without
     * queuing a retry, and the second is set on a locally built response when the real-name upload
     * fails.
     */
    public static final String ERROR_CODE_IS_ACTIVATED = "RT_ERROR_411";
    public static final String ERROR_CODE_REAL_NAME_FAIL = "RT_REQUEST_ERROR_9999";

    public static final String PATH_ORDER_CURRENTORDER = "/currentOrder";
    public static final String HOST_HOME = "home";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * controller to other threads.
     */
    private static volatile OrderController orderController;

    private Context context;
    private CacheUtil cacheUtil;
    private PrefSettings prefSettings;

    private RemoteConsole remoteConsole;
    private FendeVexConsole fendeVexConsole;
    private FendeVexController fendeVexController;

    private TaskProcessor taskProcessor;

    /**
     * Order whose card was sent an enable command but is not yet confirmed; 0 means none. It is
     * cleared whenever an enabled order is recorded, so this and enabledOrderId are never both
     * non-zero through the setters.
     */
    private int enablingOrderId = 0;
    /**
     * Order confirmed as running on the working slot; 0 means none. The enable-timeout task checks
     * it to decide whether the enable failed.
     */
    private int enabledOrderId = 0;
    /**
     * Order in the post-disable countdown; 0 means none, and it is reset to 0 by
     * resetDisablingOrder when the countdown completes.
     */
    private int disablingOrderId = 0;
    /**
     * SystemClock.elapsedRealtime() value when the disable countdown started, or -1 when none is
     * running; getDisableTimeSoFar measures the remaining delay from it.
     */
    private long disablingOrderTime = -1;
    /**
     * Timer for the enable-timeout task only; the delayed-disable timers are separate local
     * instances and are not held here.
     */
    private Timer timer;

    /**
     * Private so that only getInstance constructs it; the task processor, context and prefs are
     * taken from the engine once and kept for the singleton's lifetime.
     */
    private OrderController(@NonNull RedteaEngine redteaEngine, @NonNull RemoteConsole remoteConsole,
                            @NonNull FendeVexConsole fendeVexConsole, @NonNull FendeVexController fendeVexController) {
        this.remoteConsole = remoteConsole;
        this.fendeVexConsole = fendeVexConsole;
        this.fendeVexController = fendeVexController;

        this.taskProcessor = redteaEngine.getTaskProcessor();

        this.context = redteaEngine.getContext();
        this.prefSettings = redteaEngine.getPrefSettings();
        this.cacheUtil = CacheUtil.getInstance(redteaEngine.getContext());
    }

    /**
     * Arguments are used only by the first call that creates the instance; later calls return the
     * existing controller and ignore what they pass.
     */
    public static OrderController getInstance(@NonNull RedteaEngine redteaEngine, @NonNull RemoteConsole remoteConsole,
                                              @NonNull FendeVexConsole fendeVexConsole, @NonNull FendeVexController softController) {
        if (orderController == null) {
            synchronized (OrderController.class) {
                if (orderController == null) {
                    orderController = new OrderController(redteaEngine, remoteConsole, fendeVexConsole, softController);
                }
            }
        }
        return orderController;
    }

    /**
     * 获取所有订单
     */
    @Nullable
    public OrdersResponse getOrders() {
        // Default form queues profile downloads for orders whose profile is missing on the card.
        return getOrders(true);
    }

    @Nullable
    public OrdersResponse getOrders(boolean addTask) {
        // One time value is taken before the loop so every order is judged against the same
        // moment, from the card controller's clock rather than the system clock.
        long current = fendeVexController.getCurrentTimeMillis();
        //远程加载order
        OrdersResponse response = remoteConsole.loadOrders();
        // A failed or missing response returns null before anything is cached, so the previous
        // cached list stays in place.
        if (response == null || !response.success) return null;

        List<OrderModel> orders = response.getOrders();
        List<OrderModel> profileList = new ArrayList<>(), activateList = new ArrayList<>(), expireList = new ArrayList<>();
        for (OrderModel order : orders) {
            if (order == null) continue;
            // Keeps the server's state before checkAndUpdateOrderState may change it in memory to
            // ACTIVATED or USEDUP.
            order.setOrderOriginalState(order.getOrderState());//记录原始的状态
            // addTask only decides whether orders missing a profile are collected; activate and
            // used-up candidates are collected either way.
            checkAndUpdateOrderState(order, addTask, current, profileList, activateList, expireList);
        }

        //存储order + 状态修复
        saveOrders(orders);

        //下拉profile add task
        for (OrderModel order : profileList) {
            // Tasks are queued only after saveOrders, so a task that reads the cache sees the
            // corrected states; false is passed for the cellular flag on all three kinds of task.
            addGetProfileTask(false, order);
        }

        //激活 add task
        for (OrderModel order : activateList) {
            addActivateTask(false, order);
        }

        //余量不足 add task
        for (OrderModel order : expireList) {
            addExpiredForDataTask(false, order);
        }

        // Free orders are handled only when the response includes them; a null list leaves the
        // cached free orders as they were.
        List<OrderModel> freeOrders = response.getFreeOrders();
        List<OrderModel> freeActivateList = new ArrayList<>();
        if (freeOrders != null) {
            // Saved before the state check so that getOrderById and updateOrder, which the check
            // reaches through getRemainDataWithCheckOver and disableOrder, can find these orders
            // in the cache.
            saveFreeOrders(freeOrders);
            for (OrderModel order : freeOrders) {
                if (order == null) continue;
                order.setOrderOriginalState(order.getOrderState());
                checkAndUpdateFreeOrderState(order, current, freeActivateList);
            }
            // Saved again so that in-memory changes made by the check, such as PURCHASED becoming
            // ACTIVATED with a start date, are persisted.
            saveFreeOrders(freeOrders);
        }
        // Only enabled free orders newly promoted to ACTIVATED without a start date reach this
        // list, and each one gets an activation task.
        for (OrderModel order : freeActivateList) {
            addActivateFreeTask(false, order);
        }


        return response;
    }

    /**
     * 获取单个Order
     */
    @Nullable
    public OrderModel getOrderById(int orderId) {
        // Searches the paid orders first and then the free orders, so an id present in both lists
        // resolves to the paid one; the result is a fresh copy parsed from cache.
        if (!ValidationUtil.isValidOrderId(orderId)) return null;
        List<OrderModel> orders = getOrdersFromCache();
        if (orders != null && !orders.isEmpty()) {
            for (OrderModel order : orders) {
                if (order.getOrderId() == orderId)
                    return order;
            }
        }

        // Reached only when the paid cache is empty or has no match.
        List<OrderModel> freeOrders = getFreeOrders();
        if (freeOrders != null && !freeOrders.isEmpty()) {
            for (OrderModel freeOrder : freeOrders) {
                if (freeOrder.getOrderId() == orderId) {
                    return freeOrder;
                }
            }
        }
        return null;
    }

    /**
     * 订单中过滤free的plan
     *
     * @param type 传递的参数是plan中的type类型，99为免费订单
     */
    @Nullable
    public OrderModel getOrderById(int orderId, int type) {
        if (!ValidationUtil.isValidOrderId(orderId)) return null;
        // Type 99 searches only the free-order cache; any other type searches only the paid cache.
        // Unlike the single-argument form, the other list is never tried.
        if (type == 99) {
            List<OrderModel> orderModelList = getFreeOrders();
            if (orderModelList != null && !orderModelList.isEmpty()) {
                for (OrderModel order : orderModelList)
                    if (order.getOrderId() == orderId) {
                        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getOrderById(%d): %d", orderId, type));
                        return order;
                    }
            }
        } else {
            List<OrderModel> orders = getOrdersFromCache();
            if (orders != null && !orders.isEmpty())
                for (OrderModel order : orders)
                    if (order.getOrderId() == orderId) {
                        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getOrderById(%d): %d", orderId, type));
                        return order;
                    }
        }

        return null;
    }

    /**
     * 已启用的订单
     */
    @SuppressLint("DefaultLocale")
    public OrderModel getEnabledOrder() {
        // The plan type comes from the useful type saved in prefs rather than from the order, so
        // the lookup searches the list that matches the last enabling or enabled order.
        int enabledOrderId = getEnabledOrderId();
        int usefulType = getUsefulType();

        // Falls back to the enabling id persisted in prefs, not the in-memory enabling field, so
        // an order that was still enabling can be found after the field is lost.
        if (!ValidationUtil.isValidOrderId(enabledOrderId))
            enabledOrderId = prefSettings.getEnablingOrderId();

        if (!ValidationUtil.isValidOrderId(enabledOrderId)) return null;

        // Returns null when the id is valid but the matching list has no such order.
        OrderModel orderModel = getOrderById(enabledOrderId, usefulType);
        if (orderModel == null) {
            LogUtil.i(LOG_TAG, "getEnabledOrder: null");
            return null;
        }
        LogUtil.i(LOG_TAG, String.format("getEnabledOrder: %d, %d", enabledOrderId, usefulType));
        return orderModel;
    }

    /**
     * 获取已启动的订单Id
     */
    public int getEnabledOrderId() {
        LogUtil.i(LOG_TAG, String.format("getEnabledOrderId : %d", enabledOrderId));
        return enabledOrderId;
    }

    /**
     * 获取正在启动订单Id
     */
    public int getEnablingOrderId() {
        LogUtil.i(LOG_TAG, String.format("getEnablingOrderId %s", enablingOrderId));
        return enablingOrderId;
    }

    /**
     * Records a confirmed enable and clears the enabling id in memory and prefs. Passing 0 instead
     * releases the working slot by setting it to -1.
     */
    public void setEnabledOrderId(int enabledOrderId, int slotId, int usefulType) {
        LogUtil.i(LOG_TAG, String.format("setEnabledOrderId() orderId %d slotId %d", enabledOrderId, slotId));

        setEnabledOrderIdWithPres(enabledOrderId, usefulType);
        setEnablingOrderIdWithPres(0, usefulType);

        if (enabledOrderId != 0) {
            // A confirmed enable cancels the pending enable-timeout task so that it cannot later
            // report a failure and disable the order.
            if (timer != null) {
                timer.cancel();
            }

            fendeVexController.setWorkingSlotId(slotId);

            // Slot monitoring continues after enable only when Configurations asks for real-time
            // card-state checks; otherwise it stops here.
            if (!Configurations.needRealTimeCheckCardStateAfterEnabled) {
                RedteaEngine.getInstance().getMasterConsole().stopMonitorSlot();
            } else {
                RedteaEngine.getInstance().getMasterConsole().startMonitorSlot();
            }
        } else {
            fendeVexController.setWorkingSlotId(-1);
        }
    }

    /**
     * Set current enabling order id from timer Task or process action
     *
     * @param orderId Set Order Id if enabling, set 0 to clean
     */
    public void setEnablingOrderId(int orderId, int slotId, int usefulType) {
        // Counterpart of setEnabledOrderId: it marks an order as enabling, clears the enabled id,
        // and always starts slot monitoring for a non-zero id.
        LogUtil.i(LOG_TAG, String.format("setEnablingOrderId() orderId %1$s slotId %2$s", orderId, slotId));

        setEnablingOrderIdWithPres(orderId, usefulType);
        setEnabledOrderIdWithPres(0, usefulType);
        if (orderId != 0) {
            fendeVexController.setWorkingSlotId(slotId);
            RedteaEngine.getInstance().getMasterConsole().startMonitorSlot();
        } else {
            fendeVexController.setWorkingSlotId(-1);
        }
    }

    /**
     * Updates only the in-memory field and the saved useful type; the enabling id itself reaches
     * prefs through setEnablingOrderIdWithPres.
     */
    public void setEnablingOrderId(int enablingOrderId, int usefulType) {
        this.enablingOrderId = enablingOrderId;
        prefSettings.setUsefulType(usefulType);
    }

    /**
     * 保存到Pres中
     */
    private void setEnablingOrderIdWithPres(int enablingOrderId, int usefulType) {
        // The field and useful type are set first, then the id and type are saved together.
        setEnablingOrderId(enablingOrderId, usefulType);
        prefSettings.saveEnablingOrderId(enablingOrderId, usefulType);
    }

    /**
     * Unlike the enabling setter, this does not update the useful type through setUsefulType; it
     * only passes the type along to saveEnabledOrderId.
     */
    private void setEnabledOrderIdWithPres(int enabledOrderId, int usefulType) {
        this.enabledOrderId = enabledOrderId;
        prefSettings.saveEnabledOrderId(enabledOrderId, usefulType);
    }

    public boolean hasEnabledOrder() {
        return ValidationUtil.isValidOrderId(enabledOrderId);
    }

    public boolean hasEnablingOrder() {
        return ValidationUtil.isValidOrderId(enablingOrderId);
    }

    /**
     * True while any order is enabling or enabled; enableOrder uses it to decide whether another
     * order must be switched off first.
     */
    public boolean isUsingOrder() {
        return hasEnabledOrder() || hasEnablingOrder();
    }

    /**
     * Compares the id with both fields. Both fields use 0 for "none", so passing 0 matches
     * whenever either field is empty.
     */
    public boolean isUsingOrder(int orderId) {
        return isEnabling(orderId) || isEnabled(orderId);
    }

    /**
     * 当前有计数状态（disabling）的订单
     *
     * @param orderId int
     * @return boolean
     */
    public boolean isDisablingOrder(int orderId) {
        // Plain equality with no validity check, so an id of 0 matches when no disable countdown
        // is running.
        return disablingOrderId == orderId;
    }

    /**
     * 当前已启动的订单Id 为orderId?(usingOrder)
     * 如果正在使用订单只有一个，则可以用此简单判定
     */
    public boolean isEnabled(int orderId) {
        // Only the in-memory field is compared; the id persisted in prefs is not consulted.
        boolean value = orderId == enabledOrderId;
        Log.i(LOG_TAG, "isEnabled() return " + value);
        return value;
    }

    /**
     * 当前正在启动的状态的订单Id为orderId?(usingOrder)
     * 如果正在使用订单只有一个，则可以用此简单判定
     */
    public boolean isEnabling(int orderId) {
        boolean value = orderId == enablingOrderId;
        Log.i(LOG_TAG, "isEnabling() return " + value);
        return value;
    }

    /**
     * @param states 传入一个或多个订单状态
     * @return 根据状态将订单分组
     */
    @Nullable
    public LinkedHashMap<String, List<OrderModel>> findOrdersByState(@NonNull OrderState... states) {
        // An empty states array returns null. An empty or missing cache still returns a map, with
        // an empty list for each requested state.
        if (states.length == 0) return null;
        List<OrderModel> orders = this.getOrdersFromCache();
        if (orders == null || orders.isEmpty())
            return findOrdersByState(null, states);
        return findOrdersByState(orders, states);
    }

    @Nullable
    private LinkedHashMap<String, List<OrderModel>> findOrdersByState(@Nullable List<OrderModel> orders, @NonNull OrderState... states) {
        if (states.length == 0)
            return null;

        // Keys are added in the order the states are passed, and LinkedHashMap keeps that order
        // when iterating.
        LinkedHashMap<String, List<OrderModel>> map = new LinkedHashMap<>(states.length);
        for (OrderState state : states) {
            map.put(state.getState(), new ArrayList<OrderModel>());
        }
        if (orders != null && !orders.isEmpty()) {
            for (OrderModel order : orders) {
                for (OrderState state : states) {
                    // The comparison ignores case, so a cached state in a different case from
                    // OrderState.getState() still lands in that state's list.
                    if (state.getState().equalsIgnoreCase(order.getOrderState()))
                        map.get(state.getState()).add(order);
                }
            }
        }
        return map;
    }

    /**
     * @return life cycle的剩余时间
     */
    public int[] getRemainTime(int orderId) {
        // An invalid id or an end time at or before now gives all zeros. The end-time lookup can
        // also mark the order OBSOLETE or EXPIRED as a side effect.
        if (!ValidationUtil.isValidOrderId(orderId)) return new int[]{0, 0, 0};
        long current = fendeVexController.getCurrentTimeMillis();
        long endTime = getOrderEndTimeWithCheck(orderId);

        long remainTime = endTime - current;
        // Example: an end time of 90,000 ms after now passes 90,000 to
        // DateUtil.getDurationBreakdown; a negative difference is never broken down.
        return remainTime <= 0L ? new int[]{0, 0, 0} : DateUtil.getDurationBreakdown(remainTime);//can't be less than 0L
    }

    /**
     * @return life cycle的剩余时间
     */
    public int[] getRemainTime(@NonNull OrderModel order) {
        // Same as the id form, but it checks expiry on the given model and saves any state change
        // into the cache.
        long current = fendeVexController.getCurrentTimeMillis();
        long endTime = getOrderEndTimeWithCheck(order);

        long remainTime = endTime - current;
        return remainTime <= 0L ? new int[]{0, 0, 0} : DateUtil.getDurationBreakdown(remainTime);//can't be less than 0L
    }

    /**
     * 根据OrderModel获得剩余流量
     */
    @Deprecated
    public float getRemainData(OrderModel order) {
        return getRemainDataWithCheckOver(order);
    }

    /**
     * Returns remaining data in MB. A value of -1 means it cannot be known, either because there
     * is no iccid or no quota, and it is left without any state change.
     */
    public float getRemainDataWithCheckOver(@NonNull OrderModel orderModel) {
        // Called only for its side effect: an order whose time has run out is moved to OBSOLETE or
        // EXPIRED before data is checked.
        getRemainTime(orderModel); // 同时检查时间是否到期
        int orderId = orderModel.getOrderId();
        int type = orderModel.getDataPlan().getType();
        boolean isFreePlan = PlanUtil.isFreePlan(orderModel.getDataPlan());
        float remainData = getRemainDataFromCos(orderModel);
        // Exactly 0 means the quota is used up, or that no profile info was found on the card.
        if (remainData == 0f) {
            // An enabled order is left as it is, so the running card is not marked used up from
            // here.
            if (isEnabled(orderId)) {
                LogUtil.i(LOG_TAG, String.format("getRemainDataWithCheckOver: remainData is 0, but the order[%d, %d] is enabled",
                        orderModel.getOrderId(), type));
                return 0f;
            }
            // Free plans and paid plans queue different expiry tasks; either way the order is then
            // saved as USEDUP, which also clears its cached last-remaining value.
            if (isFreePlan) taskProcessor.addExpiredFreeTask(orderId, true);
            else taskProcessor.addExpiredForDataTask(orderId, true);
            LogUtil.i(LOG_TAG, "updateOrderStateAndStartDate(USEDUP): " + orderId);
            updateOrderStateAndStartDate(orderModel, OrderState.USEDUP.getState(), null);
        }
        return remainData;
    }

    /**
     * 获得已使用流量
     *
     * @param currentOrder 订单
     * @return 已使用流量
     * @see PlanUtil#convertByte2Mb(long)
     */
    public float getUsedDataByOrderIdWithMB(OrderModel currentOrder) {
        // Returns -1 for a null order, and also when no profile info is found for the order.
        if (null == currentOrder)
            return -1f;

        int orderId = currentOrder.getOrderId();
        int type = currentOrder.getDataPlan().getType();
        long paymentTime = currentOrder.getPaymentDate();

        // Payment date is used as the start time for the usage query.
        long usedData = getUsedDataByOrderId(orderId, type, paymentTime);
        return PlanUtil.convertByte2Mb(usedData);
    }

    /**
     * 从服务端获取profile并保存到cos，失败时添加重试任务
     */
    @Nullable
    public synchronized GetProfileResponse getProfile(int orderId) {
        // Synchronized so that two callers do not add the same order's profile at the same time.
        GetProfileResponse response = remoteConsole.getProfile(orderId);
        if (response != null && response.success) {
            // A server success is downgraded to failure when the profile cannot be stored on the
            // card, so the retry below also covers local failures.
            if (!saveProfileToCos(orderId, response, false))
                response.success = false;
        }
        // Every failure, including a null response, queues a cellular-allowed retry.
        if (response == null || !response.success) {
            taskProcessor.addGetProfileTask(orderId, true);
        }
        return response;
    }


    /**
     * 关闭orderId
     *
     * @param orderId    int
     * @param sendIntent 是否发送广播
     */
    public boolean disableOrder(int orderId, boolean sendIntent) {
        // Passes an empty reason, so the broadcast carries no description.
        return disableOrder(orderId, true, "", sendIntent);
    }

    public boolean enableOrder(int slotId, int orderId) {
        return enableOrder(slotId, orderId, 0L);
    }

    public boolean enableOrder(int slotId, int orderId, long tipsLife) {
        return enableOrder(slotId, orderId, tipsLife, 0L);
    }

    /**
     * 启动orderId
     *
     * @param slotId should be a sanction slot by client
     * @param order  订单
     */
    public boolean enableOrder(int slotId, @NonNull OrderModel order, long tipsTime) {
        return enableOrder(slotId, order, tipsTime, 0);
    }

    /**
     * Computes the two tips values for the main overload. Example: a 1,024 MB plan with 200 MB
     * used sends 824 MB converted to bytes; a plan that is missing sends 0 bytes.
     */
    public boolean enableOrder(int slotId, @NonNull OrderModel order, long current, int usedData) {
        int orderId = order.getOrderId();
        // Goes through the singleton field rather than this; both refer to the same instance once
        // getInstance has run.
        long tipsLife = orderController.getOrderEndTimeNoCheck(order) - current;
        PlanModel plan = order.getDataPlan();
        return enableOrder(slotId, orderId, tipsLife,
                plan != null ? PlanUtil.convertMb2Byte(plan.getDataVolume() - usedData) : 0L);
    }

    /**
     * 启动orderId
     *
     * @param slotId  should be a sanction slot by client
     * @param orderId 订单的id
     */
    public boolean enableOrder(int slotId, int orderId, long tipsLife, long tipsVol) {
        // Refuses to re-enable the order that is already enabling or enabled, so repeated taps do
        // not send a second card command.
        if (!ValidationUtil.isValidOrderId(orderId)) return false;
        if (orderId == enabledOrderId || orderId == enablingOrderId) {
            LogUtil.i(LOG_TAG, "enableOrder return, because the orderId is enabling or enabled");
            return false;
        }

        boolean result = false;
        // 当前使用一天包或已有订单在使用时，先关闭
        int workingSlotId = fendeVexController.getWorkingSlotId();
        // If a pilot is running it is switched off; otherwise a running order is switched off.
        // isHotEnable becomes true only when something was actually disabled on an existing
        // working slot.
        boolean isUsingPilot = fendeVexController.isUsingPilot();
        boolean isHotEnable = false;
        LogUtil.i(LOG_TAG, "isHotEnable = " + isHotEnable + ", isUsingPilot = " + isUsingPilot);
        // With no working slot yet, the requested slot is used and nothing is disabled.
        if (!isHotEnable && isUsingPilot) { // 使用了一天包，则关闭一天包
            LogUtil.i(LOG_TAG, "enableOrder: hot enable");
            if (workingSlotId < 0) {
                workingSlotId = slotId;
            } else {
                isHotEnable = true;
                fendeVexController.disablePilot(workingSlotId, false, "");
            }
        } else if (isUsingOrder()) {
            // Prefers the enabled id and falls back to the enabling one. The old order is closed
            // without touching the card or broadcasting, because enableCard on the same slot
            // follows.
            int orderIdToDisable = getEnabledOrderId() > 0 ? getEnabledOrderId() : getEnablingOrderId();
            // 当前有订单已启动或者正在启动则关闭
            if (workingSlotId < 0) {
                workingSlotId = slotId;
            } else {
                isHotEnable = true;
                disableOrder(orderIdToDisable, false, "hot_enabled", false);
            }
        } else {
            // Nothing is running, so the caller's slot becomes the target.
            workingSlotId = slotId;
        }

        // An order missing from both caches, or one without a plan, returns false after any pilot
        // or order above has already been switched off.
        OrderModel orderModel = getOrderById(orderId);
        if (null != orderModel && orderModel.getDataPlan() != null) {
            boolean isFreePlan = PlanUtil.isFreePlan(orderModel.getDataPlan());
            String iccid;
            // Free and paid orders keep separate id-to-iccid maps in prefs, so the map is chosen
            // by plan.
            if (isFreePlan) {
                iccid = prefSettings.getFreeOrderIccidForId(orderId);
            } else {
                iccid = prefSettings.getOrderIccidForId(orderId);
            }
            String planName = orderModel.getDataPlan().getName();
            VSimUseReportManager.VSimEnableStatus enableStatus = VSimUseReportManager.getInstance(context).getVSimEnableStatus();
            // The retry count survives clear(), so repeated attempts keep counting in the enable
            // report.
            int retryCount = enableStatus.getRetryCount();// 保持retryCount
            enableStatus.clear();
            enableStatus.setEnableOrderNo(orderModel.getOrderNo())
                    .setMcc(String.format("%s,%s", TelephonyUtil.getCurrentMcc(context, 0), TelephonyUtil.getCurrentMcc(context, 1)))
                    .setLocationName(orderModel.getDataPlan().getLocationName())
                    .setLocationId(orderModel.getDataPlan().getLocationId())
                    .setIsFirst(OrderUtil.isPurchased(orderModel))
                    .setEnableDataPlanId(orderModel.getDataPlan().getId())
                    .setEnableDataPlanName(TextUtils.isEmpty(planName) && isFreePlan ? "FREE_ORDER" : planName)
                    .setEnableSlotId(workingSlotId)
                    .setSim1Status(TelephonyUtil.hasIccCard(context, 0))
                    .setSim2Status(TelephonyUtil.hasIccCard(context, 1))
                    .setSim1RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 0))
                    .setSim2RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 1))
                    .setDefaultDataSlotId(TelephonyUtil.getDefaultDataSlotId())
                    .setEnableCardTime(System.currentTimeMillis())
                    .setRetryCount(retryCount);
            // Elapsed time since boot is stored so that later code can measure from this enable
            // attempt without depending on wall-clock changes.
            prefSettings.setLastEnableCardElapsedTime(SystemClock.elapsedRealtime());
            if (isUsingPilot) {
                enableStatus.setActivateType("AUTO_03");
            }
            // Only a return of 0 from enableCard counts as success.
            result = fendeVexConsole.enableCard(workingSlotId, iccid) == 0;

            LogUtil.i(LOG_TAG, String.format("enableOrder(): slot=[%1$s], order[%2$s], result[%3$b]",
                    workingSlotId, orderId, result));

            if (result) {
                OrderUtil.saveOrderEnableTime(orderModel);
                // Paid orders get the fixed enable timeout. Free orders have their timeout
                // measured from when the pilot began enabling.
                if (orderModel.getDataPlan().getType() != 99) {
                    scheduleEnableOrderFailedTask(orderId, Configurations.FENDEVEX_ENABLED_TIMEOUT);
                } else { // 免费订单的超时从一天包启动时间算起
                    long pilotTime = prefSettings.getEnablingPilotTime();
                    long current = SystemClock.elapsedRealtime();
                    long offsetValue = current - pilotTime;
                    // Example: with a free timeout of 60,000 ms and a pilot that started 20,000 ms
                    // ago, the task waits 40,000 ms. A result of 0 or less falls back to the pilot
                    // timeout instead of firing at once.
                    long totalTime = Configurations.FENDEVEX_FREE_PILOT_ENABLED_TIMEOUT - offsetValue;
                    totalTime = totalTime <= 0 ? Configurations.FENDEVEX_PILOT_ENABLED_TIMEOUT : totalTime;
                    scheduleEnableOrderFailedTask(orderId, totalTime);
                }
                // 更新过期时间
                if (OrderUtil.isPurchased(orderModel))
                    fendeVexConsole.updateExpirationTime(iccid, OrderUtil.calcEndTime(orderModel));
                // Remembers which slot this order last used.
                prefSettings.saveLastSlotForOrderId(orderId, workingSlotId);

                // Marked as enabling only after the card command succeeds; the order becomes
                // enabled later through setEnabledOrderId, which also cancels the timeout just
                // scheduled.
                setEnablingOrderId(orderId, workingSlotId, orderModel.getDataPlan().getType());
                prefSettings.saveEnablingOrderTime(SystemClock.elapsedRealtime());

                Intent intent = new Intent("redtea.operator_plan");
                intent.putExtra("orderInfo", GsonUtil.toGson(orderModel));
                // The card_action value tells listeners whether another pilot or order was
                // switched off first (120) or not (119).
                if (isHotEnable) {
                    intent.putExtra("card_action", 120);
                } else {
                    intent.putExtra("card_action", 119);
                }
                LocalBroadcast.getInstance(context).sendBroadcast(intent);
            } else {
                // On failure the report is sent at once, and listeners get card_action 101 with
                // description "enable_failed_cmd".
                VSimUseReportManager.getInstance(context).getVSimEnableStatus()
                        .setEnableCardResultTime(System.currentTimeMillis())
                        .setEnableCardFailedReason("EVENT_FAIL")
                        .setEnableCardResult("FAIL");
                VSimUseReportManager.getInstance(context).reportOrderEnableResult();
                Intent intent = new Intent("redtea.operator_plan");
                intent.putExtra("orderInfo", GsonUtil.toGson(orderModel));
                intent.putExtra("card_action", 101);
                intent.putExtra("description", "enable_failed_cmd");
                LocalBroadcast.getInstance(context).sendBroadcast(intent);

                // 简单禁用旧卡片
                if (ValidationUtil.isValidIccid(LiteEngine.getInstance().getLiteController().getIccidBySlot(context, workingSlotId))) {
                    // Runs only when the slot still reports a valid iccid, so an empty slot is not
                    // sent a disable command.
                    fendeVexConsole.disableCard(workingSlotId);
                }
            }
        } else {
            LogUtil.i(LOG_TAG, "enableOrder fail : order or plan is null");
        }

        return result;
    }

    /**
     * scheduleTask for enable order and will also disable order if not enabled.
     */
    public void scheduleEnableOrderFailedTask(final int orderId, long timeout) {
        // Only one enable timeout is pending at a time: scheduling again cancels the earlier
        // timer.
        LogUtil.i(LOG_TAG, String.format("scheduleEnableOrderFailedTask(): delay = %s", timeout));

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Does nothing if any order has become enabled by the time it fires. Otherwise it
                // records a TIME_OUT failure, sends the enabling, enable and attach reports,
                // broadcasts, and then disables the order with the card command but without
                // another broadcast.
                if (enabledOrderId > 0) return;

                LogUtil.i(LOG_TAG, "scheduleEnableOrderFailedTask(): time out");
                // 关闭订单前使用记录
                VSimUseReportManager.getInstance(context).getVSimEnableStatus()
                        .setWlan(NetworkUtil.isWifiConn(context))
                        .setEnableCardResultTime(System.currentTimeMillis())
                        .setEnableCardFailedReason("TIME_OUT")
                        .setEnableCardResult("FAIL");
                // 发送一次Order启动事件
                VSimUseReportManager.getInstance(context).reportOrderEnablingResult();
                // 发送order启动事件
                VSimUseReportManager.getInstance(context).reportOrderEnableResult();
                VSimUseReportManager.getInstance(context).reportVsimAttachNetworkResult();
                // 发送启动失败广播
                Intent intent = new Intent("redtea.operator_plan");
                // Free orders, identified by useful type 99, get card_action 114 instead of 101.
                if (orderController.getUsefulType() == 99) {
                    intent.putExtra("card_action", 114);
                } else {
                    intent.putExtra("card_action", 101);
                }
                intent.putExtra("orderInfo", GsonUtil.toGson(getOrderById(orderId)));
                // The order is looked up again by id when the task runs, so the broadcast carries
                // the cached state at that moment.
                LocalBroadcast.getInstance(context).sendBroadcast(intent);
                // 关闭超时订单
                disableOrder(orderId, true, "enable_failed", false);
            }
        };

        timer.schedule(task, timeout);
    }

    /**
     * 设置订单到期及流量提醒的阈值
     */
    public int setNotificationLimitTime(OrderModel orderModel, long current, int usedData) {
        // Uses only the paid-order iccid map, so a free order's iccid is not found here and -4 is
        // returned.
        int orderId = orderModel.getOrderId();

        String iccid = prefSettings.getOrderIccidForId(orderId);
        // Remaining time and remaining data in bytes are computed the same way as in the
        // four-argument enableOrder.
        long remainTime = getOrderEndTimeNoCheck(orderModel) - current;
        PlanModel plan = orderModel.getDataPlan();
        long remainData = plan != null ? PlanUtil.convertMb2Byte(plan.getDataVolume() - usedData) : 0L;

        LogUtil.i(LOG_TAG, String.format("enableOrder(): tipsTime=[%1$s], tipsData[%2$s]",
                remainTime, remainData));

        // Returned unchanged when no iccid is stored; otherwise the card console's result code is
        // returned.
        int result = -4;
        if (iccid != null && !iccid.isEmpty()) {
            // Negative remainders are clamped to 0 before being passed on.
            result = fendeVexConsole.setNotificationLimit(iccid, remainTime <= 0L ? 0L : remainTime,
                    remainData <= 0L ? 0L : remainData);
        }
        LogUtil.i(LOG_TAG, String.format("setNotificationLimit: %s", result));
        return result;
    }

    /**
     * 下架orderId
     * 1 make the enabledOrderId and enablingOrderId 0
     * 2 make fendeVex disable card
     * 3 callback after the disable delay to notify UI
     */
    public boolean disableOrder(int orderId, @Nullable String reason) {
        // Disables the card and broadcasts, so a disabling countdown with the full delay follows.
        return disableOrder(orderId, true, reason, true);
    }

    /**
     * 下架操作
     *
     * @param orderId     int
     * @param disableCard 是否实际操作底软的禁用卡片
     * @param sendIntent  是否出发监听事件:  eg 倒计时过程中，需要禁止发送广播，需要等倒计时完毕后再发送广播
     */
    public boolean disableOrder(int orderId, boolean disableCard, @Nullable String reason, boolean sendIntent) {
        // Returns false without any other change for an invalid id.
        if (!ValidationUtil.isValidOrderId(orderId)) return false;
        boolean result = true;
        // Read before setEnabledOrderId below resets the working slot to -1, so the disable
        // command and the disabling record both use the slot the order was on.
        int slotId = fendeVexController.getWorkingSlotId();

        // When disableCard is false the result stays true and the order is treated as closed
        // without any card command.
        if (disableCard) {
            result = fendeVexConsole.disableCard(slotId) == 0;
            Log.d(LOG_TAG, String.format("disableOrder %1$s in slot %2$s result %3$b", orderId, slotId, result));
        }

        OrderModel order = getOrderById(orderId);
        Intent intent = new Intent("redtea.operator_plan");

        if (result) {
            // Clears both the enabled and enabling ids, resets the useful type to 0 and releases
            // the working slot.
            setEnabledOrderId(0, -1, 0);
            String iccid = prefSettings.getOrderIccidForId(orderId);
            LogUtil.w(LOG_TAG, String.format("disableOrder() iccid is %s", CommonUtil.desensitizeStr(iccid)));
            // Clears this order's notification thresholds on the card.
            if (!TextUtils.isEmpty(iccid)) fendeVexConsole.setNotificationLimit(iccid, 0, 0);
            // Starts the disabling countdown with the current elapsed time.
            setDisableOrder(orderId, slotId, 0);

            // 免费订单使用了之后，就可以过期了。
            if (order != null && order.getDataPlan() != null)
                if (order.getDataPlan().getType() == 99) {
                    // A free order that has been used and then switched off is queued for its
                    // free-order expiry task.
                    addExpiredFreeTask(false, order);
                }


            // 清理倒计时
            if (timer != null) {
                // Cancels any pending enable timeout so it cannot fire for an order that is
                // already closed.
                timer.cancel();
            }

            // card_action 102 is broadcast right away; the completion broadcast (109) comes from
            // scheduleDisablingTask.
            if (sendIntent) {
                intent.putExtra("card_action", 102);
                if (order != null)
                    intent.putExtra("orderInfo", GsonUtil.toGson(order));
                if (!TextUtils.isEmpty(reason))
                    intent.putExtra("description", reason);
                LocalBroadcast.getInstance(context).sendBroadcast(intent);
            }

            // A real card disable waits out the remaining delay; without a card command the
            // disable completes immediately, because the delay passed is 0.
            if (disableCard) {
                orderController.scheduleDisablingTask(order, reason);
            } else {
                orderController.scheduleDisablingTask(order, reason, 0);
            }

        } else {
            // On a failed card command the ids and slot are left as they were, and only the
            // failure reason is recorded.
            if (order != null && order.getDataPlan() != null)
                VSimUseReportManager.getInstance(context).getVSimDisableStatus()
                        .setDisableCardFailedReason("EVENT_FAIL");

            // Listeners get card_action 103 on failure.
            if (sendIntent) {
                intent.putExtra("card_action", 103);
                if (order != null)
                    intent.putExtra("orderInfo", GsonUtil.toGson(order));
                LocalBroadcast.getInstance(context).sendBroadcast(intent);
            }
        }
        return result;
    }

    /**
     * Saves the disabling id and start time both in memory and in prefs, so that
     * restoreDisablingOrder can resume the countdown from the saved values.
     */
    private void setDisableOrder(int orderId, int slotId, int usefulType) {
        if (ValidationUtil.isValidOrderId(orderId) || ValidationUtil.isValidSlot(slotId)) {
            this.disablingOrderId = orderId;
            this.disablingOrderTime = SystemClock.elapsedRealtime();
            prefSettings.saveDisableOrderId(disablingOrderId, usefulType);
            prefSettings.saveDisableOrderTime(disablingOrderTime);
        }
    }

    private int getDisableOrderIdFromPref() {
        return prefSettings.getDisableOrderId();
    }

    private long getDisableOrderTimeFromPref() {
        return prefSettings.getDisableOrderTime();
    }

    public long getDisableTimeSoFar() {
        // Remaining countdown in ms. Example: with a disable delay of 5,000, a start at 100,000
        // and now at 102,000, it returns 3,000. It becomes negative once the delay has passed.
        return Configurations.disableDelay + disablingOrderTime - SystemClock.elapsedRealtime();
    }

    /**
     * 重置已启用的一天包与订单，并发送广播
     */
    public void resetEnabled(Context context) {
        //重置启动中与已启动的order id
        fendeVexController.setEnabledPilot("", -1);
        // Clears the pilot and order ids and the working slot together; the broadcast has no
        // card_action extra.
        orderController.setEnabledOrderId(0, -1, 0);
        Intent intent = new Intent();
        intent.setAction("redtea.operator_plan");

        LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 返回禁用中的orderId,无效id时表示没有正在禁用的order
     */
    public int getDisablingOrderId() {
        LogUtil.i(LOG_TAG, String.format("getDisablingOrderId : %s", disablingOrderId));
        return disablingOrderId;
    }

    /**
     * Read from prefs each time, so it reflects the type saved by the last enabling or enabled
     * setter.
     */
    public int getUsefulType() {
        return prefSettings.getUsefulType();
    }

    public boolean hasDisablingOrder() {
        return ValidationUtil.isValidOrderId(disablingOrderId);
    }

    /**
     * 还原计数中的状态
     */
    public void restoreDisablingOrder() {
        // Reloads only the disabling id and time; a timer has to be started separately, for
        // example with the no-argument scheduleDisablingTask.
        LogUtil.i(LOG_TAG, "restoreDisablingOrder");
        this.disablingOrderId = getDisableOrderIdFromPref();
        this.disablingOrderTime = getDisableOrderTimeFromPref();
        Intent intent = new Intent("redtea.operator_plan");
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }

    public boolean needRestoreDisabling() {
        // True only if a countdown is configured, prefs hold a valid disabling id, and no more
        // than the disable delay has passed since it was recorded.
        boolean need = needDisablingState()
                && ValidationUtil.isValidOrderId(getDisableOrderIdFromPref())
                && SystemClock.elapsedRealtime() - getDisableOrderTimeFromPref() <= Configurations.disableDelay;
        LogUtil.i(LOG_TAG, String.format("needRestoreDisabling: %b", need));
        return need;
    }

    private boolean needDisablingState() {
        // A disable delay of 0 or less switches the countdown feature off.
        return Configurations.disableDelay > 0;
    }

    public void scheduleDisablingTask() {
        // Finishes a restored countdown with no order or reason attached.
        scheduleDisablingTask(null, null);
    }

    public void scheduleDisablingTask(OrderModel order, @Nullable String reason) {
        // Waits only for what is left of the delay, measured from the recorded disabling time.
        scheduleDisablingTask(order, reason, getDisableTimeSoFar());
    }

    /**
     * 延迟后完成禁用，延迟不超过Configurations.disableDelay
     *
     * @param order 订单
     * @param delay 延迟时间
     */
    public void scheduleDisablingTask(final OrderModel order, final @Nullable String reason, final long delay) {
        LogUtil.i(LOG_TAG, String.format("scheduleDisablingTask(): delay[%1$s] desc[%2$s] ", delay, reason));
        // A delay of 0 or less completes the disable synchronously on the calling thread.
        if (delay > 0) {
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    disableOrderComplete(order, reason);
                    timer.cancel();
                }
            };

            // The wait is capped at the configured disable delay. Each call uses its own timer,
            // which cancels itself after running once.
            timer.schedule(task, delay > Configurations.disableDelay ? Configurations.disableDelay : delay);
        } else {
            disableOrderComplete(order, reason);
        }
    }

    /**
     * 最终完成结果是关闭orderId
     * 倒计时完成后，通知UI 关闭完成
     */
    private void disableOrderComplete(OrderModel order, @Nullable String reason) {
        LogUtil.i(LOG_TAG, String.format("disableOrderComplete: desc[%s]", reason));
        // The id comes from the disabling field, not from the order, so it is still present when
        // the order argument is null.
        int orderId = getDisablingOrderId();

        Intent intent = new Intent("redtea.operator_plan");
        intent.putExtra("card_action", 109);
        intent.putExtra("orderInfo", GsonUtil.toGson(order));
        intent.putExtra("orderId", orderId);
        if (!TextUtils.isEmpty(reason))
            intent.putExtra("description", reason);

        // The disabling state is cleared before the broadcast, so a listener that queries the
        // controller sees no disabling order.
        resetDisablingOrder();
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }

    private void resetDisablingOrder() {
        LogUtil.i(LOG_TAG, "resetDisablingOrder");
        this.disablingOrderId = 0;
        this.disablingOrderTime = -1;

        prefSettings.saveDisableOrderId(0, 0);
        prefSettings.saveDisableOrderTime(0L);
    }

    /**
     * 申请启动profile的激活， 对应的订单对象为orderModel
     */
    @Nullable
    public ActivateResponse activateOrder(@NonNull OrderModel order) {
        return activateOrder(order, true);
    }

    @Nullable
    public ActivateResponse activateOrder(int orderId) {
        return activateOrder(orderId, true);
    }

    @Nullable
    public ActivateResponse activateOrder(int orderId, boolean addTask) {
        OrderModel order = getOrderById(orderId);
        if (order == null) return null;
        return activateOrder(order, addTask);
    }

    @Nullable
    public ActivateResponse activateOrder(@NonNull OrderModel order, boolean addTask) {
        //hongkong realname
        if (PrefSettings.get(context).getNeedToUploadRealNameData()) {
            // The real-name upload runs only when prefs flag it as pending and the plan's MCC
            // includes Hong Kong.
            if (RealNameUtil.plansContainsHongKong(order.getDataPlan().getMcc())) {
                LogUtil.i(LOG_TAG, "Hong Kong Real Name Information Upload");
                String realNameIdType = PrefSettings.get(context).getRealNameIdType();
                String realNameImagePath = PrefSettings.get(context).getRealNameImagePath();
                BaseResponse response =
                        remoteConsole.uploadRealNameInfo(realNameIdType, realNameImagePath);
                // With no response at all, activation goes ahead and the flag stays set, so the
                // upload is tried again on the next activation.
                if (null == response) {
                    return activateOrderForEnd(order, addTask);
                }
                // A failed upload returns a locally built failure with ERROR_CODE_REAL_NAME_FAIL
                // and does not attempt activation.
                if (!response.success) {
                    ActivateResponse response1 = new ActivateResponse();
                    response1.success = false;
                    response1.errorCode = ERROR_CODE_REAL_NAME_FAIL;
                    return response1;
                } else {
                    // After a successful upload the result is stored and the pending flag is
                    // cleared, so later activations skip the upload.
                    PrefSettings.get(context).setHongKongRealNameResult(true);
                    PrefSettings.get(context).setNeedToUploadRealNameData(false);
                }

            }
        }
        //end realname

        return activateOrderForEnd(order, addTask);
    }

    /**
     * 申请激活order
     * exceptional conditions: code : 411 already activated
     *
     * @param order order
     */
    private ActivateResponse activateOrderForEnd(@NonNull OrderModel order, boolean addTask) {
        // The iccid comes from the paid-order map, so this path serves paid orders.
        int orderId = order.getOrderId();
        String iccid = prefSettings.getOrderIccidForId(orderId);
        ActivateResponse response = remoteConsole.activateOrder(orderId, iccid);
        // On success the server's state and start time are saved to the cache, and its end time is
        // written both to the card profile and to prefs. getOrderEndTimeNoCheck prefers that prefs
        // value for activated orders.
        if (response != null && response.success) {
            updateOrderStateAndStartDate(order, response.getOrderStatus(), response.getStartTime());
            fendeVexConsole.updateExpirationTime(iccid, response.getEndTime());
            prefSettings.saveOrderEndTime(orderId, response.getEndTime());
        } else if (response != null && TextUtils.equals(response.errorCode, ERROR_CODE_IS_ACTIVATED)) {
            // code为411时直接返回给APP
            return response;
        } else if (addTask) {
            // A null response also reaches this point and queues a cellular-allowed retry when
            // addTask is set.
            addActivateTask(true, order);
        }
        return response;
    }

    public ActivateResponse activateFreeOrder(@NonNull OrderModel order) {
        return activateFreeOrder(order, true);
    }

    /**
     * Updates the passed model and saves it through updateOrder, then broadcasts card_action 113
     * with PURCHASED as the previous state.
     */
    public ActivateResponse activateFreeOrder(@NonNull OrderModel order, boolean addTask) {
        int orderId = order.getOrderId();
        String iccid = prefSettings.getFreeOrderIccidForId(orderId);
        ActivateResponse response = remoteConsole.activateFreeOrder(orderId, iccid);
        if (response != null && response.success) {
            // Server values replace the state, start and end dates only when they are not null.
            updateOrderStateAndDate(order, response.getOrderStatus(), response.getStartTime(), response.getEndTime(),
                    true);
            fendeVexConsole.updateExpirationTime(iccid, response.getEndTime());
            prefSettings.saveOrderEndTime(orderId, response.getEndTime());
            Intent intent = new Intent("redtea.operator_plan");
            intent.putExtra("card_action", 113);
            intent.putExtra("orderInfo", GsonUtil.toGson(order));
            intent.putExtra("orderStateBefore", OrderState.PURCHASED.getState());
            LocalBroadcast.getInstance(context).sendBroadcast(intent);
        } else if (addTask) {
            taskProcessor.addActivateFreeTask(orderId, true);
        }
        return response;
    }

    public ActivateResponse activateFreeOrder(int orderId, boolean notify) {
        return activateFreeOrder(orderId, notify, true);
    }

    /**
     * Id-based variant: the cached order is updated by id and then looked up again for the
     * broadcast, which is sent only when notify is true.
     */
    public ActivateResponse activateFreeOrder(int orderId, boolean notify, boolean addTask) {
        String iccid = prefSettings.getFreeOrderIccidForId(orderId);
        ActivateResponse response = remoteConsole.activateFreeOrder(orderId, iccid);
        if (response != null && response.success) {
            updateOrderStateAndDateById(orderId, response.getOrderStatus(), response.getStartTime(), response.getEndTime(),
                    true);
            fendeVexConsole.updateExpirationTime(iccid, response.getEndTime());
            prefSettings.saveOrderEndTime(orderId, response.getEndTime());
            if (notify) {
                Intent intent = new Intent("redtea.operator_plan");
                intent.putExtra("card_action", 113);
                OrderModel order = getOrderById(orderId);
                intent.putExtra("orderInfo", GsonUtil.toGson(order));
                // The previous-state extra is added only when the order was found.
                if (order != null) {
                    intent.putExtra("orderStateBefore", OrderState.PURCHASED.getState());
                }
                LocalBroadcast.getInstance(context).sendBroadcast(intent);
            }
        } else if (addTask) {
            taskProcessor.addActivateFreeTask(orderId, true);
        }
        return response;
    }

    /**
     * Thin wrappers that pass an order's id and the cellular flag to the task processor.
     */
    private void addExpiredForDataTask(boolean userCellular, OrderModel order) {
        taskProcessor.addExpiredForDataTask(order.getOrderId(), userCellular);
    }

    private void addActivateTask(boolean userCellular, OrderModel order) {
        taskProcessor.addActivateTask(order.getOrderId(), userCellular);
    }

    private void addActivateFreeTask(boolean userCellular, OrderModel order) {
        taskProcessor.addActivateFreeTask(order.getOrderId(), userCellular);
    }

    private void addGetProfileTask(boolean userCellular, OrderModel order) {
        taskProcessor.addGetProfileTask(order.getOrderId(), userCellular);
    }

    /**
     * Does nothing when the id is in neither cache.
     */
    public void updateOrderStateAndDateById(int orderId, @Nullable String state, @Nullable Long startDate, @Nullable Long endDate, boolean flag) {
        OrderModel order = getOrderById(orderId);
        if (order != null) updateOrderStateAndDate(order, state, startDate, endDate, flag);
    }

    /**
     * 更新Order
     */
    public void updateOrder(@NonNull OrderModel order) {
        // Looks for the id in the paid cache and replaces that entry; only when it is not there
        // does it try the free cache. An id found in neither list is silently not saved.
        ArrayList<OrderModel> orderModels = (ArrayList<OrderModel>) getOrdersFromCache();
        int index = -1;
        if (orderModels != null && orderModels.size() > 0) {
            for (OrderModel model : orderModels) {
                if (model.getOrderId() == order.getOrderId()) {
                    // indexOf uses OrderModel equality, and the loop breaks on the first id match.
                    index = orderModels.indexOf(model);
                    break;
                }
            }
            if (index >= 0) {
                orderModels.set(index, order);
                saveOrders(orderModels);
                LogUtil.i(LOG_TAG, "updateOrder success");
                return;
            }
        }
        // The free list is searched by position, and saving it does not send the orders-updated
        // broadcast that saveOrders sends.
        List<OrderModel> freeOrderModels = getFreeOrders();
        if (freeOrderModels != null && freeOrderModels.size() > 0) {
            for (int i = 0; i < freeOrderModels.size(); i++) {
                OrderModel model = freeOrderModels.get(i);
                if (order.getOrderId() == model.getOrderId()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                freeOrderModels.set(index, order);
                saveFreeOrders(freeOrderModels);
                LogUtil.i(LOG_TAG, "updateFreeOrder success");
            }
        }
    }

    /**
     * Null arguments leave the matching fields as they are. With updateToPres false only the
     * in-memory model changes.
     */
    public void updateOrderStateAndDate(@NonNull OrderModel order, @Nullable String state, @Nullable Long startDate, @Nullable Long endDate, boolean updateToPres) {
        if (state != null) {
            order.setOrderState(state);
        }
        if (startDate != null) {
            order.setStartDate(startDate);
        }
        if (endDate != null) {
            order.setEndDate(endDate);
        }
        LogUtil.i(LOG_TAG, String.format("startDate = [%d] endDate = [%d] ", startDate, endDate));

        if (updateToPres) updateOrder(order);
    }

    /**
     * 在缓存的订单列表中替换该订单
     */
    public void updateOrderReting(@NonNull OrderModel order) {
        // Replaces the entry only in the paid cache and returns quietly when the cache is empty or
        // has no such id.
        ArrayList<OrderModel> orderModels = (ArrayList<OrderModel>) getOrdersFromCache();
        if (orderModels == null || orderModels.isEmpty()) return;
        int index = -1;
        for (OrderModel model : orderModels) {
            if (model.getOrderId() == order.getOrderId()) {
                index = orderModels.indexOf(model);
                break;
            }
        }
        if (index < 0) return;
        orderModels.set(index, order);
        saveOrders(orderModels);
    }

    /**
     * 更新Order的状态
     */
    public void updateOrderStateAndStartDate(@NonNull OrderModel order, @Nullable String state, @Nullable Long startDate) {
        updateOrderStateAndStartDate(order, state, startDate, true);
    }

    public void updateOrderStateAndStartDateById(int orderId, @Nullable String state, @Nullable Long startDate) {
        OrderModel order = getOrderById(orderId);
        if (order != null) updateOrderStateAndStartDate(order, state, startDate);
    }

    public void updateOrderStateAndStartDate(@NonNull OrderModel order, @Nullable String state, @Nullable Long startDate, boolean updateToPres) {
        if (state != null) {
            order.setOrderState(state);
            // Moving to EXPIRED or USEDUP drops the cached last-remaining data, so
            // getRemainDataFromCos cannot fall back to a stale value for a finished order.
            if (OrderState.EXPIRED.getState().equals(state) || OrderState.USEDUP.getState().equals(state))
                OrderUtil.removeOrderLastRemainData(order.getOrderId());
        }
        if (startDate != null) {
            order.setStartDate(startDate);
        }

        if (updateToPres) {
            LogUtil.i(LOG_TAG, String.format("updateOrderStateAndStartDate[%d] state[%s] ", order.getOrderId(), state));
            updateOrder(order);
        }
    }

    /**
     * Sets the same state, with no start-date change, on each listed order that is found in either
     * cache.
     */
    public void updateOrderStates(@NonNull String state, @NonNull int... orderIds) {
        if (orderIds.length == 0) return;
        for (int orderId : orderIds) {
            updateOrderStateAndStartDateById(orderId, state, null);
        }
    }

    /**
     * 检查并更新刷新订单状态，如是小于0，变obselete or expired
     */
    public void refreshOrderState() {
        // Sweeps the cached paid orders, running the time check and then, for plan types 3 and 2,
        // the data check on orders that are ACTIVATED or PURCHASED.
        List<OrderModel> orders = getOrdersFromCache();
        if (orders == null || orders.isEmpty()) return;

        for (OrderModel order : orders) {
            OrderState orderState = OrderState.of(order.getOrderState());
            if (orderState == null) continue;
            // The state is read once before the time check, so an order that the time check has
            // just expired still goes through the data check.
            if (orderState == OrderState.ACTIVATED
                    || orderState == OrderState.PURCHASED) {
                // May save the order as OBSOLETE or EXPIRED and queue an expiry task.
                getOrderEndTimeWithCheck(order);
                int type = order.getDataPlan().getType();
                // Plan types 3 and 2 are the only types checked here for used-up data.
                if (type == 3 || type == 2) {
                    int orderId = order.getOrderId();
                    float remainData = getRemainDataFromCos(order);
                    // A used-up order that is running is disabled first, and is then queued for
                    // the data-expiry task and saved as USEDUP.
                    if (remainData == 0.f) {
                        if (isEnabled(orderId)) {
                            disableOrder(orderId, "USE_UP");
                        }

                        addExpiredForDataTask(true, order);
                        updateOrderStateAndStartDate(order, OrderState.USEDUP.getState(), null);
                    }
                }
            }
        }
    }

    //查询订单结束时间并检查是否到期
    public long getOrderEndTimeWithCheck(@NonNull OrderModel order) {
        return getOrderEndTimeWithCheck(order, true);
    }

    /**
     * The expiry check runs only for a positive end time, so unknown or missing end times never
     * mark an order expired.
     */
    public long getOrderEndTimeWithCheck(int orderId) {
        long endTime = getOrderEndTimeNoCheck(orderId);
        if (endTime > 0)
            checkTimeExpired(orderId, endTime);
        return endTime;
    }

    /**
     * addTask is passed down as the flag that decides whether a changed state is saved to the
     * cache; expiry tasks are queued either way.
     */
    public long getOrderEndTimeWithCheck(@NonNull OrderModel order, boolean addTask) {
        long endTime = getOrderEndTimeNoCheck(order);
        if (endTime > 0)
            checkTimeExpired(order, endTime, addTask);
        return endTime;
    }

    @Deprecated
    public long getOrderEndTime(int orderId) {
        return getOrderEndTimeWithCheck(orderId);
    }

    @Deprecated
    public long getOrderEndTime(@NonNull OrderModel order) {
        return getOrderEndTimeWithCheck(order);
    }

    /**
     * Returns -1 for an invalid id, an order missing from both caches, or an order with no state.
     */
    public long getOrderEndTimeNoCheck(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) return -1l;

        OrderModel order = getOrderById(orderId);
        if (order == null) {
            LogUtil.w(LOG_TAG, String.format("Order not found with order id %s", orderId));
            return -1L;
        }

        if (TextUtils.isEmpty(order.getOrderState())) return -1l;

        long endTime;
        // Activated orders use the end time saved in prefs. If that is 0 or less, the model's end
        // date is used and saved back; failing that, a computed end time is used.
        if (OrderUtil.hasActivated(order.getOrderState())) {
            endTime = prefSettings.getOrderEndTime(orderId);
            if (endTime <= 0) {
                if (order.getEndDate() > 0L) {
                    endTime = order.getEndDate();
                    prefSettings.saveOrderEndTime(orderId, endTime);    //补录EndTime
                } else {
                    endTime = OrderUtil.calcEndTime(order);
                }
            }
        } else {
            // Orders not yet activated use the profile expiration date saved by saveProfileToCos,
            // and fall back to a computed date only when the saved value is negative.
            endTime = prefSettings.getOrderExpirationDate(orderId);
            if (endTime < 0L) {
                endTime = OrderUtil.calcExpirationDate(order);
            }
        }
        return endTime;
    }

    /**
     * 获取订单的结束时间
     *
     * @param order OrderModel
     * @return long 毫秒时间
     */
    public long getOrderEndTimeNoCheck(@NonNull OrderModel order) {
        // Same lookup as the id form but on a given model, so it works for orders not in the cache
        // and never returns -1 for a missing order.
        int orderId = order.getOrderId();

        if (TextUtils.isEmpty(order.getOrderState())) return -1l;

        long endTime;
        if (OrderUtil.hasActivated(order.getOrderState())) {
            endTime = prefSettings.getOrderEndTime(orderId);
            if (endTime <= 0) {
                if (order.getEndDate() > 0L) {
                    endTime = order.getEndDate();
                    prefSettings.saveOrderEndTime(orderId, endTime);    //补录EndTime
                } else {
                    endTime = OrderUtil.calcEndTime(order);
                }
            }
        } else {
            endTime = prefSettings.getOrderExpirationDate(orderId);
            if (endTime < 0L) {
                endTime = OrderUtil.calcExpirationDate(order);
            }
        }
        return endTime;
    }

    /**
     * 检查时间是否到期
     */
    private void checkTimeExpired(@NonNull OrderModel order, long endTime) {
        checkTimeExpired(order, endTime, true);
    }

    /**
     * Reads state by id through OrderUtil, not from a model. PURCHASED becomes OBSOLETE and
     * ACTIVATED becomes EXPIRED, each with a paid expiry task, even when the order is currently
     * enabled.
     */
    private void checkTimeExpired(int orderId, long endTime) {
        if (!ValidationUtil.isValidOrderId(orderId)) return;
        if (endTime <= 0) return;

        long current = fendeVexController.getCurrentTimeMillis();
        long remainTime = endTime - current;
        LogUtil.i(LOG_TAG, String.format("checkTimeExpired: endTime = [%d] remainTime = [%d]", endTime, remainTime));
        if (remainTime <= 0L) {
            if (isEnabled(orderId)) {
                LogUtil.i(LOG_TAG, String.format("checkTimeExpired: remainTime is 0, but the order[%d] is enabled", orderId));
            }
            // Each check re-reads the state, so the EXPIRED test sees any change the OBSOLETE
            // update has just made.
            if (OrderUtil.isPurchased(context, orderId) || OrderUtil.isActivated(context, orderId)) {
                taskProcessor.addExpiredTask(orderId, true);
                if (OrderUtil.isPurchased(context, orderId))
                    updateOrderStateAndStartDateById(orderId, OrderState.OBSOLETE.getState(), null);
                if (OrderUtil.isActivated(context, orderId))
                    updateOrderStateAndStartDateById(orderId, OrderState.EXPIRED.getState(), null);
            }
        }
    }

    /**
     * @param order   OrderModel
     * @param endTime long
     * @param addTask boolean 是否保存更新后的订单
     */
    private void checkTimeExpired(@NonNull OrderModel order, long endTime, boolean addTask) {
        // Also takes no action for an enabled order beyond logging. A free plan queues the
        // free-order expiry task instead of the paid one.
        if (endTime <= 0) return;

        long current = fendeVexController.getCurrentTimeMillis();
        long remainTime = endTime - current;
        LogUtil.i(LOG_TAG, String.format("checkTimeExpired(%d): endTime = [%d] remainTime = [%d]", order.getOrderId(), endTime, remainTime));
        int orderId = order.getOrderId();
        int type = order.getDataPlan().getType();
        if (remainTime <= 0L) {
            if (isEnabled(orderId)) {
                LogUtil.i(LOG_TAG, String.format("checkTimeExpired: remainTime is 0, but the order[%d, %d] is enabled", orderId, type));
            }
            String orderState = order.getOrderState();
            // Only PURCHASED and ACTIVATED orders change, to OBSOLETE and EXPIRED respectively.
            // Orders already in a final state are left as they are.
            if (OrderState.PURCHASED.getState().equals(orderState)) {
                if (PlanUtil.isFreePlan(order.getDataPlan())) {
                    addExpiredFreeTask(true, order);
                } else {
                    taskProcessor.addExpiredTask(orderId, true);
                }
                updateOrderStateAndStartDate(order, OrderState.OBSOLETE.getState(), null, addTask);
            } else if (OrderState.ACTIVATED.getState().equals(orderState)) {
                if (PlanUtil.isFreePlan(order.getDataPlan())) {
                    addExpiredFreeTask(true, order);
                } else {
                    taskProcessor.addExpiredTask(orderId, true);
                }
                updateOrderStateAndStartDate(order, OrderState.EXPIRED.getState(), null, addTask);
            }
        }
    }

    /**
     * 免费order票据请求
     *
     * @param orderId orderId
     */
    @Nullable
    public FreeOrderResponse getFreeOrder(int orderId) {
        // iccid 目前没有传递
        FreeOrderResponse response = remoteConsole.getFreeOrder("", orderId);
        // A failure or null response queues a retry. On success the profile is passed to
        // saveFreeOrderProfileToCos, which can still queue a retry if storing fails.
        if (response == null || !response.success) {
            taskProcessor.addGetFreeOrderTask(orderId, true);
        } else {
            saveFreeOrderProfileToCos(response);
        }
        return response;
    }

    /**
     * Looks up a free order by iccid with id 0. It saves nothing and queues no retry.
     */
    public FreeOrderResponse getFreeOrder(String iccid) {
        return remoteConsole.getFreeOrder(iccid, 0);
    }

    /**
     * 将profile保存到Cos
     *
     * @param response FreeOrderResponse that contains the UserProfile.
     */
    public FreeOrderResponse saveFreeOrderProfileToCos(@NonNull FreeOrderResponse response) {
        // The profile is stored under the free order id that the response carries, not an id from
        // the caller.
        int freeOrderId = response.getFreeOrderId();
        String profile = response.getResource();
        // A successful response with no resource skips storing and keeps success true, so no retry
        // is queued.
        if (response.success && profile != null) {
            boolean result = saveProfileToCos(freeOrderId, response, false);
            if (!result) {
                response.success = false;
            }
        }
        // Both server failures and failures to store the profile on the card queue a
        // cellular-allowed retry.
        if (!response.success) {
            taskProcessor.addGetFreeOrderTask(freeOrderId, true);
        }
        return response;
    }

    /**
     * 保存profile及流量信息到cos
     *
     * @param enableProfile Whether enable the profile after called
     * @return profile has been saved
     */
    private boolean saveProfileToCos(int orderId, @NonNull GetProfileResponse response, boolean enableProfile) {
        // Fails for an invalid id, an order in neither cache, or an empty resource, without
        // calling the card console.
        if (!ValidationUtil.isValidOrderId(orderId)) return false;

        OrderModel order = getOrderById(orderId);
        if (order == null) {
            LogUtil.e(LOG_TAG, "saveProfileToCos: order is null.");
            return false;
        }

        String profile = response.getResource();
        if (profile == null || profile.isEmpty()) {
            LogUtil.e(LOG_TAG, "saveProfileToCos: resource is null.");
            return false;
        }

        // The expiration date is saved first, so that the end-time lookup below can use it for an
        // order that is not yet activated.
        prefSettings.saveOrderExpirationDate(orderId, response.getExpirationDate());
        long endTime = getOrderEndTimeWithCheck(order);

        int result = 0;
        boolean ret = false;
        ProfileInfo[] profiles = new ProfileInfo[1];
        PlanModel plan = order.getDataPlan();
        // A profile for an order that is already enabling or enabled is not added again. This
        // counts as success, but no iccid mapping is written because profiles[0] stays null.
        if (isEnabled(orderId) || isEnabling(orderId)) {
            LogUtil.i(LOG_TAG, String.format("saveProfileToCos: the order[%s] is enabled or enabling.", orderId));
            ret = true;
        } else {
            List<ApnModel> apnModelList = response.getApns();
            ApnInfo[] apnInfos = (apnModelList != null && !apnModelList.isEmpty()) ? ApnInfoUtil.transform(apnModelList) : null;
            // addProfile returns the created profile through the single-element profiles array.
            result = fendeVexConsole.addProfile(profile, enableProfile, order.getOrderNo(),
                    apnInfos, profiles);
            LogUtil.i(LOG_TAG, String.format("saveProfileToCos: Add order[%1$s] profile with expirationTime %2$s result %3$s",
                    orderId, endTime, ResultCode.toMsg(result)));
            // Quota and limits are written to the new profile even if addProfile reported an
            // error. In that case the non-zero result still makes the method return false.
            ret = saveTrafficToCos(profiles[0], response, plan);
        }

        // Success needs both a 0 result from addProfile and a stored traffic update; only then is
        // the iccid recorded in the free or paid map.
        if (result == 0 && ret) {
            ProfileInfo profileInfo = profiles[0];
            if (profileInfo != null) {
                if (order.getDataPlan().getType() == 99) {
                    prefSettings.saveFreeOrderIdAndIccid(profileInfo.getIccid(), orderId);
                    LogUtil.i(LOG_TAG, "saveFreeOrderIdAndIccid: " + prefSettings.getFreeOrderIdForIccid(profileInfo.getIccid()));
                } else {
                    prefSettings.saveOrderIdAndIccid(profileInfo.getIccid(), orderId);
                    LogUtil.i(LOG_TAG, "saveOrderIdAndIccid: " + prefSettings.getOrderIdForIccid(profileInfo.getIccid()));
                }

            }
            return true;
        }
        return false;
    }

    /**
     * 将流量、白名单等信息写入profileInfo并更新到cos
     */
    private boolean saveTrafficToCos(ProfileInfo profileInfo, @NonNull GetProfileResponse response, PlanModel plan) {
        // Fills the profile's plan type, weight, quota, allowed packages, expiration, RAT and SPN
        // from the response and plan, then writes it back with one upsert.
        if (profileInfo == null) {
            LogUtil.e(LOG_TAG, "saveTrafficToCos failed because the profile is null");
            return false;
        }


        profileInfo.setPlanType(response.getType());
        // A pluto value of 0 or less gives weight 1. Usage is multiplied by this weight wherever
        // remaining or used data is worked out.
        profileInfo.setWeight(response.getPluto() > 0 ? response.getPluto() : 1);

        // The quota is set only for plans that need volume control. The server's MB figure is
        // converted to bytes.
        if (PlanUtil.isNeedVolumeControl(plan)) {
            long dataVolume = PlanUtil.convertMb2Byte(response.getDataVolume());
            LogUtil.i(LOG_TAG, String.format("saveTrafficToCos: dataVolume = [%d]", dataVolume));
            profileInfo.setQuota(dataVolume);
        }

        // Directed apps and whitelist apps are merged into one list, which is set only when it is
        // non-empty, so an empty result leaves the profile's existing list in place.
        if (PlanUtil.isNeedDirectedControl(plan)) {
            ArrayList<String> whiteAppList = new ArrayList<>();
            whiteAppList.addAll(WhiteList.getWhitePackages(response.getDirectedApps()));
            whiteAppList.addAll(WhiteList.getWhitePackages(response.getWhiteListApps()));
            if (!whiteAppList.isEmpty()) {
                profileInfo.setPermitPackages(whiteAppList);
            }
        }

        // A non-positive expiration date leaves the profile's expiration unchanged.
        long expirationDate = response.getExpirationDate();
        if (expirationDate > 0) {
            profileInfo.setExpirationTime(expirationDate);
        }

        if (null != plan) {
            profileInfo.setRat(plan.getRat());
            profileInfo.setSpn(plan.getSpn());
        }

        // Only a 0 result from the upsert counts as success.
        int result = fendeVexConsole.upsertProfileInfo(profileInfo);
        LogUtil.i(LOG_TAG, String.format("saveTrafficToCos: Add traffic result %s", ResultCode.toMsg(result)));
        return result == 0;
    }


    /**
     * 获取本地的ProfileInfo，免费订单传入type为99
     */
    public ProfileInfo getProfileInfoByOrderId(int orderId, int type, long startTime) {
        // Type 99 looks up the iccid in the free-order map; any other type uses the paid map. A
        // missing iccid returns null.
        if (!ValidationUtil.isValidOrderId(orderId)) return null;
        String iccid;
        if (type == 99) {
            iccid = prefSettings.getFreeOrderIccidForId(orderId);
        } else {
            iccid = prefSettings.getOrderIccidForId(orderId);
        }
        if (iccid == null || iccid.isEmpty()) {
            LogUtil.e(LOG_TAG, String.format("getProfileInfoByOrderId() empty iccid, orderId[%s]", orderId));
            return null;
        }
        return getProfileInfoByIccid(iccid, startTime);
    }

    @Nullable
    public ProfileInfo getProfileInfoByIccid(String iccid, long startTime) {
        // Returns null for an invalid iccid, a non-zero lookup result, or an empty result slot.
        // The start time is passed through to findProfileInfo.
        if (!ValidationUtil.isValidIccid(iccid)) {
            LogUtil.e(LOG_TAG, String.format("getProfileInfoByOrderId() empty iccid[%s]", iccid));
            return null;
        }

        ProfileInfo[] profileInfoRef = new ProfileInfo[1];
        // The profile info is returned through a single-element array and is only valid when the
        // result is 0.
        int result = fendeVexConsole.findProfileInfo(iccid, startTime, profileInfoRef);
        if (result != 0) {
            LogUtil.e(LOG_TAG, String.format("getProfileInfoByIccid() result: %s", result));
            return null;
        }

        ProfileInfo profileInfo = profileInfoRef[0];
        if (profileInfo == null) {
            LogUtil.w(LOG_TAG, String.format("getProfileInfoByIccid() no profileInfo, iccid[%s]", CommonUtil.desensitizeStr(iccid)));
            return null;
        }

        LogUtil.w(LOG_TAG, String.format("iccid: %1$s, usage: %2$s, startTime: %3$s", CommonUtil.desensitizeStr(iccid), profileInfo.getUsage(), startTime));

        return profileInfo;
    }


    /**
     * @return 用户已使用的流量 bytes
     */
    public long getUsedDataByOrderId(int orderId, int type, long startTime) {
        // Returns -1 for an invalid id or missing profile info; otherwise usage times weight, in
        // bytes.
        if (!ValidationUtil.isValidOrderId(orderId)) return -1L;

        ProfileInfo profileInfo = getProfileInfoByOrderId(orderId, type, startTime);
        if (profileInfo == null) return -1;
        // The weight is cast through float to long, which drops any fractional part; a result of 0
        // or less is treated as 1.
        long weight = (long) (float) profileInfo.getWeight();
        long usage = profileInfo.getUsage();

        if (weight <= 0) weight = 1;
        // Example: usage of 300,000 bytes with weight 2 gives 600,000 bytes used.
        long usedData = usage * weight;
        LogUtil.i(LOG_TAG, String.format("Used Data Total: %s", String.valueOf(usedData)));

        return usedData;
    }

    /**
     * Returns MB remaining, 0 when used up or when no profile info is found, -1 when there is no
     * iccid or no quota, and the last saved value when the card service is not bound.
     */
    public float getRemainDataFromCos(OrderModel order) {
        if (order == null) return -1.f;
        int orderId = order.getOrderId();
        int type = order.getDataPlan().getType();
        long paymentDate = order.getPaymentDate();
        String iccid;
        if (type == 99) {
            iccid = prefSettings.getFreeOrderIccidForId(orderId);
        } else {
            iccid = prefSettings.getOrderIccidForId(orderId);
        }
        // No iccid means no profile was ever stored, so -1 is returned rather than 0, which keeps
        // callers from marking the order USEDUP.
        if (iccid == null || iccid.isEmpty()) {
            return -1.f;
        }
        // While the card service is unbound, the last value saved by this method is returned
        // instead of querying the card.
        if (!fendeVexController.isServiceBound()) {
            LogUtil.i(LOG_TAG, "getRemainDataFromCos: cos service not ready and return cache");
            return OrderUtil.getOrderLastRemainData(orderId);
        }
        // Usage is counted from the payment date.
        ProfileInfo profileInfo = getProfileInfoByOrderId(orderId, type, paymentDate);
        if (profileInfo == null) {
            LogUtil.i(LOG_TAG, "getRemainDataFromCos: no profileInfo");
            return 0.f;
        }
        // A quota of 0 or less means the plan is not volume-limited, so -1 is returned rather than
        // 0.
        long quotaNum = profileInfo.getQuota();
        // 配额<=0时返回-1
        if (quotaNum <= 0) {
            LogUtil.i(LOG_TAG, "getRemainDataFromCos: quota num <= 0");
            return -1.f;
        }

        long weight = (long) (float) profileInfo.getWeight();
        long used = profileInfo.getUsage();

        weight = weight <= 0 ? 1 : weight;
        // Example: a quota of 1,000,000 bytes with 300,000 used at weight 2 leaves 400,000 bytes.
        // Any result of 0 or less is reported as exactly 0.
        long remainData = quotaNum - used * weight;
        float v = remainData > 0 ? PlanUtil.convertByte2Mb(remainData) : 0.f;

        // Each fresh value is saved so it can serve as the fallback when the service is unbound.
        OrderUtil.saveOrderLastRemainData(orderId, v);
        return v;
    }

    /**
     * 根据本地状态修正订单状态，并收集需要下拉profile、激活及流量过期的订单
     */
    private void checkAndUpdateOrderState(OrderModel orderModel, boolean addProfileTask,
                                          long current,
                                          List<OrderModel> profiles, List<OrderModel> activates, List<OrderModel> expiredDatas) {
        // Orders without a plan are skipped entirely and none of their tasks are collected.
        PlanModel plan = orderModel.getDataPlan();
        if (null == plan)
            return;
        int orderId = orderModel.getOrderId();
        // The state is read once, so every later branch tests the server's original state even
        // after the model has been changed to ACTIVATED.
        String orderState = orderModel.getOrderState();
        boolean isExpired = OrderState.EXPIRED.getState().equals(orderState);
        boolean isUsedUp = OrderState.USEDUP.getState().equals(orderState);
        boolean isDeleted = OrderState.DELETED.getState().equals(orderState);
        boolean isObselete = OrderState.OBSOLETE.getState().equals(orderState);
        boolean isRefunded = OrderState.REFUNDED.getState().equals(orderState);
        boolean isRefunding = OrderState.REFUNDING.getState().equals(orderState);
        // In a final or refund state, a running order is disabled and its stored profile is
        // deleted. The iccid mapping is removed only when the delete succeeds, so a failed delete
        // is tried again on the next load.
        if (isExpired || isUsedUp || isDeleted || isObselete || isRefunded || isRefunding) {
            if (isUsingOrder(orderId)) { //状态不符合，关闭启动中或已启动的订单
                String reason = "";
                if (isExpired) reason = "EXPIRE";
                else if (isUsedUp) reason = "USE_UP";
                LogUtil.i(LOG_TAG, String.format("Disable %s, Because it had be %s.", orderModel, reason));
                disableOrder(orderId, reason);
            }
            String iccid = prefSettings.getOrderIccidForId(orderId);
            if (iccid != null && !iccid.isEmpty()) {
                // 删除旧的profile
                int result = fendeVexConsole.deleteProfile(iccid);
                if (result == 0) {
                    prefSettings.removeOrderIccidForId(orderId);
                }
            }
        }

        // An enabled order ends the check here, so it never gets the used-up check or the profile
        // collection.
        if (isEnabled(orderId)) {
            // 已启动的订单仍为PURCHASED时修改状态为ACTIVATED
            if (OrderState.PURCHASED.getState().equals(orderState)) {
                orderModel.setOrderState(OrderState.ACTIVATED.getState());
                if (orderModel.getStartDate() <= 0) {
                    orderModel.setStartDate(current);
                    activates.add(orderModel);
                }
            }

            return;
        } else {
            // 未启动但已产生用量的PURCHASED订单视为已激活
            if (!isEnabling(orderId) && !isEnabled(orderId) && OrderState.PURCHASED.getState().equals(orderState)) {
                // Any usage above 0 on a PURCHASED order that is not running shows the card has
                // been used, so the order is treated as activated. It joins the activation list
                // only when it had no start date.
                ProfileInfo profileInfo = getProfileInfoByOrderId(orderId, orderModel.getDataPlan().getType(), orderModel.getPaymentDate());
                if (profileInfo != null) {
                    long weight = (long) (float) profileInfo.getWeight();
                    weight = weight <= 0 ? 1 : weight;
                    long usedData = weight * profileInfo.getUsage();
                    if (usedData > 0) {
                        orderModel.setOrderState(OrderState.ACTIVATED.getState());
                        if (orderModel.getStartDate() <= 0) {
                            orderModel.setStartDate(current);
                            activates.add(orderModel);
                        }
                    }
                }
            }
        }

        // 未到期但流量已用完的订单修改状态为USEDUP
        if ((OrderState.PURCHASED.getState().equals(orderState) || OrderState.ACTIVATED.getState().equals(orderState))
                && getOrderEndTimeWithCheck(orderModel, false) > current) {
            // Applies only to volume-controlled orders that have not reached their end time. An
            // exact 0 remaining marks the order USEDUP and queues it for the data-expiry task.
            if (PlanUtil.isNeedVolumeControl(plan)) {
                float remainData = getRemainDataFromCos(orderModel);
                if (remainData == 0.f) {
                    orderModel.setOrderState(OrderState.USEDUP.getState());
                    expiredDatas.add(orderModel);
                }
            }
        }

        // The profile is collected for download when its state calls for one and the card has no
        // profile under the stored iccid, including when no iccid is stored.
        if (addProfileTask && OrderUtil.shouldGetProfile(orderState)) {
            String iccid = prefSettings.getOrderIccidForId(orderId);
            if (!findProfile(iccid)) {
                profiles.add(orderModel);
            }
        }
    }

    private void checkAndUpdateFreeOrderState(OrderModel orderModel, long current,
                                              List<OrderModel> activates) {
        // Free-order version of the state check; it uses the free iccid map and collects only
        // activation candidates.
        PlanModel dataPlan = orderModel.getDataPlan();
        if (dataPlan == null)
            return;
        int orderId = orderModel.getOrderId();
        String orderState = orderModel.getOrderState();
        boolean isExpired = OrderState.EXPIRED.getState().equals(orderState);
        boolean isUsedUp = OrderState.USEDUP.getState().equals(orderState);
        boolean isDeleted = OrderState.DELETED.getState().equals(orderState);
        boolean isObsolete = OrderState.OBSOLETE.getState().equals(orderState);

        // Final states disable a running order and delete the stored profile. The free iccid
        // mapping is removed only on a successful delete, and the method returns.
        if (isExpired || isUsedUp || isDeleted || isObsolete) {
            if (isUsingOrder(orderId)) {
                String reason = "";
                if (isExpired) reason = "EXPIRE";
                else if (isUsedUp) reason = "USE_UP";
                LogUtil.i(LOG_TAG, String.format("Disable %s, Because it had be %s.", orderModel, reason));
                disableOrder(orderId, reason);
            }
            String iccid = prefSettings.getFreeOrderIccidForId(orderId);
            if (ValidationUtil.isValidIccid(iccid)) {
                int result = fendeVexConsole.deleteProfile(iccid);
                if (result == 0) prefSettings.removeFreeOrderIccidForId(orderId);
            }
            // Returning here keeps a finished order from the expiry-task branch below.
            return;
        }

        // 已启动的订单仍为PURCHASED时修改状态为ACTIVATED
        if (isEnabled(orderId) && OrderState.PURCHASED.getState().equals(orderState)) {
            orderModel.setOrderState(OrderState.ACTIVATED.getState());

            if (orderModel.getStartDate() <= 0) {
                orderModel.setStartDate(current);
                activates.add(orderModel);
            }
            return;
        }
        // 未在使用的订单检查剩余流量或添加过期任务
        else if (!isUsingOrder(orderId)) {
            // For a free order not in use, an active state runs the data check, which can queue
            // expiry and save USEDUP. Any other state, such as a refund state, queues the
            // free-order expiry task. An order that is enabling is left untouched.
            if (OrderState.ACTIVATED.getState().equals(orderState)
                    || OrderState.PURCHASED.getState().equals(orderState)) {
                getRemainDataWithCheckOver(orderModel);
            } else {
                addExpiredFreeTask(true, orderModel);
            }
        }
    }

    private boolean findProfile(String iccid) {
        // False for an invalid iccid, so the card console is not asked about an empty value.
        return ValidationUtil.isValidIccid(iccid) && fendeVexConsole.hasProfile(iccid);
    }

    /**
     * 缓存order至存储缓存，同时广播订单已更新
     */
    public void saveOrders(@Nullable List<OrderModel> orders) {
        // Replaces the whole cached paid list and always broadcasts "redtea.orders_update", even
        // when the list is null.
        cacheUtil.put("redtea_orders", GsonUtil.toGson(orders));
        //订单列表已更新
        LocalBroadcast.getInstance(context).sendBroadcast(new Intent("redtea.orders_update"));
    }

    /**
     * Reads the order-link query parameters and passes them on to the server call.
     */
    public ReceiveOrderResponse receiveOrder(String url) {
        Uri uri = Uri.parse(url);
        // Links are accepted only with business_t equal to PARAMETER_BUSINESS_VALUE. dataPlanId
        // and agentId are required, and a missing count is sent as -1. A non-numeric dataPlanId,
        // count or agentId returns null.
        if (!TextUtils.equals(PARAMETER_BUSINESS_VALUE, uri.getQueryParameter(PARAMETER_BUSINESS))) {
            return null;
        }
        String importSource = uri.getQueryParameter(PARAMETER_IMPORT_SOURCE);
        String accessKey = uri.getQueryParameter(PARAMETER_ACCESS_KEY);
        String agentId = uri.getQueryParameter(PARAMETER_AGENT_ID);
        String dataPlanId = uri.getQueryParameter(PARAMETER_DATA_PLAN_ID);
        String count = uri.getQueryParameter(PARAMETER_COUNT);
        String requestId = uri.getQueryParameter(PARAMETER_REQUEST_ID);
        String timestamp = uri.getQueryParameter(PARAMETER_TIMESTAMP);
        String sign = uri.getQueryParameter(PARAMETER_SIGN);
        String reserve1 = uri.getQueryParameter(PARAMETER_RESERVE_1);
        String reserve2 = uri.getQueryParameter(PARAMETER_RESERVE_2);
        String reserve3 = uri.getQueryParameter(PARAMETER_RESERVE_3);
        if (dataPlanId != null && agentId != null) {
            try {
                return remoteConsole.receiveOrder(importSource, Integer.parseInt(dataPlanId),
                        count == null ? -1 : Integer.parseInt(count), requestId, timestamp,
                        sign, accessKey, Integer.parseInt(agentId), reserve1,
                        reserve2, reserve3);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public void removeOrderById(int orderId) {
        // Removal uses OrderModel equality against a separately parsed copy. The list is saved,
        // and the update broadcast sent, whenever the cache is non-empty.
        if (!ValidationUtil.isValidOrderId(orderId)) return;
        List<OrderModel> orders = getOrdersFromCache();
        if (orders != null && !orders.isEmpty()) {
            orders.remove(getOrderById(orderId));
            saveOrders(orders);
        }
    }

    @Nullable
    public OrderStatusResponse deleteOrder(int orderId) {
        // The local state changes, and the deletion broadcast is sent, only when the server
        // succeeds and returns a non-empty status.
        OrderStatusResponse response = remoteConsole.deleteOrder(orderId);
        if (response != null && response.success && !TextUtils.isEmpty(response.getOrderStatus())) {
            updateOrderStates(response.getOrderStatus(), orderId);
            Intent intent = new Intent("redtea.orders_deleted");
            intent.putExtra("orderId", orderId);
            LocalBroadcast.getInstance(context).sendBroadcast(intent);
        }

        return response;
    }

    @Nullable
    public PayStatusResponse checkPayStatus(int orderId) {
        // Passed straight through with no local state change and no retry.
        PayStatusResponse statusResponse = remoteConsole.checkPayStatus(orderId);
        return statusResponse;
    }

    @Nullable
    public OrderStatusResponse refundOrder(int orderId, String reason, String description) {
        // A successful refund stores the server's status. Failures are returned without queuing a
        // retry.
        OrderStatusResponse response = remoteConsole.refundOrder(orderId, reason, description);
        if (response != null && response.success) {
            if (!TextUtils.isEmpty(response.getOrderStatus())) {
                updateOrderStates(response.getOrderStatus(), orderId);
            }
        }
        return response;
    }

    @Nullable
    public OrderStatusResponse expireOrder(int orderId) {
        // Local clean-up happens only on success with an EXPIRED or OBSOLETE status. A running
        // order is disabled, its profile deleted, and the state saved. Success with any other
        // status changes nothing.
        OrderStatusResponse response = remoteConsole.expireOrder(orderId);
        if (response != null && response.success) {
            if (OrderState.EXPIRED.getState().equalsIgnoreCase(response.getOrderStatus())
                    || OrderState.OBSOLETE.getState().equalsIgnoreCase(response.getOrderStatus())) {
                String iccid = prefSettings.getOrderIccidForId(orderId);
                if (getEnablingOrderId() == orderId || getEnabledOrderId() == orderId) {
                    disableOrder(orderId, "EXPIRE");
                }
                if (iccid != null) {
                    fendeVexConsole.deleteProfile(iccid);
                }
                if (!TextUtils.isEmpty(response.getOrderStatus())) {
                    updateOrderStates(response.getOrderStatus(), orderId);
                }

            }

        } else {
            // A null or failed response queues a cellular-allowed expiry retry.
            taskProcessor.addExpiredTask(orderId, true);
        }
        return response;
    }

    @Nullable
    public OrderStatusResponse expireOrderForOverData(int orderId, float overData) {
        // Same flow as expireOrder, but with reason USE_UP and a data-expiry retry on failure.
        OrderStatusResponse response = remoteConsole.expireOrderForOverData(orderId, overData);
        if (response != null && response.success) {
            if (OrderState.EXPIRED.getState().equalsIgnoreCase(response.getOrderStatus())
                    || OrderState.OBSOLETE.getState().equalsIgnoreCase(response.getOrderStatus())) {
                String iccid = prefSettings.getOrderIccidForId(orderId);
                if (getEnablingOrderId() == orderId || getEnabledOrderId() == orderId) {
                    disableOrder(orderId, "USE_UP");
                }
                if (iccid != null) {
                    fendeVexConsole.deleteProfile(iccid);
                }
                if (!TextUtils.isEmpty(response.getOrderStatus())) {
                    updateOrderStates(response.getOrderStatus(), orderId);
                }
            }
        } else {
            taskProcessor.addExpiredForDataTask(orderId, true);
        }
        return response;
    }

    /**
     * 上传免费订单的使用情况
     */
    public BaseResponse expireFreeOrder(int freeOrderId, String orderStatus, float dataUsed) {
        LogUtil.i(LOG_TAG, "expireFreeOrder: freeOrderId = " + freeOrderId + ", state = " + orderStatus + ", volume = " + dataUsed);
        // The usage is reported to the server. The status argument, not the server's reply,
        // becomes the local state on success.
        BaseResponse response = remoteConsole.recycleFreeOrder(null, freeOrderId, orderStatus, dataUsed);
        if (response != null && response.success) {
            String iccid = prefSettings.getFreeOrderIccidForId(freeOrderId);
            if (getEnablingOrderId() == freeOrderId || getEnabledOrderId() == freeOrderId) {
                disableOrder(freeOrderId, "USE_UP");
            }
            if (iccid != null && ValidationUtil.isValidIccid(iccid)) {
                fendeVexConsole.deleteProfile(iccid);
            }
            // The update is applied by id, so it reaches the free cache only when no paid order
            // has the same id.
            updateOrderStates(orderStatus, freeOrderId);
        } else {
            // A failure queues the free-order expiry retry.
            taskProcessor.addExpiredFreeTask(freeOrderId, true);
        }

        return response;
    }

    /**
     * 从缓存获取免费订单
     */
    public List<OrderModel> getFreeOrders() {
        // Returns null when nothing is cached. Otherwise it returns a new list parsed from the
        // cached JSON, so changes to it persist only after saveFreeOrders.
        String orderGson = cacheUtil.get("redtea_free_orders");
        if (TextUtils.isEmpty(orderGson)) return null;
        return GsonUtil.<OrderModel>fromJsonList(orderGson, OrderModel[].class);
    }

    @Nullable
    public List<OrderModel> getOrdersFromCache() {
        // Same parsing as getFreeOrders, for the paid list that saveOrders writes.
        String orderGson = cacheUtil.get("redtea_orders");
        if (TextUtils.isEmpty(orderGson)) return null;
        return GsonUtil.<OrderModel>fromJsonList(orderGson, OrderModel[].class);
    }

    /**
     * 保存免费订单
     */
    public void saveFreeOrder(OrderModel order) {
        // Appends without checking whether an order with the same id is already cached.
        List<OrderModel> orders = getFreeOrders();
        if (orders == null) {
            orders = new ArrayList<>();
        }

        orders.add(order);

        saveFreeOrders(orders);
    }

    public void saveFreeOrders(List<OrderModel> orderModels) {
        // Unlike saveOrders, this sends no update broadcast.
        cacheUtil.put("redtea_free_orders", GsonUtil.toGson(orderModels));
    }

    public BaseResponse uploadRealNameInfo(String idType, String filePath) {
        return remoteConsole.uploadRealNameInfo(idType, filePath);
    }

    @Nullable
    public BaseResponse appraiseOrder(int orderId, int score, int price, int paymentWay) {
        return remoteConsole.appraiseOrder(orderId, score, price, paymentWay);
    }

    /**
     * Public so that other classes can queue a free order's expiry using a model.
     */
    public void addExpiredFreeTask(boolean userCellular, OrderModel order) {
        taskProcessor.addExpiredFreeTask(order.getOrderId(), userCellular);
    }

    public void addOrderAppraise(int orderId, String intro) {
        taskProcessor.addOrderAppraise(orderId, intro, false);
    }

    public void cancelTimer() {
        // Cancels only the pending enable timeout; a disabling countdown timer that has already
        // been scheduled keeps running.
        if (timer != null) timer.cancel();
    }
}
