/*
 * Builds analytics events as ordered string maps and hands each one to HiAnalyticsManager.onEvent
 * under a fixed event ID. Each public method first fills its event-specific fields. It then calls
 * getBaseMessage, which adds the shared device and app fields: device ID, event time, an MCC pair,
 * app and Android versions, model, ROM and startup source. Many key events also carry a common
 * id/t/p/s/EVENT_ID block, and some add a network label from getCurrentNetworkType. The static
 * U_FROM is written by sendAppStartupMessage and read by getBaseMessage, so later events carry the
 * most recent startup type. Every public method catches Exception and only logs it, so a reporting
 * failure never reaches the caller.
 */
package com.torleren.masterbase.remote.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.EncryptedPrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;

import java.util.LinkedHashMap;

/**
 * All members are static; the only mutable state is U_FROM, and every event map is built fresh per
 * call and then passed on to onEvent.
 */
public class HonorHAUtil {
    private static final String LOG_TAG = "HonorHAUtil";
    /**
     * Startup source copied into every event by getBaseMessage. It starts empty and is replaced on
     * each sendAppStartupMessage call, so events sent before the first startup report carry an
     * empty U_FROM. reportReceiveMccResult overrides it only inside its own map.
     */
    private static String U_FROM = "";

    /**
     * Startup-source labels. sendAppStartupMessage stores and forwards whatever string it receives
     * without checking it against these.
     */
    public static final String APP_STARTUP_MCC = "MCC";
    public static final String APP_STARTUP_YOYO_NOTIFY = "YOYO_NOTIFY";
    public static final String APP_STARTUP_SETTING = "SETTING";
    public static final String APP_STARTUP_DESKTOP = "DESKTOP";
    public static final String APP_STARTUP_DEEPLINK = "DEEPLINK";
    public static final String APP_STARTUP_UNKNOWN = "UNKNOWN";

    /**
     * Labels returned by getCurrentNetworkType. UNKNOW is returned only when the context is null;
     * the other five come from its priority chain.
     */
    public static final String NOT_NETWORK = "NOTNETWORK";
    public static final String WIFI = "WIFI";
    public static final String DATA_USER = "DATA_USER";
    public static final String DATA_VSIM = "DATA_VSIM";
    public static final String PRESET_NETWORK = "PRESET_NETWORK";
    public static final String UNKNOW = "UNKNOW";

    /**
     * SUCCESS is matched exactly in sendPayResult and in the disable, attach, enable and pilot
     * reports to derive a "1"/"0" result. FAIL is matched as a prefix in sendPayResult, so any
     * status beginning with it counts as a failure.
     */
    public static final String PAY_RESULT_FAIL = "FAIL";
    public static final String PAY_RESULT_CANCEL = "CANCEL";
    public static final String PAY_RESULT_SUCCESS = "SUCCESS";

    /**
     * ROAMING, AIOPS_ID and GLOBAL_TOUR fill the "p", "id" and "s" keys of the common block that
     * key events add next to "t" and EVENT_ID.
     */
    public static final String ROAMING = "Roaming";
    public static final String AIOPS_ID = "900000531";
    public static final String HOME = "home";
    public static final String GLOBAL_TOUR = "GlobalTour";

    public static final String RECOMMEND = "recommend";
    public static final String AREA_LIST = "area_list";
    public static final String DEEPLINK = "deeplink";
    public static final String SEARCH_RESULT = "search_result";
    public static final String ORDER_DETAIL = "ORDER DETAIL";

    public static final String CANCEL = "CANCEL";
    public static final String COMPLETED = "COMPLETED";
    public static final String HELP = "HELP";
    public static final String RETRY = "RETRY";
    public static final String RETURN = "RETURN";

    public static final String PACKAGE_FROM_RECOMMEND = "recommend";
    public static final String PACKAGE_FROM_AREA_PACKAGE_LIST = "area_package_list";
    public static final String PACKAGE_FROM_DEEPLINK = "deeplink";
    public static final String PACKAGE_FROM_ORDER_DETAILS = "order_details";

    /**
     * Written as CLICK_RESULT by sendSmartStateClick and as AUTO_STATUS by sendPaySuccessClick, in
     * place of the "1"/"0" encoding most other flags use.
     */
    public static final String AUTO_STATUS_CLOSE = "CLOSE";
    public static final String AUTO_STATUS_OPEN = "OPEN";

    /**
     * Several START_TYPE and SUSPEND_TYPE constants hold identical strings (AUTO_01 to AUTO_04,
     * FORCE, HOME, ORDER_DETAIL, ORDER_LIST), so a received value alone cannot tell which set it
     * came from.
     */
    public static final String START_TYPE_AUTO_01 = "AUTO_01";
    public static final String START_TYPE_AUTO_02 = "AUTO_02";
    public static final String START_TYPE_AUTO_03 = "AUTO_03";
    public static final String START_TYPE_AUTO_04 = "AUTO_04";
    public static final String START_TYPE_FORCE = "FORCE";
    public static final String START_TYPE_HOME = "HOME";
    public static final String START_TYPE_ORDER_ACTIVATED_IN_OTHER_DEVICE = "ORDER_ACTIVATED_IN_OTHER_DEVICE";
    public static final String START_TYPE_ORDER_DETAIL = "ORDER_DETAIL";
    public static final String START_TYPE_ORDER_LIST = "ORDER_LIST";
    public static final String START_TYPE_REAL_NAME_VERIFICATION_FAILED = "REAL_NAME_VERIFICATION_FAILED";

