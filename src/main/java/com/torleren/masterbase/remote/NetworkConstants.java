/*
 * Holds the request addresses as package-private static strings, so only classes in this package
 * can read them, and each stays null until init runs. init picks a main base and a real-name base
 * from the ServerType, then builds every field by appending a fixed path to a base. Only
 * REAL_NAME_RECOGNIZE uses the real-name base. init has to run before any address is read. Calling
 * it again with another ServerType rewrites every field, one assignment at a time.
 */
package com.torleren.masterbase.remote;

import androidx.annotation.NonNull;

import com.torleren.masterbase.remote.model.enums.ServerType;

public class NetworkConstants {
    private NetworkConstants() {
    }

    /**
     * Every base ends with a slash because the paths in init are appended without a leading one;
     * for example, the main base plus hello gives PING_HOME_URL.
     */
    private static final String SERVER_URL_QA = "https://api-staging.example/";

    private static final String SERVER_URL_PRODUCT = "https://api.example/";

    /**
     * The real-name bases are read only when building REAL_NAME_RECOGNIZE, and init pairs each one
     * with the main base of the same server type.
     */
    private static final String SERVICE_URL_REAL_NAME_QA = "https://realname-staging.example/";

    private static final String SERVICE_URL_REAL_NAME_PRODUCT = "https://realname.example/";

    /**
     * Non-final so that init can assign it at run time; reading any of these fields before init
     * yields null.
     */
    static String LOCATIONS_URL;
    static String SUGGESTS_URL;

    static String REGISTER_URL;

    static String GET_PROFILE_URL;

    static String ORDERS_URL;

    static String REFUND_URL;

    static String CARDPAY_URL;

    static String EXPIRE_URL;

    static String OVER_DATA_URL;

    static String ACTIVATE_URL;

    static String APPRAISE_ORDER_URL;

    static String DELETE_ORDER_URL;

    static String SUBMIT_PROBLEM_URL;

    static String UPLOAD_FEEDBACK;

    static String PREPAY_URL;

    static String PING_HOME_URL;

    static String ADVERTISEMENT_URL;

    static String POP_UP_ADVERTISEMENT_URL;

    static String RECEIVE_PROMOTION_URL;

    static String ADVERTISEMENT_V2_URL;

    static String CHECK_UPDATE_URL;

    static String SPLASH_PAGE_URL;

    static String SERVICE_CENTER_URL;

    static String UPLOADUSAGE_URL;

    static String SET_RESIDENCE_URL;

    static String SET_PILOT_USAGE_URL;

    static String UPDATE_PILOT_PROFILE_URL;

    static String GET_DEVICE_INFO_URL;

    static String GET_PROMOTION_INFO_URL;

    static String CREATE_PAYMENT_URL;

    static String EXECUTE_PAYMENT_URL;

    static String CHECK_PAY_STATUS;

    static String PAYMENT_AGENT_METHODS;

    static String GET_ACTIVITY_INFO_URL;

    static String UPDATE_PILOT_PLMN_URL;

    static String HOT_URL;

    static String GET_FREE_ORDER;

    static String ACTIVATE_FREE_ORDER;

    static String RECYCLE_FREE_ORDER;

    static String DELETE_FREE_ORDER;

    static String RECEIVE_ORDER;

    static String STAT_SOURCE_ADD;

    static String UPLOAD_STATUS;

    static String UPDATE_SYS_V1;

    static String UPDATE_SYS_V2;

    static String LOAD_HONOR_USER_INFO;

    static String HONOR_PAY_SUCCESS;

    static String HONOR_UPDATE_PUSHTOKEN;

    static String GET_REAL_NAME_INFO;

    static String REAL_NAME_RECOGNIZE;

    static String GRAY_THEME_CONFIG;

    static String UPLOAD_HA_DATA;

    static String CHECK_ORDER_SUPPORT;

