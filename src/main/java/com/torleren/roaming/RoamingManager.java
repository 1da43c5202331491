/*
 * Holds process-wide app state in static fields: the application context, the controllers taken
 * from the engine's master console, a foreground flag and a handler that drives periodic scans.
 * init2 must run first. It stores the context, sets static configuration, fills the controller
 * fields, creates the ScanHandler, registers the plan-operation receiver, sets the domestic MCCs
 * and checks the app signature digest. Most other methods either read those fields or wrap one
 * controller call in a BaseRequestTask. The scan handler reschedules itself with a delay chosen
 * from order use and foreground state, and broadcasts a local tick each time. scheduleExit and
 * checkAndExit end the process when nothing keeps it alive.
 */
package com.torleren.roaming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.push.sdk.HonorPushClient;
import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.core.MasterConsole;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.TaskProcessor;
import com.torleren.masterbase.core.controller.AnalyticsController;
import com.torleren.masterbase.core.controller.AppController;
import com.torleren.masterbase.core.controller.AutoEnableController;
import com.torleren.masterbase.core.controller.HonorController;
import com.torleren.masterbase.core.controller.HonorPushController;
import com.torleren.masterbase.core.controller.LocationController;
import com.torleren.masterbase.core.controller.MccController;
import com.torleren.masterbase.core.controller.NetworkController;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.controller.PayController;
import com.torleren.masterbase.core.controller.PaySuccessController;
import com.torleren.masterbase.core.controller.PromotionController;
import com.torleren.masterbase.core.controller.RegisterController;
import com.torleren.masterbase.core.controller.ServiceCenterController;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.masterbase.core.controller.impl.DefaultPushController;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.LiteController;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.rts.Rts;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.CommonRunnable;
import com.torleren.masterbase.remote.RemoteConfiguration;
import com.torleren.masterbase.remote.model.ActivateResponse;
import com.torleren.masterbase.remote.model.AdvertisementResponse;
import com.torleren.masterbase.remote.model.LocationsResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.PaymentMethodsResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.RegisterResponse;
import com.torleren.masterbase.remote.model.UpdatePilotPlmnResponse;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.masterbase.remote.model.enums.ServerType;
import com.torleren.masterbase.remote.util.HiAnalyticsManager;
import com.torleren.roaming.receiver.PlanOperateReceiver;
import com.torleren.roaming.service.LocationService;

import app.helpers.AppPrefs;
import app.helpers.BaseRequestTask;
import app.helpers.CarrierController;
import app.helpers.NotificationHelper;
import app.helpers.ThreadUtils;
import app.helpers.WxConfig;

import app.fendevex.PreferenceStore;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import fendevex.FendeVexPreferences;

/**
 * Every member is static, so state is shared across the process and lasts until it dies. The
 * controller fields stay null until init2 has called initControllers, and getters called before
 * that return null.
 */
public class RoamingManager {
    /**
     * Application context, set once in init2. A non-null value is also the guard that makes later
     * init2 calls return at once.
     */
    public static Context context;

    public static LocationController locationController;
    public static MccController mccController;
    public static NetworkController networkController;
    public static OrderController orderController;
    public static PayController payController;
    public static PaySuccessController paySuccessController;
    public static RegisterController registerController;
    public static FendeVexController fendeVexController;
    public static ServiceCenterController serviceCenterController;
    public static PromotionController promotionController;
    public static MasterConsole masterConsole;
    public static AnalyticsController analyticsController;
    public static AppController appController;
    public static DefaultPushController pushController;
    public static PrefSettings prefSettings;
    public static TaskProcessor taskProcessor;
    public static LiteController liteController;
    public static HonorController honorController;
    public static HonorPushController honorPushController;

    public static String logTag = "Global";
    /**
     * Written only by setInForeground. The scan handler reads it to pick an interval, and
     * checkAndExit reads it to decide whether to keep the process alive.
     */
    public static boolean inForeground;
    /**
     * Created in init2 with the default Handler constructor, so it runs on the looper of the
     * thread that called init2. Methods that post to it return early while it is still null.
     */
    public static ScanHandler scanHandler;
    public static boolean scanEnabled = true;
    /**
     * Built in initControllers from the application context.
     */
    public static NotificationHelper dataStore;