    public static final String SUSPEND_TYPE_AUTO_01 = "AUTO_01";
    public static final String SUSPEND_TYPE_AUTO_02 = "AUTO_02";
    public static final String SUSPEND_TYPE_AUTO_03 = "AUTO_03";
    public static final String SUSPEND_TYPE_AUTO_04 = "AUTO_04";
    public static final String SUSPEND_TYPE_FORCE = "FORCE";
    public static final String SUSPEND_TYPE_HOME = "HOME";
    public static final String SUSPEND_TYPE_IN_AIRPLANE = "IN_AIRPLANE";
    public static final String SUSPEND_TYPE_IN_CALLING = "IN_CALLING";
    public static final String SUSPEND_TYPE_ORDER_DETAIL = "ORDER_DETAIL";
    public static final String SUSPEND_TYPE_ORDER_LIST = "ORDER_LIST";

    /**
     * Names for the sdk argument of sendSdkResponseResult, which forwards it unchanged as
     * SDK_NAME.
     */
    public static final String HONOR_SDK_HA = "honor_ha";
    public static final String HONOR_SDK_IAP = "honor_iap";
    public static final String HONOR_SDK_PUSH = "honor_push";
    public static final String HONOR_SDK_ACCOUNT = "honor_account";
    public static final String HONOR_SDK_UPDATE = "honor_update";