    /**
     * The annotation does not check anything at run time; a null serverType makes the switch throw
     * NullPointerException before any field is assigned.
     */
    public static void init(@NonNull ServerType serverType) {
        String serverUrl;
        String serviceUrlRealName;
        switch (serverType) {
            case PRODUCT:
                serverUrl = SERVER_URL_PRODUCT;
                serviceUrlRealName = SERVICE_URL_REAL_NAME_PRODUCT;
                break;
            // Every ServerType constant other than PRODUCT selects the staging pair of bases.
            default:
                serverUrl = SERVER_URL_QA;
                serviceUrlRealName = SERVICE_URL_REAL_NAME_QA;
                break;
        }
        // Paths are appended exactly as written, with no query or leading slash. For example,
        // after init with PRODUCT, SUGGESTS_URL is the production main base followed by
        // dataPlan/suggests. Versioned and unversioned paths share the same base.
        SUGGESTS_URL = serverUrl + "dataPlan/suggests";
        REGISTER_URL = serverUrl + "device/register";
        LOCATIONS_URL = serverUrl + "dataPlan/cache/allLocations";
        ORDERS_URL = serverUrl + "v1/order/orders";
        ACTIVATE_URL = serverUrl + "v1/order/rtAccount/activate";
        CARDPAY_URL = serverUrl + "payment/process/creditCard";
        PREPAY_URL = serverUrl + "payment/purchase/prepay";
        REFUND_URL = serverUrl + "order/rtAccount/refund";
        APPRAISE_ORDER_URL = serverUrl + "support/orderAppraises";
        DELETE_ORDER_URL = serverUrl + "order/delete";
        GET_PROFILE_URL = serverUrl + "v1/order/profile/getProfileWithPB";
        EXPIRE_URL = serverUrl + "order/rtAccount/expire";
        OVER_DATA_URL = serverUrl + "v1/order/volumePlan/expire";
        SUBMIT_PROBLEM_URL = serverUrl + "support/contact";
        UPLOAD_FEEDBACK = serverUrl + "support/uploadfeedback";
        PING_HOME_URL = serverUrl + "hello";
        ADVERTISEMENT_URL = serverUrl + "advertisement/newest";
        POP_UP_ADVERTISEMENT_URL = serverUrl + "popUpAdvertisement/newest";
        ADVERTISEMENT_V2_URL = serverUrl + "v2/advertisement/homepage/getAdvertisements";
        CHECK_UPDATE_URL = serverUrl + "app/latestVersion";
        SPLASH_PAGE_URL = serverUrl + "app/splashPage";
        SERVICE_CENTER_URL = serverUrl + "v1/app/appInfo/csInfo";
        SET_PILOT_USAGE_URL = serverUrl + "v1/netlessRoaming/profile/setUsage";
        UPDATE_PILOT_PROFILE_URL = serverUrl + "v1/netlessRoaming/profile/updateResource";
        SET_RESIDENCE_URL = serverUrl + "v2/device/residence/setResidence";
        GET_DEVICE_INFO_URL = serverUrl + "v2/device/deviceInfo/getDeviceInfo";
        GET_PROMOTION_INFO_URL = serverUrl + "v2/promotion/promotionDetail/getPromotionInfo";
        GET_ACTIVITY_INFO_URL = serverUrl + "v1/promotion/activity/getActivityInfo";
        RECEIVE_PROMOTION_URL = serverUrl + "v1/promotion/promotions/receive";
        UPLOADUSAGE_URL = serverUrl + "v2/imsi/order/uploadUsage";
        UPDATE_PILOT_PLMN_URL = serverUrl + "v1/profile/config/update";
        CREATE_PAYMENT_URL = serverUrl + "v1/payment/gateway/createDataPlanPayment";
        EXECUTE_PAYMENT_URL = serverUrl + "v1/payment/gateway/executePayment";
        CHECK_PAY_STATUS = serverUrl + "order/rtAccount/checkPayStatus";
        PAYMENT_AGENT_METHODS = serverUrl + "payment/agent/methods";
        HOT_URL = serverUrl + "dataPlan/rtAccount/hot";
        GET_FREE_ORDER = serverUrl + "v1/freeOrder/profile/getFreeOrder";
        ACTIVATE_FREE_ORDER = serverUrl + "freeOrder/rtAccount/activateFreeOrder";
        RECYCLE_FREE_ORDER = serverUrl + "freeOrder/rtAccount/recycleFreeOrder";
        DELETE_FREE_ORDER = serverUrl + "freeOrder/rtAccount/deleteFreeOrder";
        RECEIVE_ORDER = serverUrl + "v2/orders/receive";
        STAT_SOURCE_ADD = serverUrl + "v2/statSource/add";
        UPLOAD_STATUS = serverUrl + "v2/event/uploadStatus";
        UPDATE_SYS_V1 = serverUrl + "v1/sys/update";
        UPDATE_SYS_V2 = serverUrl + "v2/sys/update";
        LOAD_HONOR_USER_INFO = serverUrl + "v2/user/oauth/getUserInfo";
        HONOR_PAY_SUCCESS = serverUrl + "v2/payment/honorPaySuccess";
        HONOR_UPDATE_PUSHTOKEN = serverUrl + "v2/device/updatePushToken";
        GET_REAL_NAME_INFO = serverUrl + "v2/user/realname/getList";
        // The only field built from serviceUrlRealName; after a PRODUCT init, real-name
        // recognition goes to the production real-name base while every other field uses the
        // production main base.
        REAL_NAME_RECOGNIZE = serviceUrlRealName + "v3/user/realname/recognizeEnc";
        GRAY_THEME_CONFIG = serverUrl+"v2/device/query/config";
        UPLOAD_HA_DATA = serverUrl+"v2/event/uploadEventList";
        CHECK_ORDER_SUPPORT = serverUrl+"v1/payment/gateway/prePaymentCheck";
    }
}