    /**
     * Handles three message codes: SCAN reschedules itself and broadcasts a tick, NEUTRAL
     * re-enables scanning, and EXIT runs checkAndExit.
     */
    public static class ScanHandler extends Handler {
        private final static int SCAN = 0;
        private final static int NEUTRAL = 1;
        private final static int EXIT = 2;

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SCAN:
                    // Dropping any queued SCAN before posting the next one keeps at most one
                    // pending scan, so repeated requestScan or scheduleScan calls do not start
                    // parallel chains.
                    removeMessages(SCAN);
                    int scanInterval;
                    // The order check comes first. An app in the background with an order in use
                    // still scans every 30 000 ms, not hourly. With no order in use, the interval
                    // is 3 600 000 ms (one hour) in the background and 50 000 ms in the
                    // foreground.
                    if (RoamingManager.getOrderController().isUsingOrder()) {
                        scanInterval = 30 * 1000;
                    } else if (!RoamingManager.isInForeground()) {
                        scanInterval = 3600000;
                    } else {
                        scanInterval = 50 * 1000;
                    }
                    LogUtil.i(getLogTag(), "scan delay: " + scanInterval);
                    sendEmptyMessageDelayed(SCAN, scanInterval);
                    // The tick goes out after the next scan is queued. Receivers of
                    // "redtea.time.scan" do the actual scan work.
                    LocalBroadcastManager.getInstance(context).
                            sendBroadcast(new Intent("redtea.time.scan"));
                    break;
                case NEUTRAL:
                    setScanEnabled(true);
                    break;
                case EXIT:
                    // EXIT is posted only by scheduleExit, 60 seconds after the app was asked to
                    // leave.
                    checkAndExit();
                    break;
                default:
                    break;
            }
        }
    }

    public static MccController getMccController() {
        return mccController;
    }

    public static NotificationHelper getDataStore() {
        return dataStore;
    }

    public static OrderController getOrderController() {
        return orderController;
    }

    public static PayController getPayController() {
        return payController;
    }

    public static PaySuccessController getPaySuccessController() {
        return paySuccessController;
    }

    /**
     * onSuccess2 is empty, so the call matters only for what the pay controller does while
     * fetching. needToast decides whether a failure shows an error toast.
     */
    public static void fetchPaymentMethods(boolean needToast) {
        new BaseRequestTask<PaymentMethodsResponse>(PaymentMethodsResponse.class){
            @Override
            public PaymentMethodsResponse request() {
                return getPayController().getPaymentMethods();
            }

            @Override
            public void onSuccess2(PaymentMethodsResponse paymentMethodsResponse) {

            }
        }.setShowErrorToast(needToast).execute();
    }

    public static PrefSettings getPrefSettings2() {
        return prefSettings;
    }

    public static RegisterController getRegisterController() {
        return registerController;
    }

    public static FendeVexController getFendeVexController() {
        return fendeVexController;
    }

    public static String countryCode;

    /**
     * Reads a global system setting and falls back to 3 when it is absent. The result goes into
     * the static Configurations.enableSuccLevel.
     */
    public static void loadSuccLevel() {
        // succLevel
        int testSuccLevel = SystemProp.getSettingsGlobalInt(
                RoamingManager.context, "redtea_enable_succ_lev", 3);
        LogUtil.i(logTag, "testSuccLevel = " + testSuccLevel);
        Configurations.enableSuccLevel = testSuccLevel;
    }

    /**
     * Order matters here. RedteaEngine.init must come before the master console, preferences and
     * task processor are read from it. liteController comes from LiteEngine, which
     * setupConfigurations has already given a CarrierController when init2 calls this.
     */
    public static void initControllers() {
        pushController = DefaultPushController.getInstance();
        RedteaEngine.getInstance().init(context, true, pushController);

        masterConsole = RedteaEngine.getInstance().getMasterConsole();
        prefSettings = RedteaEngine.getInstance().getPrefSettings();
        taskProcessor = RedteaEngine.getInstance().getTaskProcessor();

        locationController = masterConsole.getLocationController();
        mccController = masterConsole.getMccController();
        networkController = masterConsole.getNetworkController();
        orderController = masterConsole.getOrderController();
        payController = masterConsole.getPayController();
        registerController = masterConsole.getRegisterController();
        fendeVexController = masterConsole.getFendeVexController();
        serviceCenterController = masterConsole.getServiceCenterController();
        promotionController = masterConsole.getPromotionController();
        liteController = LiteEngine.getInstance().getLiteController();
        analyticsController = masterConsole.getAnalyticsController();
        appController = masterConsole.getAppController();
        honorController = masterConsole.getHonorController();
        honorPushController = masterConsole.getHonorPushController();
        paySuccessController = masterConsole.getPaySuccessController();
        dataStore = new NotificationHelper(context);
    }

    /**
     * Points the remote layer at the production server. setupConfigurations calls it during init2.
     */
    public static void setProductServer() {
        Configurations.serverType = ServerType.PRODUCT;
    }

    /**
     * True only when orderId matches the id the order controller reports as enabled.
     */
    public static boolean isEnabledOrder(int orderId) {
        return orderId == orderController.getEnabledOrderId();
    }

    public static boolean isEnablingOrder(int orderId) {
        return orderId == orderController.getEnablingOrderId();
    }

    public static boolean isForeground() {
        return inForeground;
    }

    public static boolean isPlanInServiceArea(PlanModel plan) {
        return isPlanInServiceAreaOf(plan, false);
    }

    /**
     * A plan counts as in area when the MCC of either SIM slot or the GPS-derived MCC matches. The
     * GPS MCC is reset to "" at init and whenever the app goes to the background, so there only
     * the slot MCCs can match.
     */
    public static boolean isPlanInServiceAreaOf(PlanModel plan, boolean needDefaultMcc) {
        final String[] current = getCurrentMccs(needDefaultMcc);
        final String mcc0 = current[0];
        final String mcc1 = current[1];

        String mccByGps = PrefSettings.get(context).getMccByGps();

        return mccController.isInServiceArea(plan, mcc0) ||
                mccController.isInServiceArea(plan, mcc1) ||
                mccController.isInServiceArea(plan, mccByGps);
    }

    @NonNull
    public static String[] getCurrentMccs(boolean needDefault) {
        return new String[]{TelephonyUtil.getCurrentMcc(context, 0, needDefault),
                TelephonyUtil.getCurrentMcc(context, 1, needDefault) };
    }


    @NonNull
    public static String[] getCurrentMccsDefault() {
        return getCurrentMccs(false);
    }

    /**
     * If the slot's pilot ICCID is invalid and either the locally enabled or enabling pilot is
     * invalid, the result is false. Otherwise it is true when the slot ICCID equals the enabled or
     * enabling pilot. For example, an invalid slot ICCID with both local pilots valid still
     * reaches the comparison below.
     */
    public static boolean isPilotActive(int slotId) {
        String pilotIccid = getPrefSettings2().getPilotIccidForId(slotId);
        String localEnabledPilot = fendeVexController.getEnabledPilot();
        String localEnablingPilot = fendeVexController.getEnablingPilot();
        if (!ValidationUtil.isValidIccid(pilotIccid)) {
            if (!ValidationUtil.isValidIccid(localEnabledPilot) ||
                    !ValidationUtil.isValidIccid(localEnablingPilot)) {
                return false;
            }
        }
        return TextUtils.equals(pilotIccid, localEnabledPilot) ||
                TextUtils.equals(pilotIccid, localEnablingPilot);
    }

    public static boolean hasRegistered2() {
        return masterConsole.getRegisterController().hasRegistered();
    }

    /**
     * True while any order is either being enabled or already enabled. checkAndExit uses this to
     * keep the process alive.
     */
    public static boolean hasOrder() {
        return masterConsole.getOrderController().hasEnablingOrder()
                || masterConsole.getOrderController().hasEnabledOrder();
    }

    public static boolean isUsingPilot2(){
        return masterConsole.getFendeVexController().isUsingPilot();
    }

    /**
     * The checks run in order. Wi-Fi returns false at once, an active pilot returns true, and
     * otherwise the enabled order's data plan decides through PlanUtil.isFreePlan.
     */
    public static boolean isUsingMobileFreeData(){
        //正在使用高流量云卡且没有连接 wifi，则认为 App 正在使用移动网络的免费流量
        if (NetworkUtil.isWifiConn(context)) {
            return false;
        }

        if (isUsingPilot2()) {
            return true;
        }

        OrderModel orderModel = RoamingManager.getOrderController().getEnabledOrder();
        if (orderModel == null) {
            return false;
        }
        if(PlanUtil.isFreePlan(orderModel.getDataPlan())){
            return true;
        }
        return false;
    }

    public static void fetchAdvertisements(boolean needToast) {
        new BaseRequestTask<AdvertisementResponse>(AdvertisementResponse.class) {
            @Override
            public AdvertisementResponse request() {
                return getAppController().loadAdvertisement();
            }

            @Override
            public void onSuccess2(AdvertisementResponse response) {

            }
        }.setShowErrorToast(needToast).execute();
    }

    public static void fetchLocations(boolean needToast) {
        new BaseRequestTask<LocationsResponse>(LocationsResponse.class) {
            @Override
            public LocationsResponse request() {
                return getLocationController().getAllLocations();
            }

            @Override
            public void onSuccess2(LocationsResponse response) {

            }
        }.setShowErrorToast(needToast).execute();
    }

    /**
     * On success the server order list goes to updateOrdersFromServer, which reconciles it against
     * the local cache.
     */
    public static void fetchOrders(boolean needToast) {
        new BaseRequestTask<OrdersResponse>(OrdersResponse.class) {
            @Override
            public OrdersResponse request() {
                return getOrderController().getOrders();
            }

            @Override
            public void onSuccess2(OrdersResponse response) {
                updateOrdersFromServer(response.getOrders());
            }

            @Override
            public boolean handleFailure(OrdersResponse ordersResponse) {
                return super.handleFailure(ordersResponse);
            }
        }.setShowErrorToast(needToast).execute();
    }

    public static String getLogTag() {
        return logTag;
    }

    // 服务器返回订单状态为【待激活】（purchased），但数据库里面却是 【已激活】（activated），
    // 根据是否有启用时间和数据库里面对应订单状态为 【已激活】
    // 使订单跳转到 【已开启】
    public static void updateOrdersFromServer(List<OrderModel> orders) {
        // An empty or null server list does nothing. Each server order is matched by id against
        // every cached order. For example, if the server says order 12 is purchased and the cache
        // holds 12 as activated with startDate > 0, the cached record is written back and
        // activation of 12 is requested.
        if (orders == null || orders.isEmpty()) {
            return;
        }
        List<OrderModel> orderModels = getCachedOrders();
        for (OrderModel orderModel : orders) {
            //查询对应的 orderId 订单，判断本地保存数据的订单状态是否是 【已激活】
            if(orderModels != null && orderModels.size() > 0){
                for (OrderModel order : orderModels) {
                    if (orderModel.getOrderId() == order.getOrderId() &&
                            OrderState.PURCHASED.getState().equals(orderModel.getOrderState()) &&
                            OrderState.ACTIVATED.getState().equals(order.getOrderState()) &&
                            order.getStartDate() > 0) {
                        // 将订单更新为已激活
                        orderController.updateOrder(order);
                        activateOrder2(order.getOrderId());
                    }
                }
            }
        }
    }


    public static AppController getAppController() {
        return appController;
    }

    /**
     * Posted to the main thread through ThreadUtils before the request task is built. Error code "104" broadcasts
     * "The_current_model_does_not_support" before the default failure handling runs.
     */
    public static void registerDevice2(boolean needToast){
        ThreadUtils.getInstance().postMain(new Runnable() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void run() {
                new BaseRequestTask<RegisterResponse>(RegisterResponse.class) {
                    @Override
                    public RegisterResponse request() {
                        return RoamingManager.getRegisterHandle().registerDevice();
                    }

                    @Override
                    public void onSuccess2(RegisterResponse response) {
                        // Refreshes the pilot PLMN when it has never been updated (lastDate 0) or
                        // when more than 7*24*60*60*1000 = 604 800 000 ms have passed. That
                        // product still fits in an int. updatePilotPlmn2 records the new time on
                        // success.
                        long lastDate = RoamingManager.getPrefs().getLastUpdatePlmnTimeBefore7Days();
                        long now = System.currentTimeMillis();
                        if ((now - lastDate) > 7 * 24 * 60 * 60 * 1000 || lastDate == 0) {
                            RoamingManager.updatePilotPlmn2();
                        }
                    }

                    @Override
                    public boolean handleFailure(RegisterResponse response) {
                        if (response != null && "104".equals(response.errorCode)) {
                            Intent intent = new Intent("The_current_model_does_not_support");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                        return super.handleFailure(response);
                    }
                }.setShowErrorToast(needToast).execute();
            }
        });
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    /**
     * Removes every pending message, including a queued EXIT or NEUTRAL, not only scans.
     */
    public static void cancelScan() {
        if (scanHandler != null) {
            scanHandler.removeCallbacksAndMessages(null);
        }
    }

    public static LocationController getLocationController() {
        return locationController;
    }

    /**
     * Clears all pending scans and messages, then queues EXIT for 60 000 ms later. If
     * setInForeground(true) runs within that minute it removes EXIT and schedules a new scan, so
     * the exit is called off.
     */
    public static void scheduleExit() {
        if (scanHandler == null) {
            return;
        }
        scanHandler.removeCallbacksAndMessages(null);
        scanHandler.sendEmptyMessageDelayed(
                ScanHandler.EXIT, 60000L);
    }

    public static OrderController getOrderHandle(){
        return orderController;
    }

    /**
     * Posts SCAN with no delay. Handling it also queues the next periodic scan.
     */
    public static void requestScan() {
        if (scanHandler == null) {
            return;
        }
        scanHandler.sendEmptyMessage(ScanHandler.SCAN);
    }

    public static PrefSettings getPrefs() {
        return prefSettings;
    }

    /**
     * Does not remove an already queued SCAN. The extra one is dropped when the first SCAN is
     * handled, because handleMessage removes all SCAN messages.
     */
    public static void scheduleScan(long when) {
        if (scanHandler == null) {
            return;
        }
        scanHandler.sendEmptyMessageDelayed(ScanHandler.SCAN, when);
    }

    public static RegisterController getRegisterHandle(){
        return registerController;
    }

    /**
     * In the foreground, a pending exit is cancelled and LocationService is started. In the
     * background, the GPS MCC is cleared so that an old location no longer counts in
     * isPlanInServiceArea. Either way, a scan is queued after 1 000 ms or 3 600 000 ms.
     */
    public static void setInForeground(boolean value) {
        Log.i(LogUtil.getTag(RoamingManager.getLogTag()), String.format("setInForeground >>>>>>>: %b", value));
        inForeground = value;
        if (inForeground) {
            if (scanHandler != null) {
                scanHandler.removeMessages(ScanHandler.EXIT);
            }
            // The GPS MCC is looked up while the app is in the foreground.
            context.startService(new Intent(context, LocationService.class));
        } else {
            RoamingManager.getPrefSettings2().saveMccByGps("");
        }
        scheduleScan(inForeground ? 1000L : 3600000L);
    }

    public static void setScanEnabled(boolean value) {
        scanEnabled = value;
    }

    public static boolean isTestMode() {
        return false;
    }

    /**
     * The request shows no error toast, because setShowErrorToast is not called, and the response
     * is not used on success.
     */
    public static void activateOrder2(int orderId) {
        new BaseRequestTask<ActivateResponse>(ActivateResponse.class) {
            @Override
            public ActivateResponse request() {
                return getOrderController().activateOrder(orderId);
            }

            @Override
            public void onSuccess2(ActivateResponse activateResponse) {

            }

        }.execute();
    }

    /**
     * On success the current time is saved. registerDevice2 reads it to limit PLMN updates to one
     * per seven days.
     */
    public static void updatePilotPlmn2() {
        new BaseRequestTask<UpdatePilotPlmnResponse>(UpdatePilotPlmnResponse.class) {
            @Override
            public UpdatePilotPlmnResponse request() {
                return RoamingManager.getFendeVexController().updatePilotPlmn();
            }

            @Override
            public void onSuccess2(UpdatePilotPlmnResponse updatePilotPlmnResponse) {
                RoamingManager.getPrefs().setLastUpdatePlmnTimeBefore7Days();
            }

        }.execute();
    }

    /**
     * Returns at once after the first successful call, because context is then non-null. Only the
     * application context is kept, so a passed Activity is not held by the static field.
     */
    public static void init2(Context appContext) {
        if (context != null) {
            return;
        }

        RoamingManager.context = appContext.getApplicationContext();

        // Copies the CTA agreement from the app's own preferences into the engine's PrefSettings
        // before any controller is built.
        if (AppPrefs.isAgreeCta()) {
            PrefSettings.get(context).setAgreeCTA();
        }

        // Must follow setting context, because setupConfigurations reads it. It must also come
        // before initControllers, which depends on the LiteEngine controller and the server
        // settings it fills in.
        setupConfigurations();

        initControllers();

        // 获取OAID
        fetchAdvertisingIds();

        // Built after the controllers, because handling SCAN reads the order controller.
        scanHandler = new ScanHandler();

        IntentFilter filter = new IntentFilter("redtea.operator_plan");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(new PlanOperateReceiver(), filter);

        // The country code comes from the CarrierController set in setupConfigurations. It must be
        // set before getDomesticMccs, which upper-cases it.
        countryCode = RoamingManager.getLiteController2().getCountryCode(context);
        getPrefSettings2().setCountryCode(countryCode);

        MccUtil.setDomesticMcc(getDomesticMccs());

        // Clears any GPS MCC stored by an earlier run, so it cannot count before the location
        // service reports again.
        getPrefSettings2().saveMccByGps("");

        // 版本发生变化，保存新版本号
        int lastVer = AppPrefs.getLastVersionCode();
        int currVer = PackageUtil.getVersionCode(context);
        Log.d(LogUtil.getTag(logTag), "lastVersionCode:" + lastVer +
                ", currentVersionCode:" + currVer);
        // Only raises the stored version, so a downgrade leaves the higher number in place.
        if (currVer > lastVer) {
            AppPrefs.setLastVersionCode(currVer);
        }

        // 荣耀推送
        boolean enableHonorPush = HonorPushClient.getInstance().checkSupportHonorPush(context);
        // The support result is stored in AppPrefs whether or not the client is then initialised.
        AppPrefs.setCheckSupportHonorPush(enableHonorPush);
        if (enableHonorPush) {
            HonorPushClient.getInstance().init(context, true);
        } else {
            LogUtil.e(logTag, "Push service is not supported");
        }

        // Rts5 为 "1" 时手动 clear 本地数据
        if (TextUtils.equals(Rts.getAppRts5(), "1")) {
            clearLocalData();
        }

        // 校验应用签名，不匹配则退出
        String str = CommonUtil.byte2Base64(CommonUtil.swapNibble(Configurations.sa.getBytes(StandardCharsets.UTF_8)));
        if (TextUtils.equals("ZkMjJoMjZlM2E2ZmA3NWgzZzc2MDY3NTMzNWJiNWcwNmA0ZWY1NWAw==", str) ||
                TextUtils.equals("cwODY5MDNmYmE0YjU2OTg2ODNkY2kxMTRlYTVnNzQ1MjQzYmIxMTFg==", str) ||
                TextUtils.equals("I3MTk2NWM4NjJoNzU1ZzYxZGZnMDA1ZzVhaDQ1ZDNmNWVlYzM0ZmFg==", str)) {
            LogUtil.i(logTag, "OK");
        } else {
            exitApp();
        }
    }

    /**
     * Runs on a ThreadManager worker. The process is kept when the app is in the foreground, has
     * an order, is using a pilot, has a vsim slot set in system settings, or has an ICCID on the
     * FendeVex slot. Otherwise pending tasks are cancelled, roaming is stopped and the process is
     * killed.
     */
    public static void checkAndExit() {
        ThreadManager.getInstance().start(new CommonRunnable() {
            @Override
            public boolean onRequest() {
                LogUtil.i(
                        RoamingManager.getLogTag(),
                        "checkAndExit: isInForeground: " + RoamingManager.isInForeground());
                if (RoamingManager.isInForeground() ||
                        RoamingManager.hasOrder() ||
                        RoamingManager.isUsingPilot2()) {
                    // 有前台，有正在激活中的订单，或者正在使用线上试用进行上网，则不退后台
                    LogUtil.i(
                            RoamingManager.getLogTag(), "checkAndExit: isInForeground or order is using");
                    return true;
                }

                // vsim 卡
                int oldVsimEnabledId = SystemProp.getSettingsSystemInt(
                        RoamingManager.context,
                        "vsim_enabled_slotid",
                        -1);
                // The setting defaults to -1 when absent, so a missing setting means no vsim is in
                // use.
                if (oldVsimEnabledId >= 0) {
                    LogUtil.i(getLogTag(), "checkAndExit: vsim is using");
                    return true;
                }

                // 软卡商卡
                int fendeVexUsingSlot = RoamingManager.getFendeVexController().getFendeVexUsingSlot();
                // A slot index alone is not enough: the process is kept only if that slot also
                // reports a non-empty ICCID.
                if (fendeVexUsingSlot >= 0) {
                    String simnum = TelephonyUtil.getIccid(RoamingManager.context, fendeVexUsingSlot);
                    if (!TextUtils.isEmpty(simnum)) {
                        LogUtil.i(getLogTag(), "checkAndExit: vsim is using");
                        return true;
                    }
                }

                LogUtil.i(
                        RoamingManager.getLogTag(),
                        "checkAndExit: isInForeground: " + RoamingManager.isInForeground());

                // The foreground, order and pilot checks run again after the slot lookups, so a
                // state change during them is still seen before the kill.
                if (RoamingManager.isInForeground() ||
                        RoamingManager.hasOrder() ||
                        RoamingManager.isUsingPilot2()) {
                    // 有前台，有正在激活中的订单，或者正在使用线上试用进行上网，则不退后台
                    LogUtil.i(
                            RoamingManager.getLogTag(), "checkAndExit: isInForeground or order is using");
                    return true;
                }

                RedteaEngine.getInstance().getTaskProcessor().cancel();
                RoamingManager.getFendeVexController().stopORoaming();
                LogUtil.i(RoamingManager.getLogTag(), "checkAndExit: exit App");
                // killProcess ends this process, with System.exit as a second step. The return
                // below is not normally reached.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

                return true;
            }
        });
    }

    /**
     * Clears all four preference stores and the cached location and order lists. This runs during
     * init2, after the controllers already exist.
     */
    public static void clearLocalData() {
        AppPrefs.clearAll();
        getPrefSettings2().clear();
        new FendeVexPreferences(context).clearAll();
        PreferenceStore.getInstance(context).clear2();
        CacheUtil.getInstance(context).remove("redtea_locations");
        CacheUtil.getInstance(context).remove("redtea_orders");

    }

    public static void sendPaySuccess(){
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("redtea.pay_succ"));
    }

    /**
     * Sets static engine settings and must run before initControllers. Timeouts are in
     * milliseconds: 180 000 is three minutes for enabling a card, 240 000 is four minutes for a
     * free pilot, and the disable delay is five seconds.
     */
    public static void setupConfigurations() {
        Configurations.agentId = 15;
        RemoteConfiguration.dataPlanTypeFlag = new int[]{1, 2};

        // 同时开启多张云卡
        Configurations.canEnableAnotherWhenHasEnabledOrder = true;

        // 是否支持体验卡更新
        Configurations.isSupportedPilotUpdate = false;

        // 体验云卡的类型
        Configurations.directedPilot = 2;

        Configurations.needRevertEnablingOrder = true;
        Configurations.needRevertPilotState = true;

        // 开通云卡的超时时间
        Configurations.FENDEVEX_ENABLED_TIMEOUT = 180000;

        // 开通免费体验卡的超时时间
        Configurations.FENDEVEX_FREE_PILOT_ENABLED_TIMEOUT = 240000;

        Configurations.disableDelay = 5 * 1000;

        // Entry 0 becomes the token and entry 1 the channel key. Each is Base64-decoded and
        // nibble-swapped, which reverses the encoding used in the signature check in init2.
        final String[] keys = Rts.getAppRts3();

        Configurations.redteaToken = new String(CommonUtil.swapNibble(CommonUtil.base642Byte(keys[0])));
        Configurations.redteaChannelKey = new String(CommonUtil.swapNibble(CommonUtil.base642Byte(keys[1])));

        // Needs context, which init2 sets before calling this method.
        TelephonyUtil.checkMccLevel(context);

        final String signature = Rts.getSignature2(context);
        // A null signature becomes "", so getBytes in init2 cannot throw. An empty value then
        // fails the comparison and exits the app.
        Configurations.sa = signature != null ? signature : "";

        setProductServer();

        loadSuccLevel();

        Configurations.wechatKey = WxConfig.WX_APP_ID;

        LogUtil.initLog(context);
        // Installs the CarrierController that initControllers later reads back through LiteEngine
        // as liteController.
        LiteEngine.getInstance().setLiteController(new CarrierController());
    }

    /**
     * Performs the same shutdown as the end of checkAndExit, on a worker thread and with none of
     * its keep-alive checks.
     */
    public static void exitApp() {
        ThreadManager.getInstance().start(new CommonRunnable() {
            @Override
            public boolean onRequest() {
                RedteaEngine.getInstance().getTaskProcessor().cancel();
                RoamingManager.getFendeVexController().stopORoaming();
                LogUtil.i(getLogTag(), "checkAndExit: exit App");
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return true;
            }
        });
    }

    public static AnalyticsController getAnalyticsController() {
        return analyticsController;
    }

    public static AppController getAppHandle() {
        return appController;
    }

    /**
     * Reads the order controller's cached list, which updateOrdersFromServer compares with server
     * data. The result may be null or empty.
     */
    public static List<OrderModel> getCachedOrders() {
        return orderController.getOrdersFromCache();
    }

    public static ServiceCenterController getServiceCenterController() {
        return serviceCenterController;
    }

    /**
     * Maps the stored country code to home-network MCCs. For example, "cn" becomes "CN", which
     * gives {"460","461"}, while an unknown code gives an empty set. countryCode must already be
     * set by init2, or toUpperCase fails.
     */
    public static Set<String> getDomesticMccs() {
        Set<String> mcc = new HashSet<>();
        String code = countryCode.toUpperCase(Locale.CHINA);
        switch (code) {
            case "CN":
                mcc.add("460");
                mcc.add("461");
                break;
            case "IN":
                mcc.add("404");
                mcc.add("405");
                mcc.add("406");
                break;
            default:
                break;
        }
        return mcc;
    }

    public static HonorController getHonorController() {
        return honorController;
    }

    /**
     * Two independent try blocks, so a failure fetching the first advertising ID does not skip the
     * second. Each ID found is stored in its own static field of HiAnalyticsManager.
     */
    public static void fetchAdvertisingIds() {
        ThreadManager.getInstance().start(new CommonRunnable() {
            @Override
            public boolean onRequest() {
                try {
                    com.hihonor.ads.identifier.AdvertisingIdClient.Info info =
                            com.hihonor.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null) {
                        HiAnalyticsManager.sHonorOaid = info.id;
                        LogUtil.i(getLogTag(), "getAdvertisingIdInfo id=" + info.id +
                                ", isLimitAdTrackingEnabled=" + info.isLimit);
                    }
                } catch (Exception e) {
                    LogUtil.i(getLogTag(), "getAdvertisingIdInfo Exception: " + e.toString());
                }

                try {
                    com.huawei.hms.ads.identifier.AdvertisingIdClient.Info info =
                            com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null) {
                        HiAnalyticsManager.sHuaWeiOaid = info.getId();
                        LogUtil.i(getLogTag(), "getAdvertisingIdInfo id=" + info.getId() +
                                ", isLimitAdTrackingEnabled=" + info.isLimitAdTrackingEnabled());
                    }
                } catch (IOException e) {
                    LogUtil.i(getLogTag(), "getAdvertisingIdInfo Exception: " + e.toString());
                }
                return false;
            }
        });
    }

    /**
     * Not cached in a field. Each call asks AutoEnableController.getInstance with the application
     * context.
     */
    public static AutoEnableController getAutoEnableController() {
        return AutoEnableController.getInstance(context);
    }

    public static HonorPushController getHonorPushController() {
        return honorPushController;
    }

    public static LiteController getLiteController2() {
        return liteController;
    }

    public static LocationController getLocationHandle() {
        return locationController;
    }
}