    /***
     * 停止服务
     *
     * @param clickResult
     */
    public static void sendStopServiceClick(Context context, boolean clickResult) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // Booleans are encoded as "1"/"0" text because the event map holds only strings; true
            // gives CLICK_RESULT "1".
            if (clickResult) {
                event.put("CLICK_RESULT", String.valueOf(1));
            } else {
                event.put("CLICK_RESULT", String.valueOf(0));
            }
            // getBaseMessage runs after the event fields, so its keys follow CLICK_RESULT in the
            // map's insertion order. A base key with the same name as an earlier field would
            // overwrite that field's value.
            getBaseMessage(context, event);
            // Uses the three-argument onEvent with true, like the other key events in this class;
            // the plain click events below use the two-argument form.
            HiAnalyticsManager.getInstance(context).onEvent("885501010023", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendStopServiceClick: " + e);
        }
    }

    /***
     *应用更新点击
     *
     * @param clickResult
     */
    public static void sendAppUpdateClick(Context context, boolean clickResult) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // Same "1"/"0" encoding as sendStopServiceClick, written as a conditional expression.
            event.put("CLICK_RESULT", clickResult ? "1" : "0");
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010022", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendAppUpdateClick: " + e);
        }
    }

    /***
     *应用更新检查
     *
     * @param checkResult
     */
    public static void sendAppUpdateCheck(Context context, boolean checkResult) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // A successful check is recorded as CHECK_RESULT "1" and a failed one as "0".
            if (checkResult) {
                event.put("CHECK_RESULT", String.valueOf(1));
            } else {
                event.put("CHECK_RESULT", String.valueOf(0));
            }
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010021", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendAppUpdateCheck: " + e);
        }
    }

    /***
     *我的页面交互
     *
     * @param clickType
     */
    public static void sendMePageClick(Context context, String clickType) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // clickType is stored as given; LinkedHashMap accepts null, so a null type is put as a
            // null value rather than throwing here.
            event.put("CLICK_TYPE", clickType);
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010020", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendMePageClick: " + e);
        }
    }

    /***
     *账号登录状态
     *
     * @param isLogin
     */
    public static void sendAccountClick(Context context, boolean isLogin) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // LOGIN_STATUS "1" means logged in, "0" means not.
            if (isLogin) {
                event.put("LOGIN_STATUS", String.valueOf(1));
            } else {
                event.put("LOGIN_STATUS", String.valueOf(0));
            }
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010019", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendAccountClick: " + e);
        }
    }

    /***
     *Deeplink跳转的来源与目标
     *
     */
    public static void sendDeepLinkClick(Context context, String from, String to) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // Both the source and the target are stored verbatim, and the event is sent through
            // the three-argument onEvent.
            event.put("DEEPLINK_FROM", from);
            event.put("DEEPLINK_TO", to);
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010017", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendDeepLinkClick: " + e);
        }
    }

    /***
     *退款帮助点击
     *
     * @param helpType
     */
    public static void sendRefundHelpClick(Context context, String orderNo, String helpType) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // The order number and the help type go out unchanged under ORDER_NO and HELP_TYPE.
            event.put("ORDER_NO", orderNo);
            event.put("HELP_TYPE", helpType);
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010013", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendRefundHelpClick: " + e);
        }
    }

    /***
     *安装失败提示弹窗的功能
     *
     * @param clickType
     */
    public static void sendActivateFailedClick(Context context, String orderNo, String clickType) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("ORDER_NO", orderNo);
            // The click type is stored under CLICK_EVENT, not CLICK_TYPE as in sendMePageClick and
            // sendPaySuccessClick.
            event.put("CLICK_EVENT", clickType);
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010012", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendActivateFailedClick: " + e);
        }
    }

    /***
     * 申请发票点击
     *
     * @param orderNo
     */
    public static void sendRequestInvoiceClick(Context context, String orderNo) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // Only ORDER_NO is event-specific; everything else comes from getBaseMessage.
            event.put("ORDER_NO", orderNo);
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010018", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendRequestInvoiceClick: " + e);
        }
    }

    /***
     *开关状态
     */
    public static void sendSmartStateClick(Context context, String smartType, boolean clickResult) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("SMART_TYPE", smartType);
            // The switch state is sent as the text OPEN or CLOSE, not as "1"/"0".
            if (clickResult) {
                event.put("CLICK_RESULT", AUTO_STATUS_OPEN);
            } else {
                event.put("CLICK_RESULT", AUTO_STATUS_CLOSE);
            }
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010015", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendSmartStateClick: " + e);
        }
    }

    /***
     *订单帮助点击
     *
     * @param orderNo
     */
    public static void sendOrderHelpClick(Context context, String orderNo) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // Same shape as sendRequestInvoiceClick, but under a different event ID.
            event.put("ORDER_NO", orderNo);
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010014", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendOrderHelpClick: " + e);
        }
    }

    /***
     *广告id
     * @param id
     */
    public static void sendBannerClick(Context context, int id) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // The int ID is turned into its decimal string, so banner 12 becomes "12".
            event.put("BANNER_ID", String.valueOf(id));
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010016", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendBannerClick: " + e);
        }
    }

    /***
     *大洲标签
     * @param tag
     */
    public static void sendContinentTag(Context context, String tag) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // The tag string is forwarded unchanged under TAG.
            event.put("TAG", tag);
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010003", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendContinentTag: " + e);
        }
    }

    /***
     *搜索结果
     * @param keyWord
     * @param resultWord
     */
    public static void sendSearchMessage(Context context, String keyWord, String resultWord) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // These keys use mixed case (KeyWord, ResultWord), unlike the upper-case keys
            // elsewhere; the analytics side sees them exactly as written.
            event.put("KeyWord", keyWord);
            event.put("ResultWord", resultWord);
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010002", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendPaySuccessClick: " + e);
        }
    }

    /***
     *应用启动方式
     *
     * @param startupType
     */
    public static void sendAppStartupMessage(Context context, String startupType) {
        try {
            // U_FROM is updated before getBaseMessage runs, so this event's own U_FROM already
            // equals startupType. Every later event from any method also carries this value until
            // the next startup report.
            U_FROM = startupType;
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("STARTUP_TYPE", startupType);
            getBaseMessage(context, event);
            // Moves the base MCC pair to STARTUP_MCC and drops MCC. The renamed key is new, so it
            // lands after all base keys in the map's order.
            event.put("STARTUP_MCC", event.get("MCC"));
            event.remove("MCC");

            // Common block added after the base fields. Only key events carry "id", "t", "p", "s"
            // and EVENT_ID, with EVENT_ID repeating the ID passed to onEvent.
            event.put("id", AIOPS_ID);
            event.put("t", TimeUtil.getNowStandardDateTime());
            event.put("p", ROAMING);
            event.put("s", GLOBAL_TOUR);
            event.put("EVENT_ID", "885501010001");

            HiAnalyticsManager.getInstance(context).onEvent("885501010001", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendPaySuccessClick: " + e);
        }
    }

    /***
     *点击权限申请，点击拒绝、点击允许
     *
     * @param permissionType
     * @param clickResult
     */
    public static void sendPermissionClick(Context context, String permissionType, boolean clickResult) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("PERMISSION_TYPE", permissionType);
            // A refused permission is sent as CLICK_RESULT "0", an allowed one as "1".
            if (clickResult) {
                event.put("CLICK_RESULT", String.valueOf(1));
            } else {
                event.put("CLICK_RESULT", String.valueOf(0));
            }
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010024", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendPermissionClick: " + e);
        }
    }

    /***
     *应用通知消息
     *
     * @param type
     */
    public static void sendAppNotifyMessage(Context context, String type) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // Here the common block comes first and getBaseMessage second, so the block's keys
            // lead the insertion order.
            event.put("id", AIOPS_ID);
            event.put("t", TimeUtil.getNowStandardDateTime());
            event.put("p", ROAMING);
            event.put("s", GLOBAL_TOUR);
            event.put("EVENT_ID", "885501010028");
            getBaseMessage(context, event);
            // TYPE is put after getBaseMessage, so it ends up as the last key in the map.
            event.put("TYPE", type);
            HiAnalyticsManager.getInstance(context).onEvent("885501010028", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendApiResponseResult: " + e);
        }
    }

    /***
     *接口请求结果
     *
     * @param uri
     * @param result
     * @param code
     */
    public static void sendApiResponseResult(Context context, String uri, BaseResponse result, int code) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("id", AIOPS_ID);
            event.put("t", TimeUtil.getNowStandardDateTime());
            event.put("p", ROAMING);
            event.put("s", GLOBAL_TOUR);
            event.put("EVENT_ID", "885501010027");
            getBaseMessage(context, event);
            event.put("URL", uri);
            // NETWORK_TYPE is read at report time, not when the request was made, so it reflects
            // the connection as it is now.
            event.put("NETWORK_TYPE", getCurrentNetworkType(context));

            // A null response means no body was received. RESULT is then "0" and CODE is the int
            // code, for example 500 becomes "500". Otherwise RESULT is "1" and CODE is the
            // response's errorCode, or empty when that is null.
            if (result == null) {
                event.put("RESULT", "0");
                event.put("CODE", String.valueOf(code));
            } else {
                event.put("RESULT", "1");
                event.put("CODE", result.errorCode == null ? "" : result.errorCode);
            }
            // The only call in this class that passes a fourth argument, Boolean.TRUE, to onEvent.
            HiAnalyticsManager.getInstance(context).onEvent("885501010027", event, true, Boolean.TRUE);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendApiResponseResult: " + e);
        }
    }

    /***
     *三方log
     *
     * @param result
     * @param code
     */
    public static void sendSdkResponseResult(Context context, String sdk, boolean result, String code) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // getBaseMessage runs first here, so SDK_NAME, RESULT, CODE and the common block
            // follow the base keys in order.
            getBaseMessage(context, event);
            event.put("SDK_NAME", sdk);
            event.put("RESULT", result ? "1" : "0");
            // A null code becomes an empty string, so CODE is never null in this event.
            event.put("CODE", code == null ? "" : code);
            event.put("id", AIOPS_ID);
            event.put("t", TimeUtil.getNowStandardDateTime());
            event.put("p", ROAMING);
            event.put("s", GLOBAL_TOUR);
            event.put("EVENT_ID", "885501010029");
            event.put("NETWORK_TYPE", getCurrentNetworkType(context));

            HiAnalyticsManager.getInstance(context).onEvent("885501010029", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendApiResponseResult: " + e);
        }
    }

    /***
     * 退款信息
     */
    public static void sendRefundMessage(Context context, OrderModel orderModel, String refundType) {
        // A null order sends nothing. This check sits outside the try, so it returns before any
        // map is built.
        if (orderModel == null) {
            return;
        }
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // Both DATA_PLAN_ID and PAY_AMOUNT come from getDataPlan(). If that returns null, the
            // NullPointerException is caught below, logged, and no event is sent.
            event.put("DATA_PLAN_ID", String.valueOf(orderModel.getDataPlan().getId()));
            event.put("REFUND_TYPE", refundType);
            event.put("ORDER_NO", orderModel.getOrderNo());
            event.put("PAY_AMOUNT", String.valueOf(orderModel.getDataPlan().getPrice()));
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010025", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendRefundMessage: " + e);
        }
    }

    /***
     *套餐列表浏览
     *
     * @param regionId
     * @param regionNameCH
     * @param fromType
     */
    public static void sendPackageListView(Context context, String fromType, int regionId, String regionNameCH) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("REVIEW_TYPE", fromType);
            // The int region ID is sent as its decimal string; LOCATION_NAME holds the given name
            // unchanged.
            event.put("LOCATION_ID", String.valueOf(regionId));
            event.put("LOCATION_NAME", regionNameCH);
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010004", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendPackageListView: " + e);
        }
    }

    /***
     *套餐详情浏览
     *
     * @param regionNameCH
     * @param packageName
     * @param fromType
     * @param packageId
     */
    public static void sendPackageDetailView(Context context, String fromType, int packageId, String packageName, int packageType, String regionNameCH) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("LOCATION_NAME", regionNameCH);
            event.put("REVIEW_TYPE", fromType);
            event.put("DATA_PLAN_ID", String.valueOf(packageId));
            // The key is spelled DATA_PLAN_NANE, and the same spelling recurs in the plan and
            // order events; the analytics side matches on the literal key.
            event.put("DATA_PLAN_NANE", packageName);
            event.put("DATA_PLAN_TYPE", String.valueOf(packageType));
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010005", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendPackageDetailView: " + e);
        }
    }

    /**
     * @param isLogin
     * @param pkg
     */
    public static void sendBuyButtonClick(Context context, boolean isLogin, PlanModel pkg) {
        // A null plan sends nothing, because every plan field below depends on it.
        if (pkg == null) {
            return;
        }
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // The network label is read when the buy button is reported, using the priority order
            // of getCurrentNetworkType.
            event.put("BUY_NETWORK_TYPE", getCurrentNetworkType(context));
            // The first put writes "true" or "false". The if/else replaces it with "1" or "0", and
            // the key keeps its position from this first insertion.
            event.put("IF_LOGIN", String.valueOf(isLogin));
            if (isLogin) {
                event.put("IF_LOGIN", String.valueOf(1));
            } else {
                event.put("IF_LOGIN", String.valueOf(0));
            }
            event.put("DATA_PLAN_ID", String.valueOf(pkg.getId()));
            event.put("DATA_PLAN_NANE", pkg.getName());
            event.put("LOCATION_NAME", pkg.getLocationName());
            getBaseMessage(context, event);
            // Renames the base MCC pair to BUY_MCC in the same way sendAppStartupMessage does for
            // STARTUP_MCC.
            event.put("BUY_MCC", event.get("MCC"));
            event.remove("MCC");
            HiAnalyticsManager.getInstance(context).onEvent("885501010006", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendBuyButtonClick: " + e);
        }
    }

    /**
     * @param status
     * @param orderNo
     * @param ifSeed
     */
    public static void sendPayResult(Context context, String status, String orderNo, boolean ifSeed, PlanModel pkg) {
        // A null plan returns before any map is built, so no pay result is reported at all.
        if (pkg == null) {
            return;
        }
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("PAY_RESULT", status);
            // TextUtils.equals also handles a null status, but the startsWith on the next line
            // would throw on null. That exception is caught and logged, so a null status sends no
            // event.
            event.put("PAY_SUCCESS", TextUtils.equals(PAY_RESULT_SUCCESS, status) ? "1" : "0");
            // A prefix match, so "FAIL_TIMEOUT" gives PAY_RESULT "FAIL_TIMEOUT", PAY_SUCCESS "0",
            // PAY_FAIL "1" and PAY_CANCEL "0". An unrecognised status sets all three flags to "0".
            event.put("PAY_FAIL", status.startsWith(PAY_RESULT_FAIL) ? "1" : "0");
            event.put("PAY_CANCEL", TextUtils.equals(PAY_RESULT_CANCEL, status) ? "1" : "0");
            event.put("ORDER_NO", orderNo);
            event.put("LOCATION_NAME", pkg.getLocationName());
            event.put("PAY_AMOUNT", String.valueOf(pkg.getPrice()));
            event.put("DATA_PLAN_ID", String.valueOf(pkg.getId()));
            // The name joins location and plan with one space, so "Japan" and "5GB" become "Japan
            // 5GB". A null part is formatted as the text "null".
            event.put("DATA_PLAN_NANE", String.format("%s %s", pkg.getLocationName(), pkg.getName()));
            event.put("IF_SEED", ifSeed ? "1" : "0");

            event.put("id", AIOPS_ID);
            event.put("t", TimeUtil.getNowStandardDateTime());
            event.put("p", ROAMING);
            event.put("s", GLOBAL_TOUR);
            event.put("EVENT_ID", "885501010007");
            // getBaseMessage runs after the common block, so MCC is kept here, unlike the
            // activation and disable reports.
            getBaseMessage(context, event);

            HiAnalyticsManager.getInstance(context).onEvent("885501010007", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendPayResult: " + e);
        }
    }

    /***
     *支付成功跳转
     *
     * @param orderNo
     * @param clickType
     */
    public static void sendPaySuccessClick(Context context, String orderNo, String clickType) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("ORDER_NO", orderNo);
            event.put("CLICK_TYPE", clickType);

            // AUTO_STATUS reflects the notification preference read at click time, not at payment
            // time.
            if (PrefSettings.get(context).isNotificationAutoEnableArrive()) {
                event.put("AUTO_STATUS", HonorHAUtil.AUTO_STATUS_OPEN);
            } else {
                event.put("AUTO_STATUS", HonorHAUtil.AUTO_STATUS_CLOSE);
            }
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010008", event);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendPaySuccessClick: " + e);
        }
    }

    /***
     *启用预置网络弹窗的点击
     *
     * @param autoType
     */
    public static void sendEnablePilotDialogClick(Context context, boolean autoType) {
        try {
            LinkedHashMap<String, String> data = new LinkedHashMap<>();
            // A true argument is sent as CLICK_TYPE "1", false as "0".
            data.put("CLICK_TYPE", autoType ? "1" : "0");
            getBaseMessage(context, data);
            HiAnalyticsManager.getInstance(context).onEvent("885501010034", data, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendEnablePilotDialogClick: " + e);
        }

    }

    /***
     *启用预置网络弹窗的展示
     *
     */
    public static void sendEnablePilotDialogShow(Context context) {
        try {
            LinkedHashMap<String, String> data = new LinkedHashMap<>();
            // This event carries only the base fields, with no event-specific keys.
            getBaseMessage(context, data);
            HiAnalyticsManager.getInstance(context).onEvent("885501010033", data, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "sendEnablePilotDialogShow: " + e);
        }

    }

    /***
     *禁用日志成功或者失败
     *
     * @param orderNo
     * @param activeCode
     * @param packageName
     * @param packageId
     * @param pkType
     * @param suspendType
     * @param result
     * @param errCode
     * @param actived
     */
    public static void reportOrderDisableResult(Context context, String orderNo, String activeCode, String packageName, int packageId,
                                                String pkType, String suspendType, String result, String errCode, boolean actived, boolean actived2,
                                                boolean isRoaming, boolean isRoaming2, int slotId) {
        try {
            LinkedHashMap<String, String> data = new LinkedHashMap<>();
            data.put("ORDER_NO", orderNo);
            data.put("LOCATION_NAME", packageName);
            data.put("DATA_PLAN_ID", String.valueOf(packageId));
            data.put("DATA_PLAN_NANE", pkType);
            data.put("SUSPEND_TYPE", suspendType);
            // SUSPEND_MCC carries activeCode, while the base MCC pair is removed further down, so
            // this is the only MCC value the event sends.
            data.put("SUSPEND_MCC", activeCode);
            // Only an exact SUCCESS result gives "1"; any other string, including null, gives "0".
            data.put("SUSPEND_RESULT", TextUtils.equals(PAY_RESULT_SUCCESS, result) ? "1" : "0");
            data.put("FAIL_REASON", errCode);//禁用失败原因
            data.put("SIM1_STATUS", actived ? "1" : "0");
            data.put("SIM2_STATUS", actived2 ? "1" : "0");
            data.put("SIM1_ROAMING_STATUS", isRoaming ? "1" : "0");
            data.put("SIM2_ROAMING_STATUS", isRoaming2 ? "1" : "0");
            // slotId is sent as its decimal string under R_DATA_SLOTID.
            data.put("R_DATA_SLOTID", String.valueOf(slotId));

            data.put("id", AIOPS_ID);
            data.put("t", TimeUtil.getNowStandardDateTime());
            data.put("p", ROAMING);
            data.put("s", GLOBAL_TOUR);
            data.put("EVENT_ID", "885501010010");

            // getBaseMessage must run before the removal below. Otherwise it would put MCC back
            // into the map.
            getBaseMessage(context, data);

            data.remove("MCC");
            HiAnalyticsManager.getInstance(context).onEvent("885501010010", data, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "reportOrderDisableResult: " + e);
        }
    }

    /**
     * 上报收到的mcc、两张sim卡的mccmnc以及sim卡数量
     *
     * @param notifyMcc
     * @param simCount
     * @param status
     */
    public static void reportReceiveMccResult(Context context, String notifyMcc, int simCount, boolean status) {
        try {
            LinkedHashMap<String, String> data = new LinkedHashMap<>();
            // The network operators for slots 0 and 1 are read once and used twice: as this
            // event's MCC pair and as the SIM1 and SIM2 MCCMNC fields.
            String mcc1 = TelephonyUtil.getNetworkOperator(context, 0);
            String mcc2 = TelephonyUtil.getNetworkOperator(context, 1);
            // The three-argument getBaseMessage replaces the usual getCurrentMcc pair with these
            // operator strings, for example "46001,23415". A null operator is formatted as "null".
            getBaseMessage(context, data, String.format("%s,%s", mcc1, mcc2));
            data.put("NOTIFY_MCC", notifyMcc);
            data.put("SIM_COUNT", String.valueOf(simCount));
            data.put("SIM1_MCCMNC", mcc1);
            data.put("SIM2_MCCMNC", mcc2);
            data.put("IF_MACTH", status ? "1" : "0");
            // Put after getBaseMessage, so it replaces the shared startup source with MCC in this
            // event only; the static U_FROM is not changed.
            data.put("U_FROM", "MCC");

            data.put("id", AIOPS_ID);
            data.put("t", TimeUtil.getNowStandardDateTime());
            data.put("p", ROAMING);
            data.put("s", GLOBAL_TOUR);
            data.put("EVENT_ID", "885501010030");

            HiAnalyticsManager.getInstance(context).onEvent("885501010030", data, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "reportReceiveMccResult: " + e);
        }
    }

    /**
     * 网络检测
     *
     * @param orderNo
     * @param imsi
     * @param isWlan
     * @param netType
     * @param carrier
     * @param vPlmn
     * @param isVsimRoaming
     * @param isVsimData
     * @param vsimDbm
     * @param vsimAsuLevel
     * @param vsimSinr
     * @param testResult
     * @param pingTest
     */
    public static void reportOrderUseNetCheck(Context context, String orderNo, String imsi, boolean isWlan,
                                              String netType, String carrier, String vPlmn, boolean isVsimRoaming,
                                              boolean isVsimData, int slotId, String vsimDbm,
                                              String vsimAsuLevel, String vsimSinr, boolean testResult, String pingTest) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("ORDER_NO", orderNo);
            event.put("IMSI", imsi);
            event.put("IF_WLAN", isWlan ? "1" : "0");
            event.put("NET_TYPE", netType);
            event.put("CARRIER", carrier);
            event.put("V_PLMN", vPlmn);

            event.put("VSIM_ROAMING_STATUS", isVsimRoaming ? "1" : "0");
            event.put("VSIM_DATA_STATUS", isVsimData ? "1" : "0");
            // slotId is sent as its decimal string under V_DATA_SLOTID.
            event.put("V_DATA_SLOTID", String.valueOf(slotId));

            // The signal readings arrive as strings and are forwarded without parsing.
            event.put("VSIM_DBM", vsimDbm);
            event.put("VSIM_ASULEVEL", vsimAsuLevel);
            event.put("VSIM_SINR", vsimSinr);
            event.put("TEST_RESULT", testResult ? "1" : "0");
            event.put("PING_TEST", pingTest);

            event.put("id", AIOPS_ID);
            event.put("t", TimeUtil.getNowStandardDateTime());
            event.put("p", ROAMING);
            event.put("s", GLOBAL_TOUR);
            event.put("EVENT_ID", "885501010031");
            // getBaseMessage runs last and MCC is kept. Any base key name reused above would be
            // overwritten by the base value.
            getBaseMessage(context, event);

            HiAnalyticsManager.getInstance(context).onEvent("885501010031", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "reportOrderUseNetCheck: " + e);
        }
    }

    /***
     *virtualSimAttachNetworkSuccess
     *
     * @param orderNo
     * @param imsi
     * @param attachResult
     */
    public static void reportVsimAttachNetworkResult(Context context, String orderNo, String locationName, int locationId, int dataPlanId,
                                                     String dataPlanName, String activateType, String imsi, String setPlmn, int slotId, String attachResult,
                                                     long psInServiceTime, long csInServiceTime, long lteInServiceTime, long dataInServiceTime,
                                                     long attachTime, String rejectErrorCode, int registrationState, int rejectCause, String netType,
                                                     String carrier, boolean isRoaming, boolean isDataNet, boolean isWlan, String pingTest, int countSum) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("id", AIOPS_ID);
            event.put("t", TimeUtil.getNowStandardDateTime());
            event.put("p", ROAMING);
            event.put("s", GLOBAL_TOUR);
            event.put("EVENT_ID", "885501010026");
            event.put("IMSI", imsi);
            event.put("ORDER_NO", orderNo);
            event.put("LOCATION_NAME", locationName);
            event.put("LOCATION_ID", String.valueOf(locationId));
            event.put("DATA_PLAN_ID", String.valueOf(dataPlanId));
            event.put("DATA_PLAN_NANE", dataPlanName);
            event.put("ACTIVATE_TYPE", activateType);
            event.put("SET_PLMN", setPlmn);
            event.put("SLOTID", String.valueOf(slotId));
            // Only an exact SUCCESS attach result gives "1"; anything else, including null, gives
            // "0".
            event.put("ATTACH_RESULT", TextUtils.equals(PAY_RESULT_SUCCESS, attachResult) ? "1" : "0");
            // Service times and the attach time are written as decimal strings of the longs, with
            // no unit conversion.
            event.put("ps_in_service_time", String.valueOf(psInServiceTime));
            event.put("cs_in_service_time", String.valueOf(csInServiceTime));
            event.put("lte_in_service_time", String.valueOf(lteInServiceTime));
            event.put("data_in_service_time", String.valueOf(dataInServiceTime));
            event.put("attach_time", String.valueOf(attachTime));
            event.put("rejectErrorCode", rejectErrorCode);
            event.put("registrationState", String.valueOf(registrationState));
            event.put("rejectCause", String.valueOf(rejectCause));
            event.put("NET_TYPE", netType);
            event.put("CARRIER", carrier);
            event.put("ROAMING_STATUS", isRoaming ? "1" : "0");
            event.put("DATA_STATUS", isDataNet ? "1" : "0");
            event.put("PING_TEST", pingTest);

            event.put("IF_WLAN", isWlan ? "1" : "0");
            // countSum is sent as its decimal string under RETRY_COUNT.
            event.put("RETRY_COUNT", String.valueOf(countSum));
            // Base fields are added last and MCC stays in this event, unlike the enable and
            // disable reports.
            getBaseMessage(context, event);
            HiAnalyticsManager.getInstance(context).onEvent("885501010026", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "reportVsimAttachNetworkResult: " + e);
        }
    }

    /***
     *激活二次日志
     *
     * @param orderNo
     * @param activateType
     * @param isFirst
     * @param netResult
     * @param errorCode
     * @param actived
     * @param actived2
     * @param isRoaming
     * @param isRoaming2
     * @param slotId
     * @param isDataNet
     * @param isDataNet2
     * @param slotId2
     * @param attachSlotId
     * @param loadTime
     */
    public static void reportOrderEnablingResult(Context context, String orderNo, String activateType, boolean isFirst, boolean netResult, String errorCode,
                                                 boolean actived, boolean actived2, boolean isRoaming, boolean isRoaming2, int slotId,
                                                 boolean isDataNet, boolean isDataNet2, int slotId2, int attachSlotId, long loadTime) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            event.put("ORDER_NO", orderNo);
            event.put("ACTIVATE_TYPE", activateType);//激活方式
            // The key is spelled IF_FISTR, here and in reportOrderEnableResult.
            event.put("IF_FISTR", isFirst ? "1" : "0");
            event.put("ACTIVATE_RESULT", netResult ? "1" : "0");
            event.put("FAIL_REASON", errorCode);//激活失败原因
            event.put("SIM1_STATUS", actived ? "1" : "0");//sim1状态，激活（1）或未激活（0）
            event.put("SIM2_STATUS", actived2 ? "1" : "0");//sim2状态，激活（1）或未激活（0）
            event.put("SIM1_ROAMING_STATUS", isRoaming ? "1" : "0");//sim1的漫游状态
            event.put("SIM2_ROAMING_STATUS", isRoaming2 ? "1" : "0");
            event.put("O_DATA_SLOTID", String.valueOf(slotId));
            // VSIM_ROAMING_STATUS takes isDataNet and VSIM_DATA_STATUS takes isDataNet2, as
            // written; the same mapping appears in the enable and pilot reports.
            event.put("VSIM_ROAMING_STATUS", isDataNet ? "1" : "0");
            event.put("VSIM_DATA_STATUS", isDataNet2 ? "1" : "0");
            event.put("V_DATA_SLOTID", String.valueOf(slotId2));
            event.put("SLOTID", String.valueOf(attachSlotId));
            event.put("LOAD_TIME", String.valueOf(loadTime));
            // 关键事件添加aiops公共参数
            event.put("id", AIOPS_ID);
            event.put("t", TimeUtil.getNowStandardDateTime());
            event.put("p", ROAMING);
            event.put("s", GLOBAL_TOUR);
            event.put("EVENT_ID", "885501010032");
            // As in the disable report, the base fields are added and then MCC is removed, so the
            // event keeps every base key except MCC.
            getBaseMessage(context, event);
            event.remove("MCC");

            HiAnalyticsManager.getInstance(context).onEvent("885501010032", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "reportOrderEnablingResult: " + e);
        }
    }

    /***
     *激活日志
     *
     * @param orderNo
     * @param activeCode
     * @param packageName
     * @param packageId
     * @param pkFlag
     * @param pkType
     * @param activateType
     * @param isFirst
     * @param result
     * @param errorCode
     * @param startTime
     * @param actived
     * @param actived2
     * @param isRoaming
     * @param isRoaming2
     * @param slotId
     * @param isDataNet
     * @param isDataNet2
     * @param slotId2
     * @param attachSlotId
     */
    public static void reportOrderEnableResult(Context context, String orderNo, String activeCode, String packageName, int packageId,
                                               int pkFlag, String pkType, String activateType, boolean isFirst, String result, String errorCode, long startTime,
                                               String netType, String cdma, boolean actived, boolean actived2, boolean isRoaming, boolean isRoaming2,
                                               int slotId, boolean isDataNet, boolean isDataNet2, int slotId2, int attachSlotId) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();

            event.put("ORDER_NO", orderNo);
            event.put("ACTIVATE_MCC", activeCode);
            event.put("LOCATION_NAME", packageName);
            // LOCATION_ID takes packageId, and DATA_PLAN_ID takes pkFlag.
            event.put("LOCATION_ID", String.valueOf(packageId));
            event.put("DATA_PLAN_ID", String.valueOf(pkFlag));
            event.put("DATA_PLAN_NANE", pkType);

            event.put("ACTIVATE_TYPE", activateType);
            event.put("IF_FISTR", isFirst ? "1" : "0");
            // ACTIVATE_RESULT is "1" only for an exact SUCCESS result string.
            event.put("ACTIVATE_RESULT", TextUtils.equals(PAY_RESULT_SUCCESS, result) ? "1" : "0");
            event.put("FAIL_REASON", errorCode);
            // startTime is sent unchanged as a decimal string under ACTIVATE_TIME.
            event.put("ACTIVATE_TIME", String.valueOf(startTime));
            event.put("NET_TYPE", netType);
            event.put("CARRIER", cdma);
            event.put("SIM1_STATUS", actived ? "1" : "0");

            event.put("SIM2_STATUS", actived2 ? "1" : "0");
            event.put("SIM1_ROAMING_STATUS", isRoaming ? "1" : "0");
            event.put("SIM2_ROAMING_STATUS", isRoaming2 ? "1" : "0");
            event.put("O_DATA_SLOTID", String.valueOf(slotId));
            event.put("VSIM_ROAMING_STATUS", isDataNet ? "1" : "0");
            event.put("VSIM_DATA_STATUS", isDataNet2 ? "1" : "0");
            event.put("V_DATA_SLOTID", String.valueOf(slotId2));
            event.put("SLOTID", String.valueOf(attachSlotId));

            event.put("id", AIOPS_ID);
            event.put("t", TimeUtil.getNowStandardDateTime());
            event.put("p", ROAMING);
            event.put("s", GLOBAL_TOUR);
            event.put("EVENT_ID", "885501010009");
            getBaseMessage(context, event);

            // Removal after getBaseMessage drops the base MCC pair; ACTIVATE_MCC above carries
            // activeCode instead.
            event.remove("MCC");
            HiAnalyticsManager.getInstance(context).onEvent("885501010009", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "reportOrderEnableResult: " + e);
        }
    }

    /***
     * pilot TEST
     *
     * @param orderNo
     * @param pilotMcc
     * @param isSuccess
     * @param errorCode
     * @param duration
     * @param netType
     * @param type
     * @param actived
     * @param actived2
     * @param isRoaming
     * @param isRoaming2
     * @param slotId
     * @param isDataNet
     * @param isDataNet2
     * @param slotId2
     * @param attachSlotId
     */
    public static void reportPilotEnableResult(Context context, String orderNo, String pilotMcc, String isSuccess, String errorCode, long duration,
                                               String netType, String type, boolean actived, boolean actived2, boolean isRoaming, boolean isRoaming2,
                                               int slotId, boolean isDataNet, boolean isDataNet2, int slotId2, int attachSlotId) {
        try {
            LinkedHashMap<String, String> event = new LinkedHashMap<>();
            // The order number is sent under GET_FREE_ORDER, not ORDER_NO as in the paid
            // activation events.
            event.put("GET_FREE_ORDER", orderNo);
            event.put("ACTIVATE_MCC", pilotMcc);

            event.put("SIM1_STATUS", actived ? "1" : "0");
            event.put("SIM2_STATUS", actived2 ? "1" : "0");
            event.put("SLOTID", String.valueOf(attachSlotId));
            event.put("SIM1_ROAMING_STATUS", isRoaming ? "1" : "0");
            event.put("SIM2_ROAMING_STATUS", isRoaming2 ? "1" : "0");
            event.put("O_DATA_SLOTID", String.valueOf(slotId));

            // isSuccess is a string, and only an exact SUCCESS gives ACTIVATE_RESULT "1".
            event.put("ACTIVATE_RESULT", TextUtils.equals(PAY_RESULT_SUCCESS, isSuccess) ? "1" : "0");
            event.put("FAIL_REASON", errorCode);
            // duration is written as its decimal string under ACTIVATE_TIME.
            event.put("ACTIVATE_TIME", String.valueOf(duration));
            event.put("NET_TYPE", netType);
            event.put("CARRIER", type);
            event.put("VSIM_ROAMING_STATUS", isDataNet ? "1" : "0");
            event.put("VSIM_DATA_STATUS", isDataNet2 ? "1" : "0");
            event.put("V_DATA_SLOTID", String.valueOf(slotId2));

            event.put("id", AIOPS_ID);
            event.put("t", TimeUtil.getNowStandardDateTime());
            event.put("p", ROAMING);
            event.put("s", GLOBAL_TOUR);
            event.put("EVENT_ID", "885501010011");

            getBaseMessage(context, event);
            // MCC is dropped after the base fields, so ACTIVATE_MCC (pilotMcc) is the only MCC
            // value in this event.
            event.remove("MCC");
            HiAnalyticsManager.getInstance(context).onEvent("885501010011", event, true);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "reportPilotEnableResult: " + e);
        }
    }

    /**
     * Default base fields: the MCC value joins the current MCC for slots 0 and 1 with a comma.
     * "460" and "" give "460,", and a null is formatted as "null".
     */
    private static void getBaseMessage(Context context, LinkedHashMap<String, String> event) {
        getBaseMessage(context, event,
                String.format("%s,%s", TelephonyUtil.getCurrentMcc(context, 0), TelephonyUtil.getCurrentMcc(context, 1)));
    }

    /**
     * Adds the shared fields every event carries, overwriting any earlier value under the same
     * key. Because it writes into the caller's map, callers that rename or remove MCC must do so
     * after this call.
     */
    private static void getBaseMessage(Context context, LinkedHashMap<String, String> event, String mcc) {
        // The device ID is read from encrypted preferences on every call, not cached here.
        event.put("DEVICE_ID", EncryptedPrefSettings.getInstance(context).getString("reg_device_id"));
        // EVENT_TIME is the raw millisecond count as text; the common block's "t" is a separately
        // formatted time from TimeUtil.
        event.put("EVENT_TIME", String.valueOf(TimeUtil.currentTimeMillis()));
        event.put("MCC", mcc);
        event.put("APP_VERSION", PackageUtil.getVersionName(context));
        event.put("ANDROID_VERSION", Build.VERSION.RELEASE);
        // Reads the static U_FROM at call time, so the value depends on the latest
        // sendAppStartupMessage call made before this event.
        event.put("U_FROM", U_FROM);

        event.put("MODEL", Build.MODEL);
        event.put("ROM_VERSION", Build.DISPLAY);
    }

    /**
     * Picks a single label by priority: WIFI, then PRESET_NETWORK for a free order, DATA_VSIM for
     * an order, PRESET_NETWORK for pilot, then DATA_USER for mobile, else NOTNETWORK.
     */
    private static String getCurrentNetworkType(Context context) {
        if (context == null) {
            return UNKNOW;
        }
        // The application context is used for the connectivity checks, whichever context the
        // caller passed in.
        context = context.getApplicationContext();

        // This initial value is always replaced by one of the branches below.
        String type = DATA_USER;
        // Wi-Fi is checked first, so an active order or pilot still reports WIFI while Wi-Fi is
        // connected.
        if (NetworkUtil.isWifiConn(context)) {
            type = WIFI;
        } else if (LiteEngine.getInstance().isUsingFreeOrder()) {
            type = PRESET_NETWORK;
        } else if (LiteEngine.getInstance().isUsingOrder()) {
            type = DATA_VSIM;
        } else if (LiteEngine.getInstance().isUsingPilot()) {
            type = PRESET_NETWORK;
        } else {
            // Reached only when no Wi-Fi, order or pilot is active; a mobile connection gives
            // DATA_USER, otherwise NOTNETWORK.
            if (NetworkUtil.isMobileConn(context)) {
                type = DATA_USER;
            } else {
                type = NOT_NETWORK;
            }
        }
        LogUtil.i(LOG_TAG, "getCurrentNetworkType: " + type);
        return type;
    }
}
