package com.hihonor.iap.sdk.bean;

import androidx.annotation.Keep;

/**
 * OrderStatusCode.
 *
 */
@Keep
public class OrderStatusCode {
    // order state success
    public static final int ORDER_STATE_SUCCESS = 0;
    /**
     * Apart from 0 and -1, codes fall into bands: 800xx for account and SDK state, 801xx for the
     * service connection, 102xx to 106xx for request, app and product checks, 2000xx for payment
     * availability, and 6000xx for verification codes and cards. Codes are not listed in numeric
     * order (10200 after 10202, 200024 after 200025, 600010 after 600013), so search for a value
     * before adding one.
     */
    public static final int ORDER_STATE_FAIL = -1;

    /** request error 1002. */
    public static final int ORDER_STATE_REQUEST_ERROR = 1002;

    /** cancelled 80001. */
    public static final int ORDER_STATE_CANCEL = 80001;

    /** HNID not activated 80002. */
    public static final int ORDER_STATE_HNID_NOT_ACTIVATED = 80002;

    /** HNID not installed 80003. */
    public static final int ORDER_STATE_HNID_NOT_INSTALLED = 80003;

    /** HNID version too old 80004. */
    public static final int ORDER_STATE_HNID_TOO_OLD = 80004;

    /** The user is not login. 80005. */
    public static final int ORDER_STATE_HNID_NOT_LOGIN = 80005;

    /** error from api resp 80006. */
    public static final int ORDER_STATUS_ERROR_API_RESP = 80006;

    /** The IAP SDK version is too old. 80007. */
    public static final int ORDER_STATUS_IAP_SDK_TOO_OLD = 80007;

    /** binding error occurred. */
    public static final int ORDER_STATE_ERROR_BIND_SERVICE = 80101;

    /** disconnected from service.. */
    public static final int ORDER_STATE_ERROR_SERVICE_DISCONNECTED = 80102;

    /** time out. */
    public static final int ORDER_STATE_ERROR_SERVICE_TIME_OUT = 80103;

    /** arguments are invalid. */
    public static final int ORDER_STATE_ERROR_SERVICE_ARGUMENTS_INVALID = 80104;

    /** failed to bind to the service. */
    public static final int ORDER_STATE_ERROR_SERVICE_BINDING = 80105;

    /** service is invalid. */
    public static final int ORDER_STATE_ERROR_SERVICE_INVALID = 80106;

    /** service is disabled. */
    public static final int ORDER_STATE_ERROR_SERVICE_DISABLED = 80107;

    /** service is missing. */
    public static final int ORDER_STATE_ERROR_SERVICE_MISSING = 80108;

    /** internal error. */
    public static final int ORDER_STATE_ERROR_INTERNAL_ERROR = 80109;

    /** frequent Purchases Error. 80110. */
    public static final int ORDER_STATE_FREQUENT_PURCHASES = 80110;

    /** app error. */
    public static final int ORDER_STATE_APP_ERROR = 10201;

    /** sign is null. */
    public static final int ORDER_STATE_SIGN_NULL = 10202;

    /** app is null. */
    public static final int ORDER_STATE_APP_NULL = 10200;

    /** no app found. */
    public static final int ORDER_STATE_APP_NOT_FOUND = 10203;

    /** sign error. */
    public static final int ORDER_STATE_SIGN_ERROR = 10204;

    /** Timestamp error. */
    public static final int ORDER_STATE_TIMESTAMP_ERROR = 10205;

    /** AppName cannot be empty. */
    public static final int ORDER_STATE_APP_NAME_NULL = 10400;

    /** AppId cannot be empty. */
    public static final int ORDER_STATE_APP_ID_NULL = 10401;

    /** Package name cannot be empty. */
    public static final int ORDER_STATE_PACKAGE_NAME_NULL = 10402;

    /** AppType cannot be empty. */
    public static final int ORDER_STATE_APP_TYPE_NULL = 10403;

    /** Package name does not match. */
    public static final int ORDER_STATE_PACKAGE_NAME_ERROR = 10404;

    /** Database save failed. */
    public static final int ORDER_STATE_DATABASE_SAVE_ERROR = 10405;

    /** Product not consumed. */
    public static final int ORDER_STATE_UN_CONSUME_ERROR = 10406;

