/*
 * Drives the pilot card enable flow over the local broadcast bus. register() subscribes one shared
 * instance to redtea.operator_plan, and onReceive turns card_action 105 or 112 into a chain of
 * RetryRequestTask steps: register if needed, fetch orders, get a free order or a profile, save
 * it, then enable it. Each step starts the next from its onSuccess. Failure branches record a
 * reason in the shared vSimEnableStatus and broadcast a result code on the same action. Codes 101,
 * 114, 118 and 121 have no case in onReceive, so the receiver ignores its own result broadcasts.
 */
package com.torleren.masterbase.core.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.torleren.masterbase.core.MasterConsole;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.RetryRequestTask;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.FreeOrderResponse;
import com.torleren.masterbase.remote.model.GetProfileResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.RegisterResponse;
import com.torleren.masterbase.remote.util.VSimUseReportManager;

import java.util.List;

import app.broadcast.LocalBroadcast;

/**
 * 本地卡启用状态广播接收器
 * 当启用本地卡失败时，发送广播通知。
 */
public class LocalCardStateReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "LocalCardStateReceiver";
    /**
     * Created by getInstance and passed to registerReceiver by register; the constructor is
     * public, but only this instance is the registered one.
     */
    private static volatile LocalCardStateReceiver sInstance;

    private OrderController orderController;
    private FendeVexController fendeVexController;
    /**
     * Status record shared by every step; reportPilotEnableResult sends whatever fields earlier
     * steps set, so reasons must be written before reporting.
     */
    private VSimUseReportManager.VSimEnableStatus vSimEnableStatus;

    public LocalCardStateReceiver(Context context) {
        // Controllers and status are fetched once here, so the instance keeps the ones present
        // when it was first built.
        MasterConsole masterConsole = RedteaEngine.getInstance().getMasterConsole();
        orderController = masterConsole.getOrderController();
        fendeVexController = masterConsole.getFendeVexController();
        vSimEnableStatus = VSimUseReportManager.getInstance(context).getVSimEnableStatus();
    }

    /**
     * 启用Order
     */
    private void enableOrder(OrderModel orderModel, boolean isFreeOrder) {
        LogUtil.i(LOG_TAG, "enableOrder: " + orderModel.getOrderId());
        Context context = RedteaEngine.getInstance().getContext();
        // The success status and both reports go out before orderController.enableOrder runs; when
        // that call returns false, the status is rewritten with reason PILOT_ENABLE_FREE_ORDER and
        // onEnableOrderFailed reports again.
        vSimEnableStatus.setWlan(NetworkUtil.isWifiConn(context))
                .setGetFreeOrderResult("SUCCESS")
                .setEnableCardResultTime(System.currentTimeMillis())
                .setEnableCardFailedReason("")
                .setEnableCardResult("SUCCESS");
        VSimUseReportManager.getInstance(context).reportPilotEnableResult();
        VSimUseReportManager.getInstance(context).reportVsimAttachNetworkResult();
        resetEnabledPilotIccid();
        // Enables on the slot that the FendeVexController reports as working; isFreeOrder only
        // picks the failure code, 114 or 101.
        boolean enableResult = orderController.enableOrder(fendeVexController.getWorkingSlotId(), orderModel.getOrderId());
        if (!enableResult) {
            vSimEnableStatus.setGetFreeOrderResult("SUCCESS")
                    .setEnableCardFailedReason("PILOT_ENABLE_FREE_ORDER")
                    .setEnableCardResult("FAIL");
            onEnableOrderFailed(isFreeOrder);
        }
    }


    /**
     * 获取PilotFreeOrder
     *
     * @param orderId -1 没有orderId
     */
    @SuppressLint("StaticFieldLeak")
    private void getFreeOrder(Context context, int orderId) {
        LogUtil.i(LOG_TAG, "getFreeOrder");
        final String finalMcc = TelephonyUtil.getCurrentMcc(context);
        // Worked case: with orderId -1 and an MCC that MccUtil rejects, the method exits here with
        // PILOT_MCC_NULL; with a valid orderId the request still goes ahead without an MCC.
        if (!MccUtil.isValidMcc(finalMcc) && !ValidationUtil.isValidOrderId(orderId)) {
            LogUtil.i(LOG_TAG, "getFreeOrder: mcc is empty.");
            vSimEnableStatus.setGetFreeOrderResult("FAIL");
            vSimEnableStatus.setEnableCardFailedReason("PILOT_MCC_NULL");
            onEnableOrderFailed(true);
            return;
        }
        // Built with 3 as its second argument, unlike the other tasks here; onSuccess hands the
        // free order on to getOrders.
        new RetryRequestTask<FreeOrderResponse>(FreeOrderResponse.class, 3) {

            @Override
            public FreeOrderResponse requestServer() {
                OrderController orderController = RedteaEngine.getInstance()
                        .getMasterConsole().getOrderController();
                FreeOrderResponse freeOrderResponse;
                // A positive orderId asks for that order; otherwise, for example -1, the free
                // order is requested by the current MCC.
                if (orderId > 0) {
                    freeOrderResponse = orderController.getFreeOrder(orderId);
                } else {
                    freeOrderResponse = orderController.getFreeOrder(finalMcc);
                }

                // RT_ERROR_61001 clears the retry flag and is handled in onFailure as its own
                // case.
                if (freeOrderResponse != null && TextUtils.equals(freeOrderResponse.errorCode, "RT_ERROR_61001")) {
                    setIsRetry(false);
                }
                return freeOrderResponse;
            }

            @Override
            public boolean onFailure(FreeOrderResponse response) {
                LogUtil.e(LOG_TAG, "enable free order failed: request local order");
                vSimEnableStatus.setGetFreeOrderResult("FAIL");
                String errorCode = "";
                // RT_ERROR_61001 leads to onEnableFreeOrderFailedOrderMax (code 121). Any other
                // response fails with its error code appended to the reason; a null response gives
                // PILOT_GET_FREE_ORDER_FAIL_ with an empty suffix.
                if (response != null && TextUtils.equals(response.errorCode, "RT_ERROR_61001")) {
                    vSimEnableStatus.setEnableCardFailedReason("PILOT_FREE_ORDER_MAX");
                    String errorMsg = response.errorMsg;
                    // An errorMsg that only repeats the code is blanked, so the broadcast
                    // description is empty rather than the code.
                    if (TextUtils.equals("RT_ERROR_61001", errorMsg)) {
                        errorMsg = "";
                    }
                    onEnableFreeOrderFailedOrderMax(context, errorMsg);
                } else {
                    if (response != null) {
                        errorCode = response.errorCode;
                    }
                    vSimEnableStatus.setEnableCardFailedReason("PILOT_GET_FREE_ORDER_FAIL_" + errorCode);
                    onEnableOrderFailed(true);
                }
                return true;
            }

            @Override
            public void onSuccess(FreeOrderResponse freeOrder) {
                getOrders(context, freeOrder);
            }
        }.start();
    }

    /**
     * Double-checked lazy creation on the volatile field; the context of the first call builds the
     * instance, and later contexts are not used.
     */
    private static LocalCardStateReceiver getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocalCardStateReceiver.class) {
                if (sInstance == null) {
                    sInstance = new LocalCardStateReceiver(context);
                }
            }
        }
        return sInstance;
    }

    @SuppressLint("StaticFieldLeak")
    private void getOrders(Context context, FreeOrderResponse freeOrderResponse) {
        LogUtil.i(LOG_TAG, "getOrders after getFreeOrder");
        // Only the id is taken from the free-order response here; the whole response is passed
        // later to saveFreeOrderProfileToCos.
        final int freeOrderId = freeOrderResponse.getFreeOrderId();
        new RetryRequestTask<OrdersResponse>(OrdersResponse.class) {

            @Override
            public boolean onFailure(OrdersResponse response) {
                LogUtil.e(LOG_TAG, "enable free order failed: request orders");
                vSimEnableStatus.setGetFreeOrderResult("FAIL");
                vSimEnableStatus.setEnableCardFailedReason("PILOT_GET_ORDERS_AFTER_GET_FREE_ORDER_FAIL");
                onEnableOrderFailed(true);
                return super.onFailure(response);
            }

            @Override
            public void onSuccess(OrdersResponse ordersResponse) {
                // Reads free orders from orderController rather than from ordersResponse. A null
                // list and a list without freeOrderId both fail with PILOT_NO_FREE_ORDER.
                List<OrderModel> freeOrders = orderController.getFreeOrders();
                if (freeOrders == null) {
                    LogUtil.i(LOG_TAG, "no freeOrder");
                    vSimEnableStatus.setGetFreeOrderResult("FAIL");
                    vSimEnableStatus.setEnableCardFailedReason("PILOT_NO_FREE_ORDER");
                    onEnableOrderFailed(true);
                    return;
                }

                // Only the first order whose id equals freeOrderId is used. Its profile is saved
                // and the order enabled, or the step fails with PILOT_SAVE_PROFILE_TO_COS; either
                // way the method returns.
                for (OrderModel freeOrder : freeOrders) {
                    if (freeOrder.getOrderId() != freeOrderId) {
                        continue;
                    }
                    BaseResponse response = orderController.saveFreeOrderProfileToCos(freeOrderResponse);
                    LogUtil.i(LOG_TAG, "saveFreeOrderProfileToCos: " + response.success);
                    if (response.success) {
                        enableOrder(freeOrder, true);
                    } else {
                        vSimEnableStatus.setGetFreeOrderResult("FAIL");
                        vSimEnableStatus.setEnableCardFailedReason("PILOT_SAVE_PROFILE_TO_COS");
                        onEnableOrderFailed(true);
                    }
                    return;
                }

                LogUtil.i(LOG_TAG, String.format("not have free order[%d]", freeOrderId));
                vSimEnableStatus.setGetFreeOrderResult("FAIL");
                vSimEnableStatus.setEnableCardFailedReason("PILOT_NO_FREE_ORDER");
                onEnableOrderFailed(true);

            }

            @Override
            public OrdersResponse requestServer() {
                return orderController.getOrders();
            }
        }.start();
    }

    /**
     * @param orderId -1 no order_id
     */
    @SuppressLint("StaticFieldLeak")
    private void getOrdersAndCheckIfUsefulOrder(Context context, int orderId) {
        LogUtil.i(LOG_TAG, "getOrdersAndCheckIfUsefulOrder");
        // A positive orderId from case 112 skips the orders request and fetches that order's
        // profile with isFreeOrder false; 0 or -1 takes the order lookup below.
        if (orderId > 0) {
            LogUtil.i(LOG_TAG, "order without profile: " + orderId);
            getProfile(context, orderId, false);
            return;
        }

        new RetryRequestTask<OrdersResponse>(OrdersResponse.class) {

            @Override
            public boolean onFailure(OrdersResponse response) {
                LogUtil.e(LOG_TAG, "enable free order failed: request orders");
                vSimEnableStatus.setGetFreeOrderResult("FAIL");
                vSimEnableStatus.setEnableCardFailedReason("PILOT_GET_ORDERS");
                onEnableOrderFailed(true);
                return super.onFailure(response);
            }

            @Override
            public void onSuccess(OrdersResponse ordersResponse) {
                // Order of choice: a useful free order goes to getFreeOrder with its id; failing
                // that, a useful order goes to getProfile with isFreeOrder true; with neither,
                // getFreeOrder(-1) requests a free order by MCC.
                OrderModel orderModel = OrderUtil.getUsefulFreeOrder();
                if (orderModel != null) {
                    LogUtil.i(LOG_TAG, "had freeOrder: " + orderModel.getOrderId());
                    getFreeOrder(context, orderModel.getOrderId());
                } else {
                    orderModel = OrderUtil.getUsefulOrder(context);
                    if (orderModel == null) {
                        LogUtil.i(LOG_TAG, "no freeOrder and usefulOrder");
                        getFreeOrder(context, -1);
                    } else {
                        LogUtil.i(LOG_TAG, "no freeOrder and had usefulOrder: " + orderModel.getOrderId());
                        getProfile(context, orderModel.getOrderId(), true);
                    }
                }
            }

            @Override
            public OrdersResponse requestServer() {
                return orderController.getOrders();
            }
        }.start();
    }


    @SuppressLint("StaticFieldLeak")
    private void getProfile(final Context context, final int orderId, final boolean isFreeOrder) {
        new RetryRequestTask<GetProfileResponse>(GetProfileResponse.class) {

            @Override
            public boolean onFailure(GetProfileResponse response) {
                LogUtil.e(LOG_TAG, "enable free order failed: getProfile");
                vSimEnableStatus.setGetFreeOrderResult("FAIL");
                vSimEnableStatus.setEnableCardFailedReason("PILOT_GET_PROFILE_FAIL");
                // Reported as a free-order failure (card_action 114) only when isFreeOrder is
                // true; otherwise 101.
                onEnableOrderFailed(isFreeOrder);
                return super.onFailure(response);
            }

            @Override
            public void onSuccess(GetProfileResponse profileResponse) {
                //刚才拿到的有效订单
                OrderModel orderModel = orderController.getOrderById(orderId);
                // With isFreeOrder true, a missing order ends the flow with no broadcast or
                // report; with false, it fails with PILOT_NO_ORDER.
                if (isFreeOrder) {
                    if (orderModel == null) {
                        return;
                    }
                    // 这里先拿order绑定的profile，这个profile有可能不是pilot
                    if (profileResponse.getType() == 99) {
                        // Only a profile of type 99 is enabled; any other type disables the pilot
                        // through onEnablePilotSuccButHaveOrders, which sends code 118.
                        enableOrder(orderModel, true);
                    } else {
                        vSimEnableStatus.setGetFreeOrderResult("FAIL");
                        vSimEnableStatus.setEnableCardFailedReason("PILOT_GET_FREE_HAVE_ORDER");
                        onEnablePilotSuccButHaveOrders(context, orderModel);
                    }
                } else {
                    if (orderModel == null) {
                        vSimEnableStatus.setGetFreeOrderResult("FAIL");
                        vSimEnableStatus.setEnableCardFailedReason("PILOT_NO_ORDER");
                        onEnableOrderFailed(false);
                    } else {
                        enableOrder(orderModel, false);
                    }
                }

            }

            @Override
            public GetProfileResponse requestServer() {
                return orderController.getProfile(orderId);
            }
        }.start();
    }

    /**
     * Sends card_action 121 with the server message as description, after disabling the pilot on
     * the working slot.
     */
    private void onEnableFreeOrderFailedOrderMax(Context context, String description) {
        LogUtil.i(LOG_TAG, "onEnableFreeOrderFailedOrderMax()");
        resetEnabledPilotIccid();
        // Without a FendeVexController nothing is disabled, broadcast or reported, but the ICCID
        // has already been cleared.
        if (fendeVexController == null) {
            return;
        }
        fendeVexController.disablePilot(fendeVexController.getWorkingSlotId());
        Intent intent = new Intent("redtea.operator_plan");
        intent.putExtra("card_action", 121);
        intent.putExtra("description", description);
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
        reportPilotEnableResult(context);
    }

    /**
     * Handles case 100. With no order or no data plan nothing is sent; otherwise the order goes
     * out as JSON under orderInfo on redtea.enable_order.succ.
     */
    private void onEnableFreeOrderSucc(Context context, OrderModel orderModel) {
        LogUtil.i(LOG_TAG, "onEnableFreeOrderSucc");
        if (orderModel == null) {
            return;
        }
        if (orderModel.getDataPlan() == null) {
            return;
        }
        LogUtil.i(LOG_TAG, String.format("send free order enabled succ broadcast. free orderId: [%d]",
                orderModel.getOrderId()));
        Intent intent = new Intent("redtea.enable_order.succ");
        intent.putExtra("orderInfo", GsonUtil.toGson(orderModel));
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }

    private void onEnableOrderFailed(boolean isFreeOrder) {
        LogUtil.i(LOG_TAG, "onEnableOrderFailed()");
        resetEnabledPilotIccid();
        // The ICCID is cleared first, so that happens even without a FendeVexController, when
        // nothing else is done.
        if (fendeVexController == null) {
            return;
        }
        fendeVexController.disablePilot(fendeVexController.getWorkingSlotId());
        Context context = RedteaEngine.getInstance().getContext();
        Intent intent = new Intent("redtea.operator_plan");
        // Example: a register failure with orderId -1 reaches here with isFreeOrder true and sends
        // 114; a positive orderId sends 101.
        int cardAction = isFreeOrder ? 114 : 101;
        intent.putExtra("card_action", cardAction);
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
        reportPilotEnableResult(context);
    }

    /**
     * 禁用pilot并通知已有订单，免费订单时附带描述
     */
    private void onEnablePilotSuccButHaveOrders(Context context, OrderModel orderModel) {
        LogUtil.i(LOG_TAG, "onEnablePilotSuccButHaveOrders()");
        resetEnabledPilotIccid();
        if (fendeVexController == null) {
            return;
        }
        fendeVexController.disablePilot(fendeVexController.getWorkingSlotId());
        // The pilot is disabled before the context check, so a null context skips only the
        // broadcast and the report.
        if (context == null) {
            return;
        }
        Intent intent = new Intent("redtea.operator_plan");
        intent.putExtra("card_action", 118);
        // The description is added only when the order's data plan has type 99; the broadcast is
        // sent either way.
        if (orderModel.getDataPlan().getType() == 99) {
            intent.putExtra("description", "have_free_order");
        }
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
        reportPilotEnableResult(context);
    }

    public static void register(Context context) {
        // A null context registers nothing; repeated calls pass the same instance to
        // registerReceiver.
        if (context != null) {
            IntentFilter filter = new IntentFilter("redtea.operator_plan");
            LocalBroadcast.getInstance(context).registerReceiver(LocalCardStateReceiver.getInstance(context), filter);
        }
    }

    private void reportPilotEnableResult(Context context) {
        // Stamps Wi-Fi state and time on the shared status and sends both reports; the failure
        // reason set by the caller stays in the status.
        vSimEnableStatus.setWlan(NetworkUtil.isWifiConn(context))
                .setEnableCardResultTime(System.currentTimeMillis())
                .setEnableCardResult("SUCCESS");
        VSimUseReportManager.getInstance(context).reportPilotEnableResult();
        VSimUseReportManager.getInstance(context).reportVsimAttachNetworkResult();
    }

    @SuppressLint("StaticFieldLeak")
    private void requestGetOrder(Context context, int orderId) {
        LogUtil.i(LOG_TAG, "start request local Order");
        // Registration comes first. An unregistered device registers, then continues with the same
        // orderId; a register failure sends 114 for orderId 0 or -1 and 101 for a positive one.
        if (RedteaEngine.getInstance().getMasterConsole().getRegisterController().hasRegistered()) {
            getOrdersAndCheckIfUsefulOrder(context, orderId);
            return;
        }
        new RetryRequestTask<RegisterResponse>(RegisterResponse.class) {

            @Override
            public void onSuccess(RegisterResponse response) {
                getOrdersAndCheckIfUsefulOrder(context, orderId);
            }

            @Override
            public boolean onFailure(RegisterResponse registerResponse) {
                LogUtil.i(LOG_TAG, "start register failed");
                vSimEnableStatus.setGetFreeOrderResult("FAIL");
                vSimEnableStatus.setEnableCardFailedReason("PILOT_REGISTER");
                onEnableOrderFailed(orderId <= 0);
                return true;
            }

            @Override
            public RegisterResponse requestServer() {
                return RedteaEngine.getInstance().getMasterConsole().getRegisterController().registerDevice();
            }
        }.start();
    }

    //清空已启用的pilot ICCID
    private void resetEnabledPilotIccid() {
        PrefSettings prefSettings = LiteEngine.getInstance().getPrefSettings();
        if (prefSettings != null) {
            // Overwrites the saved pilot ICCID with an empty string; nothing happens when
            // LiteEngine has no PrefSettings.
            prefSettings.saveEnabledPilotIccid("");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (!"redtea.operator_plan".equals(intent.getAction())) {
            return;
        }

        // A missing card_action reads as 0, which no case matches, so the intent is ignored.
        int cardAction = intent.getIntExtra("card_action", 0);
        LogUtil.i(LOG_TAG, String.format("On received, card action is %s", cardAction));

        switch (cardAction) {
            // 激活免费Order
            case 100:
                OrderModel orderModel = GsonUtil.fromJson(intent.getStringExtra("orderInfo"), OrderModel.class);
                // A null parse result, or an order whose plan PlanUtil does not count as free, is
                // dropped without a broadcast.
                if (orderModel != null && PlanUtil.isFreePlan(orderModel.getDataPlan())) {
                    onEnableFreeOrderSucc(context, orderModel);
                }
                break;
            case 105:
                //请求一次，获取有用订单信息并激活
                requestGetOrder(context, -1);
                break;
            case 112:
                // A missing orderId reads as 0, which later steps treat like -1: orders are
                // fetched and the order to use is picked by lookup.
                int orderId = intent.getIntExtra("orderId", 0);
                requestGetOrder(context, orderId);
                break;
        }

    }
}