    /** Product information does not exist. */
    public static final int ORDER_STATE_PRODUCT_NOT_EXIST_ERROR = 10407;

    /** Verification failed. */
    public static final int ORDER_STATE_VERIFY_FAILED = 10408;

    /** error. */
    public static final int ORDER_STATE_ERROR = 10409;

    /** product information cannot be empty. */
    public static final int ORDER_STATE_PRODUCT_NULL = 10500;

    /** product Repeat, Please check. */
    public static final int ORDER_STATE_PRODUCT_REPEAT = 10501;

    /** parse error. */
    public static final int ORDER_STATE_PARSE_ERROR = 10300;

    /** authorization failed. */
    public static final int ORDER_STATE_AUTH_FAILURE = 10301;

    /** authorized response failed. */
    public static final int ORDER_STATE_AUTH_RESPONSE_FAILURE = 10304;

    /** response otherError. */
    public static final int ORDER_STATE_OTHER_ERROR = 10305;

    /** invalid auth header. */
    public static final int ORDER_STATE_INVALID_AUTH_HEADER = 10306;

    /** server error. */
    public static final int ORDER_STATE_UP_SERVER_ERROR = 10307;

    /** payment disabled. */
    public static final int ORDER_STATE_DISABLE_PAYMENT = 200023;

    /** account version update required. */
    public static final int ORDER_STATE_CHECK_ACCOUNT_VERSION_UPDATE = 200025;

    /** Service is offline. */
    public static final int ORDER_STATE_SERVICE_OFFLINE = 200024;

    /** captcha verification failed. */
    public static final int ORDER_STATE_VERIFY_CAPTCHA_FAIL = 600013;

    /** verify captcha rate limit exceed. */
    public static final int ORDER_STATE_CAPTCHA_RATE_LIMIT_EXCEED = 600010;

    /** The verification code has expired. */
    public static final int ORDER_STATE_CAPTCHA_EXPIRED = 600011;

    /** The verification code is locked. */
    public static final int ORDER_STATE_VERIFY_CAPTCHA_LOCK = 600012;

    /** verification code sending error. */
    public static final int ORDER_STATE_CAPTCHA_SEND_ERROR = 600014;

    /** token expired. */
    public static final int ORDER_STATE_TOKEN_EXPIRED = 600015;

    /** error input verify type. */
    public static final int ORDER_STATE_VERIFY_TYPE_INPUT_ERRORS = 600016;

    /** wrong login account. */
    public static final int ORDER_STATE_WRONG_LOGIN_ACCOUNT = 600017;

    /** query card list error. */
    public static final int ORDER_STATE_QUERY_CARD_LIST_ERROR = 600101;

    /** anti-addiction restriction 10601. */
    public static final int ORDER_STATE_ANTI_ADDICTION_10601 = 10601;

    /** anti-addiction restriction 10602. */
    public static final int ORDER_STATE_ANTI_ADDICTION_10602 = 10602;

    /** anti-addiction restriction 10603. */
    public static final int ORDER_STATE_ANTI_ADDICTION_10603 = 10603;

    /**
     * Finer codes for ORDER_STATE_ERROR_INTERNAL_ERROR (80109), formed by writing a counter after
     * its digits. The class is not static, but its constants are compile-time constants read as
     * OrderStatusCode.NetWorkErrorCode.NAME with no instance.
     */
    public class NetWorkErrorCode {
        /**
         * 80109 followed by 1 gives 801091; counters 1 to 9 give six-digit codes.
         */
        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_1 = 801091;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_2 = 801092;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_3 = 801093;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_4 = 801094;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_5 = 801095;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_6 = 801096;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_7 = 801097;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_8 = 801098;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_9 = 801099;

        /**
         * From 10 on, the counter adds two digits: 80109 followed by 10 gives 8010910. So 801099 <
         * 8010910, and a range check from 801091 to 8010923 would also match undefined values such
         * as 801100.
         */
        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_10 = 8010910;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_11 = 8010911;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_12 = 8010912;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_13 = 8010913;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_14 = 8010914;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_15 = 8010915;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_16 = 8010916;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_17 = 8010917;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_18 = 8010918;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_19 = 8010919;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_20 = 8010920;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_21 = 8010921;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_22 = 8010922;

        public static final int ORDER_STATE_ERROR_INTERNAL_ERROR_23 = 8010923;
    }
}
