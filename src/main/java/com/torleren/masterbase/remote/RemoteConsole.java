/*
 * Builds, encrypts and sends each request this client makes to its backend, then parses the JSON
 * replies into response models. Callers take the singleton from getInstance and call init once,
 * which loads agent settings and the stored registration; after that they call the endpoint
 * methods. Most endpoint methods start from getBaseJson, add their own fields, send through post
 * and finish with uploadApiResponseResult, which reports the outcome. Before sending, post asks
 * sysUpdate for a session (a client id plus an AES key, cached in mSysResponse until it expires),
 * then sends the body either plain or AES-wrapped according to noEncryptUrl and decrypts the reply
 * the same way. sysUpdateReal sets up that session through an RSA exchange, and while pilot mode
 * is active post drops every endpoint except a short allowed list.
 */
package com.torleren.masterbase.remote;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.rts.Rts;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.EncryptedPrefSettings;
import com.torleren.masterbase.lite.util.FileUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.HttpUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.StatisticsUtil;
import com.torleren.masterbase.lite.util.TextUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.encrypt.AESUtil;
import com.torleren.masterbase.remote.encrypt.RSAUtil;
import com.torleren.masterbase.remote.model.ActivateResponse;
import com.torleren.masterbase.remote.model.ActivityInfoResponse;
import com.torleren.masterbase.remote.model.AdvertisementResponse;
import com.torleren.masterbase.remote.model.AnalyticsOrderModel;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.DeleteFreeOrderResponse;
import com.torleren.masterbase.remote.model.DeviceConfigResponse;
import com.torleren.masterbase.remote.model.DeviceInfoResponse;
import com.torleren.masterbase.remote.model.DotDataModel;
import com.torleren.masterbase.remote.model.EventModel;
import com.torleren.masterbase.remote.model.EventStatSource;
import com.torleren.masterbase.remote.model.ExecutePaymentResponse;
import com.torleren.masterbase.remote.model.FreeOrderResponse;
import com.torleren.masterbase.remote.model.GetProfileResponse;
import com.torleren.masterbase.remote.model.HonorPaySuccessResponse;
import com.torleren.masterbase.remote.model.HonorUserInfoResponse;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.LocationsResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrderStatusResponse;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.PayStatusResponse;
import com.torleren.masterbase.remote.model.PaymentMethodsResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.PlansResponse;
import com.torleren.masterbase.remote.model.PopUpAdvertisementResponse;
import com.torleren.masterbase.remote.model.PromotionInfoResponse;
import com.torleren.masterbase.remote.model.ReceiveOrderResponse;
import com.torleren.masterbase.remote.model.ReceivePromotionPlanResponse;
import com.torleren.masterbase.remote.model.RegisterResponse;
import com.torleren.masterbase.remote.model.ServiceCenterResponse;
import com.torleren.masterbase.remote.model.SetPilotUsageResponse;
import com.torleren.masterbase.remote.model.SetResidenceResponse;
import com.torleren.masterbase.remote.model.SplashPageResponse;
import com.torleren.masterbase.remote.model.SysResponse;
import com.torleren.masterbase.remote.model.UpdatePilotPlmnResponse;
import com.torleren.masterbase.remote.model.UpdatePilotProfileResponse;
import com.torleren.masterbase.remote.model.UpdateVersionResponse;
import com.torleren.masterbase.remote.model.UsageModel;
import com.torleren.masterbase.remote.model.enums.PayMethod;
import com.torleren.masterbase.remote.model.enums.ServerType;
import com.torleren.masterbase.remote.util.HonorHAUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All callers share one set of mutable agent, login and session fields. Only sysUpdate is
 * synchronized, so the remaining fields are read and written without a lock.
 */
public class RemoteConsole {

    private static final String LOG_TAG = "RemoteConsole";

    /**
     * Timeout argument that pingHome passes to HttpUtil.post; post itself passes 0 in the numeric
     * slot of its own HttpUtil call.
     */
    private static final int TIME_OUT_PING = 3000;
    /**
     * Fixed payMethod code sent by checkOrderIsSupport. createPayment and prepay take their code
     * from the PayMethod argument instead.
     */
    private static final int PAYMENT_METHOD_HONOR = 25;
    /**
     * encryptionMode value sent with getFreeOrder and getProfile requests.
     */
    private static final int RKB_ENCRYPTION = 5;
    private static final int TEE_ENCRYPTION = 6;
    /**
     * Agent id placed in every base request and register body. uploadStatSource can put a
     * different id inside its content object.
     */
    private int agentId;
    /**
     * Init token. It is sent as initToken in register bodies, and in base bodies while no login is
     * stored. init replaces it only when given a non-empty value.
     */
    private String redteaToken;
    /**
     * Channel key given to HttpUtil by init. sysUpdateReal and sysUpdate later overwrite
     * HttpUtil's copy with salt-based keys, but this field keeps the value from init.
     */
    private String redteaChannelKey;
    /**
     * Assigned at the end of init and used for preferences, resources, statistics and HTTP calls,
     * so the endpoint methods rely on init having run.
     */
    private Context context;
    /**
     * Registration values, loaded from encrypted preferences in init or replaced by
     * setRegisterInfo. deviceId and token together decide isLogin; uid is only sent along.
     */
    private String deviceId = null;
    private String token = null;
    private String uid = null;
    /**
     * Last session returned by sysUpdateReal. sysUpdate reads it as a cache, and sysUpdateReal
     * reads it to send the previous client id and key hash. After a failed exchange it can hold
     * null or an unsuccessful result, which forces a new exchange on the next request.
     */
    private SysResponse mSysResponse;

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile RemoteConsole remoteConsole;

    private RemoteConsole() {
    }

    /**
     * Double-checked locking. The first null check keeps later calls free of the lock. The second
     * check, inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static RemoteConsole getInstance() {
        if (remoteConsole == null) {
            synchronized (RemoteConsole.class) {
                if (remoteConsole == null) {
                    remoteConsole = new RemoteConsole();
                }
            }
        }
        return remoteConsole;
    }

    /**
     * Stores agent settings, selects the server set through NetworkConstants.init and restores the
     * saved registration. An empty or null token or channel key leaves the earlier field value in
     * place, so a later init call can change agentId and server type without passing them again.
     * Returns this so calls can be chained onto getInstance.
     */
    public RemoteConsole init(@NonNull Context context,
                              int agentId,
                              @NonNull ServerType type,
                              @Nullable String redteaToken,
                              @Nullable String redteaChannelKey) {
        this.agentId = agentId;
        if (!TextUtils.isEmpty(redteaToken)) {
            this.redteaToken = redteaToken;
        }
        if (!TextUtils.isEmpty(redteaChannelKey)) {
            this.redteaChannelKey = redteaChannelKey;
        }
        // Checks that Rts exposes both named native methods. If either is missing, the next block
        // rewrites the token and channel key by replacing single characters before either value is
        // used.
        boolean hasInit = ValidationUtil.isValidNativeMethod(Rts.class, "init");
        boolean hasGetAppRts3 = ValidationUtil.isValidNativeMethod(Rts.class, "getAppRts3");
        if (!(hasInit && hasGetAppRts3)) {
            this.redteaToken = this.redteaToken.replace("j", "I");
            this.redteaChannelKey = this.redteaChannelKey.replace("W", "V");
        }
        // Must run before any request, because post and every endpoint method take their URLs from
        // NetworkConstants.
        NetworkConstants.init(type);
        HttpUtil.setRedteaChannelKey(this.redteaChannelKey);
        // Restores the registration saved under reg_device_id, reg_token and reg_uid, so a login
        // survives a restart. isLogin then depends on what these getters return.
        EncryptedPrefSettings settings = EncryptedPrefSettings.getInstance(context);
        deviceId = settings.getString("reg_device_id");
        token = settings.getString("reg_token");
        uid = settings.getString("reg_uid");
        this.context = context;
        return this;
    }

    /**
     * Replaces only the in-memory registration. It writes nothing to preferences, and init reads
     * only from preferences, so the values last beyond this process only if they are saved
     * elsewhere.
     */
    public void setRegisterInfo(@NonNull String deviceId, @NonNull String token, @NonNull String uid) {
        this.deviceId = deviceId;
        this.token = token;
        this.uid = uid;
    }

    /**
     * Returns null when needLogin is true and no login is stored; every caller treats that as a
     * reason to skip its request. Otherwise the object holds agentId and residence. A logged-in
     * device adds token, deviceId and uid; any other device sends the init token with those three
     * set to empty strings. For example, with deviceId set but token empty, isLogin is false, so
     * the body carries initToken and three empty fields.
     */
    @Nullable
    public JSONObject getBaseJson(boolean needLogin) {
        if (needLogin && !isLogin()) {
            return null;
        }
        // Read fresh from LiteEngine's preferences for each request, and also handed to the
        // statistics helper below.
        String residence = LiteEngine.getInstance().getPrefSettings().getCountryCode();
        JSONObject object = new JSONObject();
        try {
            object.put("agentId", agentId);
            object.put("residence", residence);
            if (isLogin()) {
                object.put("token", token);
                object.put("deviceId", deviceId);
                object.put("uid", uid);
            } else {
                object.put("initToken", redteaToken);
                object.put("token", "");
                object.put("deviceId", "");
                object.put("uid", "");
            }
            // Adds the statistics fields last. A JSONException raised anywhere in this block
            // returns null, which callers treat like a missing login.
            StatisticsUtil.appendStatisticsParams(context, object, residence);
            return object;
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "getBaseJson: ", e);
            return null;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Builds the nested register body: initToken at the top, a device object holding imei, brand,
     * model, residence and an os object, an app object holding the version, then agentId. clientId
     * is included only when non-empty. Unlike getBaseJson, it never carries token, deviceId or
     * uid. Returns null on a JSONException.
     */
    private JSONObject getRegisterParameters(@NonNull Context context,
                                             @Nullable String clientId,
                                             @NonNull String appVersion,
                                             @NonNull String imei) {
        String residence = LiteEngine.getInstance().getPrefSettings().getCountryCode();
        JSONObject object = new JSONObject();
        try {
            object.put("initToken", redteaToken);
            JSONObject device = new JSONObject();
            device.put("imei", imei);
            device.put("brand", Build.BRAND);
            device.put("model", Build.MODEL);
            device.put("residence", residence);
            JSONObject os = new JSONObject();
            os.put("name", "ANDROID");
            os.put("version", Build.VERSION.RELEASE);
            device.put("os", os);
            object.put("device", device);
            JSONObject app = new JSONObject();
            app.put("version", appVersion);
            object.put("app", app);
            object.put("agentId", agentId);
            if (!TextUtils.isEmpty(clientId)) {
                object.put("clientId", clientId);
            }
            StatisticsUtil.appendStatisticsParams(context, object, residence);
            return object;
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "getRegisterParameters: ", e);
            return null;
        }
    }

    /**
     * Sends the register body and parses the reply. The register endpoint is on the pilot allowed
     * list and not in noEncryptUrl, so it always goes out AES-wrapped. Keeping the returned
     * identity is left to the caller, for example through setRegisterInfo.
     */
    @Nullable
    public RegisterResponse registerDevice(@NonNull Context context,
                                           @Nullable String clientId,
                                           @NonNull String appVersion,
                                           @NonNull String imei) {
        JSONObject registerParameters = getRegisterParameters(context, clientId, appVersion, imei);
        RegisterResponse response = GsonUtil.fromJson(post(NetworkConstants.REGISTER_URL, registerParameters), RegisterResponse.class);
        uploadApiResponseResult(NetworkConstants.REGISTER_URL, response);
        return response;
    }

    /**
     * Common transport for most endpoints. It returns the decrypted or plain reply text, or an
     * empty string when the request is filtered out or cannot be prepared. Callers pass that
     * string straight to GsonUtil, so an empty string comes back to them as whatever GsonUtil
     * produces for empty input.
     */
    public String post(@NonNull String url, @NonNull JSONObject requestJson) {
        if (LiteEngine.getInstance().isUsingPilot()) {
            // only some uri should request when using pilot
            if (!(NetworkConstants.REGISTER_URL.equals(url)
                    || NetworkConstants.GET_FREE_ORDER.equals(url)
                    || NetworkConstants.ORDERS_URL.equals(url)
                    || NetworkConstants.ACTIVATE_URL.equals(url)
                    || NetworkConstants.ACTIVATE_FREE_ORDER.equals(url)
                    || NetworkConstants.RECYCLE_FREE_ORDER.equals(url)
                    || NetworkConstants.GET_PROFILE_URL.equals(url))) {
                // ignore the request
                LogUtil.i(LOG_TAG, "is using pilot, ignore request:" + url);
                return "";
            }
        }

        // A session is fetched, or taken from the cache, before every request. Without a
        // successful one nothing is sent.
        SysResponse sysUpdateResponse = sysUpdate(NetworkConstants.UPDATE_SYS_V1);
        if (sysUpdateResponse == null || !sysUpdateResponse.success) {
            return "";
        }
        String response = null;
        // Plain endpoints pass requestJson in both body positions. Encrypted ones send a {"d":
        // Base64 ciphertext} object and pass requestJson only in the first position.
        if (noEncryptUrl(url)) {
            response = HttpUtil.post(url, requestJson, requestJson, false, sysUpdateResponse.getClientId(),
                    sysUpdateResponse.getAesKey(), 0, context);
        } else {
            // Uses the key from this call's sysUpdate result rather than reading mSysResponse
            // again, so one request is encrypted and decrypted with the same key even if another
            // thread refreshes the session in between.
            JSONObject encryptJson = getAESEncryptJson(url, requestJson, sysUpdateResponse.getAesKey());
            if (encryptJson == null) {
                return "";
            }
            String httpPost = HttpUtil.post(url, requestJson, encryptJson, true, sysUpdateResponse.getClientId(),
                    sysUpdateResponse.getAesKey(), 0, context);
            // If decoding or decryption fails, getAESDecryptData returns the raw reply text, so a
            // plain error body still reaches the parser.
            response = getAESDecryptData(url, httpPost, sysUpdateResponse.getAesKey());
        }
        // Logs a short success/errorCode/errorMsg summary built by getResponseResult, unless
        // warn-level logging makes it return the whole body.
        LogUtil.s(LOG_TAG, "response url:" + url + "\nresponse:" + getResponseResult(response));
        return response;
    }

    /**
     * Asks whether count plans at amount can be bought with the fixed payMethod code; requires
     * login. A JSONException while filling the fields is rethrown as RuntimeException instead of
     * returning null.
     */
    public BaseResponse checkOrderIsSupport(int num, int amount, int dataPlanId) {
        BaseResponse baseResponse = null;
        JSONObject jsonObject = getBaseJson(true);

        if (jsonObject == null) {
            return null;
        }
        try {
            jsonObject.put("amount", amount);
            jsonObject.put("dataPlanId", dataPlanId);
            jsonObject.put("count", num);
            jsonObject.put("payMethod", PAYMENT_METHOD_HONOR);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        baseResponse = GsonUtil.fromJson(post(NetworkConstants.CHECK_ORDER_SUPPORT, jsonObject), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.CHECK_ORDER_SUPPORT, baseResponse);
        return baseResponse;
    }

    @Nullable
    public LocationsResponse loadAllLocations() {
        JSONObject jsonObject = getBaseJson(false);
        if (jsonObject == null) {
            return null;
        }
        try {
            // The flag arrays are parsed from RemoteConfiguration strings. A malformed string
            // throws JSONException and the method returns null. romVersionFlag is sent only here,
            // not by loadHotLocations.
            JSONArray locationFlag = new JSONArray(RemoteConfiguration.locationFlag);
            JSONArray dataPlanTypeFlag = new JSONArray(RemoteConfiguration.dataPlanTypeFlag);
            int romVersionFlag = LiteEngine.getInstance().getLiteController().getRomVersionFlag();
            jsonObject.put("locationFlag", locationFlag);
            jsonObject.put("dataPlanTypeFlag", dataPlanTypeFlag);
            jsonObject.put("romVersionFlag", romVersionFlag);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "loadAllLocations: ", e);
            return null;
        }
        LocationsResponse response = GsonUtil.fromJson(post(NetworkConstants.LOCATIONS_URL, jsonObject), LocationsResponse.class);
        // Sets every plan's currency symbol from its location before reporting and returning, so
        // the UI never sees a plan without a symbol.
        response = setDataPlanCurrencySymbol(response);
        uploadApiResponseResult(NetworkConstants.LOCATIONS_URL, response);
        return response;
    }

    /**
     * Same request as loadAllLocations but without romVersionFlag, on a plain endpoint and without
     * requiring login. A JSONException is only printed, so the request still goes out with
     * whatever fields were added before it.
     */
    public LocationsResponse loadHotLocations() {
        JSONObject jsonObject = getBaseJson(false);
        if (jsonObject == null) {
            return null;
        }
        try {
            JSONArray locationFlag = new JSONArray(RemoteConfiguration.locationFlag);
            JSONArray dataPlanTypeFlag = new JSONArray(RemoteConfiguration.dataPlanTypeFlag);
            jsonObject.put("locationFlag", locationFlag);
            jsonObject.put("dataPlanTypeFlag", dataPlanTypeFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocationsResponse response = GsonUtil.fromJson(post(NetworkConstants.HOT_URL, jsonObject), LocationsResponse.class);
        response = setDataPlanCurrencySymbol(response);
        uploadApiResponseResult(NetworkConstants.HOT_URL, response);
        return response;
    }

    /**
     * Requires login and adds no fields; this endpoint is sent unencrypted.
     */
    @Nullable
    public PlansResponse loadSuggests() {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        PlansResponse response = GsonUtil.fromJson(post(NetworkConstants.SUGGESTS_URL, jsonObject), PlansResponse.class);
        uploadApiResponseResult(NetworkConstants.SUGGESTS_URL, response);
        return response;
    }

    /**
     * Copies each order's currency symbol onto its data plan. Null orders, orders with an empty
     * symbol and orders without a plan are skipped, so in those cases the plan keeps whatever
     * symbol the server gave it. No default symbol is applied here, unlike
     * setDataPlanCurrencySymbol.
     */
    @Nullable
    public OrdersResponse loadOrders() {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        OrdersResponse response = GsonUtil.fromJson(post(NetworkConstants.ORDERS_URL, jsonObject), OrdersResponse.class);
        if (response != null) {
            List<OrderModel> orderModels = response.getOrders();
            if (orderModels != null && !orderModels.isEmpty()) {
                for (OrderModel orderModel : orderModels) {
                    if (orderModel == null) {
                        continue;
                    }
                    String currencySymbol = orderModel.getCurrencySymbol();
                    if (TextUtils.isEmpty(currencySymbol)) {
                        continue;
                    }
                    PlanModel dataPlanModel = orderModel.getDataPlan();
                    if (dataPlanModel == null) {
                        continue;
                    }
                    dataPlanModel.setCurrencySymbol(currencySymbol);
                }
            }
        }
        uploadApiResponseResult(NetworkConstants.ORDERS_URL, response);
        return response;
    }

    @Nullable
    public FreeOrderResponse getFreeOrder(String mcc, int freeOrderId) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        try {
            jsonObject.put("mcc", TextUtil.getNonNullString(mcc));
            if (freeOrderId > 0) {
                jsonObject.put("freeOrderId", freeOrderId);
            }
            jsonObject.put("encryptionMode", RKB_ENCRYPTION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FreeOrderResponse response = GsonUtil.fromJson(post(NetworkConstants.GET_FREE_ORDER, jsonObject), FreeOrderResponse.class);
        uploadApiResponseResult(NetworkConstants.GET_FREE_ORDER, response);
        return response;
    }

    /**
     * Requires login. freeOrderId is added only when positive, so a call with 0 sends the base
     * fields alone.
     */
    public DeleteFreeOrderResponse deleteFreeOrder(int freeOrderId) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        if (freeOrderId > 0) {
            try {
                jsonObject.put("freeOrderId", freeOrderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        DeleteFreeOrderResponse response = GsonUtil.fromJson(post(NetworkConstants.DELETE_FREE_ORDER, jsonObject), DeleteFreeOrderResponse.class);
        uploadApiResponseResult(NetworkConstants.DELETE_FREE_ORDER, response);
        return response;

    }

    /**
     * mcc and recycleType are always present, as non-null strings. freeOrderId and volumeUsed are
     * added only when above zero, so a usage of 0.0 is left out rather than sent as zero. This
     * endpoint stays allowed in pilot mode.
     */
    public BaseResponse recycleFreeOrder(String mcc, int freeOrderId, String recycleType, float volumeUsed) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        try {
            jsonObject.put("mcc", TextUtil.getNonNullString(mcc));
            if (freeOrderId > 0) {
                jsonObject.put("freeOrderId", freeOrderId);
            }
            jsonObject.put("recycleType", TextUtil.getNonNullString(recycleType));
            if (volumeUsed > 0) {
                jsonObject.put("volumeUsed", volumeUsed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseResponse response = GsonUtil.fromJson(post(NetworkConstants.RECYCLE_FREE_ORDER, jsonObject), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.RECYCLE_FREE_ORDER, response);
        return response;
    }

    @Nullable
    public ActivateResponse activateFreeOrder(int freeOrderId, String networkProfileRecyclePeriod) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        try {
            if (freeOrderId > 0) {
                jsonObject.put("freeOrderId", freeOrderId);
            }
            jsonObject.put("iccid", networkProfileRecyclePeriod);
            jsonObject.put("operatorName",
                    PrefSettings.get(context).getEnabledFirstOperatorName(freeOrderId));
            jsonObject.put("networkType", PrefSettings.get(context).getEnabledFirstNetworkType(freeOrderId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivateResponse response = GsonUtil.fromJson(post(NetworkConstants.ACTIVATE_FREE_ORDER, jsonObject), ActivateResponse.class);
        uploadApiResponseResult(NetworkConstants.ACTIVATE_FREE_ORDER, response);
        return response;
    }

    /**
     * Generic: the reply is parsed into whichever clazz the caller passes. A positive orderId pays
     * an existing order; otherwise amount, dataPlanId and count describe a new one. For example,
     * orderId 0, amount 500, plan 12 and count 1 sends those three fields and no orderId. mcc and
     * network are added only when non-empty. A JSONException is logged and the request still goes
     * out, and the result is not passed to uploadApiResponseResult.
     */
    public <T> T createPayment(int orderId,
                               int amount,
                               int dataPlanId,
                               int count,
                               @NonNull PayMethod method,
                               @NonNull Class<T> clazz,
                               String mcc,
                               String network) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || clazz == null) {
            return null;
        }
        try {
            if (orderId > 0) {
                jsonObject.put("orderId", orderId);
            } else {
                jsonObject.put("amount", amount);
                jsonObject.put("dataPlanId", dataPlanId);
                jsonObject.put("count", count);
            }
            jsonObject.put("sourceType", PrefSettings.get(context).getPaySource());
            if (!TextUtils.isEmpty(mcc)) {
                jsonObject.put("mcc", mcc);
            }
            if (!TextUtils.isEmpty(network)) {
                jsonObject.put("network", network);
            }
            jsonObject.put("payMethod", method.getMethod());
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "createPayment: ", e);
        }
        return GsonUtil.fromJson(post(NetworkConstants.CREATE_PAYMENT_URL, jsonObject), clazz);
    }

    /**
     * Builds the same body as createPayment plus an optional wxpayAppId, and sends it to the
     * prepay endpoint. Here a JSONException returns null without sending. As with createPayment,
     * the reply is not reported through uploadApiResponseResult.
     */
    @Nullable
    public <T> T prepay(int orderId,
                        int amount,
                        int dataPlanId,
                        int count,
                        @NonNull PayMethod method,
                        @NonNull Class<T> clazz,
                        @Nullable String mcc,
                        @Nullable String network,
                        @Nullable String wxpayAppId) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        try {
            if (orderId > 0) {
                jsonObject.put("orderId", orderId);
            } else {
                jsonObject.put("amount", amount);
                jsonObject.put("dataPlanId", dataPlanId);
                jsonObject.put("count", count);
            }
            jsonObject.put("sourceType", PrefSettings.get(context).getPaySource());
            if (!TextUtils.isEmpty(mcc)) {
                jsonObject.put("mcc", mcc);
            }
            if (!TextUtils.isEmpty(network)) {
                jsonObject.put("network", network);
            }
            jsonObject.put("payMethod", method.getMethod());
            if (!TextUtils.isEmpty(wxpayAppId)) {
                jsonObject.put("wxpayAppId", wxpayAppId);
            }
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "prepay: ", e);
            return null;
        }
        return GsonUtil.fromJson(post(NetworkConstants.PREPAY_URL, jsonObject), clazz);
    }

    /**
     * Sends the payment proof string as paymentInfo for the given order and parses an
     * ExecutePaymentResponse. A JSONException is logged and the request is still sent, and the
     * result is not reported through uploadApiResponseResult.
     */
    public ExecutePaymentResponse executePayment(int orderId, String payProofData) {
        JSONObject object = getBaseJson(true);
        if (object == null) {
            return null;
        }
        try {
            object.put("orderId", orderId);
            object.put("paymentInfo", payProofData);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "executePayment: ", e);
        }
        return GsonUtil.fromJson(post(NetworkConstants.EXECUTE_PAYMENT_URL, object), ExecutePaymentResponse.class);
    }

    /**
     * Polls the payment state of one order; requires login. A JSONException is printed and the
     * request still goes out.
     */
    @Nullable
    public PayStatusResponse checkPayStatus(int orderId) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PayStatusResponse response = GsonUtil.fromJson(post(NetworkConstants.CHECK_PAY_STATUS, jsonObject), PayStatusResponse.class);
        uploadApiResponseResult(NetworkConstants.CHECK_PAY_STATUS, response);
        return response;
    }

    /**
     * Returns null without any request when ValidationUtil rejects orderId. Operator name and
     * network type come from PrefSettings for that order. Unlike activateFreeOrder, a
     * JSONException here aborts with null.
     */
    @Nullable
    public ActivateResponse activateOrder(int orderId, String iccid) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || !ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("iccid", iccid);
            jsonObject.put("operatorName", PrefSettings.get(context).getEnabledFirstOperatorName(orderId));
            jsonObject.put("networkType", PrefSettings.get(context).getEnabledFirstNetworkType(orderId));
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "expireOrder: ", e);
            return null;
        }
        ActivateResponse response = GsonUtil.fromJson(post(NetworkConstants.ACTIVATE_URL, jsonObject), ActivateResponse.class);
        uploadApiResponseResult(NetworkConstants.ACTIVATE_URL, response);
        return response;
    }

    /**
     * Returns null locally for an order id that ValidationUtil rejects, and also when the id
     * cannot be added to the body.
     */
    @Nullable
    public OrderStatusResponse expireOrder(int orderId) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || !ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "expireOrder: ", e);
            return null;
        }
        OrderStatusResponse response = GsonUtil.fromJson(post(NetworkConstants.EXPIRE_URL, jsonObject), OrderStatusResponse.class);
        uploadApiResponseResult(NetworkConstants.EXPIRE_URL, response);
        return response;
    }

    /**
     * refundReasonType is sent under the key refundType. This endpoint is in noEncryptUrl, so the
     * body goes out as plain JSON.
     */
    @Nullable
    public OrderStatusResponse refundOrder(int orderId, String refundReasonType, String refundReason) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || !ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("refundType", refundReasonType);
            jsonObject.put("refundReason", refundReason);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "refundOrder: ", e);
            return null;
        }
        OrderStatusResponse response = GsonUtil.fromJson(post(NetworkConstants.REFUND_URL, jsonObject), OrderStatusResponse.class);
        uploadApiResponseResult(NetworkConstants.REFUND_URL, response);
        return response;
    }

    /**
     * Same guard as expireOrder: no request is made for an order id that ValidationUtil rejects.
     */
    @Nullable
    public OrderStatusResponse deleteOrder(int orderId) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || !ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "deleteOrder: ", e);
            return null;
        }
        OrderStatusResponse response = GsonUtil.fromJson(post(NetworkConstants.DELETE_ORDER_URL, jsonObject), OrderStatusResponse.class);
        uploadApiResponseResult(NetworkConstants.DELETE_ORDER_URL, response);
        return response;
    }

    /**
     * Requests the profile of a validated order, with the fixed encryptionMode value.
     * GET_PROFILE_URL is on the pilot allowed list, so this call still works in pilot mode.
     */
    @Nullable
    public GetProfileResponse getProfile(int orderId) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || !ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("encryptionMode", RKB_ENCRYPTION);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "getProfile: ", e);
            return null;
        }
        GetProfileResponse response = GsonUtil.fromJson(post(NetworkConstants.GET_PROFILE_URL, jsonObject), GetProfileResponse.class);
        uploadApiResponseResult(NetworkConstants.GET_PROFILE_URL, response);
        return response;
    }

    /**
     * badScore is sent under purchaseScore, networkScore under networkStabilityScore and
     * speedScore under internetSpeedScore. The endpoint is unencrypted.
     */
    @Nullable
    public BaseResponse appraiseOrder(int orderId, int badScore, int networkScore, int speedScore) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || !ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("purchaseScore", badScore);
            jsonObject.put("networkStabilityScore", networkScore);
            jsonObject.put("internetSpeedScore", speedScore);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "appraiseOrder: ", e);
            return null;
        }
        BaseResponse response = GsonUtil.fromJson(post(NetworkConstants.APPRAISE_ORDER_URL, jsonObject), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.APPRAISE_ORDER_URL, response);
        return response;
    }

    /**
     * Non-positive ids are only logged as a warning; the request is still sent with them.
     */
    @Nullable
    public ReceivePromotionPlanResponse receivePromotionPlan(int promotionId, int dataPlanId) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        if (promotionId <= 0 || dataPlanId <= 0) {
            LogUtil.w(LOG_TAG, "promotionId or dataPlanId invalid");
        }
        try {
            jsonObject.put("promotionId", promotionId);
            jsonObject.put("dataPlanId", dataPlanId);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "receivePromotionPlan: ", e);
        }
        ReceivePromotionPlanResponse response = GsonUtil.fromJson(post(NetworkConstants.RECEIVE_PROMOTION_URL, jsonObject), ReceivePromotionPlanResponse.class);
        uploadApiResponseResult(NetworkConstants.RECEIVE_PROMOTION_URL, response);
        return response;
    }


    /**
     * consumedData is sent as totalUsage. JSONObject.put rejects NaN or infinite values, and that
     * case lands in the catch and returns null without a request.
     */
    @Nullable
    public OrderStatusResponse expireOrderForOverData(int orderId, float consumedData) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || !ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("totalUsage", consumedData);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "expireOrderForOverData() ", e);
            return null;
        }
        OrderStatusResponse response = GsonUtil.fromJson(post(NetworkConstants.OVER_DATA_URL, jsonObject), OrderStatusResponse.class);
        uploadApiResponseResult(NetworkConstants.OVER_DATA_URL, response);
        return response;
    }

    /**
     * Sends os as android with the login fields; a JSONException returns null.
     */
    @Nullable
    public ServiceCenterResponse loadServiceCenterInfo() {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        try {
            jsonObject.put("os", "android");
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "getServiceCenterInfo: ", e);
            return null;
        }
        ServiceCenterResponse response = GsonUtil.fromJson(post(NetworkConstants.SERVICE_CENTER_URL, jsonObject), ServiceCenterResponse.class);
        uploadApiResponseResult(NetworkConstants.SERVICE_CENTER_URL, response);
        return response;
    }

    /**
     * Needs no login, so a device that is not registered sends the init token.
     */
    @Nullable
    public SplashPageResponse loadSplashPage() {
        JSONObject object = getBaseJson(false);
        if (object == null) {
            return null;
        }
        SplashPageResponse response = GsonUtil.fromJson(post(NetworkConstants.SPLASH_PAGE_URL, object), SplashPageResponse.class);
        uploadApiResponseResult(NetworkConstants.SPLASH_PAGE_URL, response);
        return response;
    }

    /**
     * Requires login. A JSONException while adding promotionId returns null without sending.
     */
    @Nullable
    public PromotionInfoResponse getPromotionInfo(int promotionId) {
        JSONObject json = getBaseJson(true);
        if (json == null) {
            return null;
        }
        try {
            json.put("promotionId", promotionId);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "getPromotionInfo: ", e);
            return null;
        }
        PromotionInfoResponse response = GsonUtil.fromJson(post(NetworkConstants.GET_PROMOTION_INFO_URL, json), PromotionInfoResponse.class);
        uploadApiResponseResult(NetworkConstants.GET_PROMOTION_INFO_URL, response);
        return response;
    }

    /**
     * Returns null without a request when the usage model has no ICCID. Every usage field is
     * copied unchanged, and a JSONException is logged while the request is still sent.
     */
    @Nullable
    public SetPilotUsageResponse setPilotUsage(@NonNull UsageModel usageModel) {
        JSONObject object = getBaseJson(true);
        if (object == null || TextUtils.isEmpty(usageModel.getIccId())) {
            return null;
        }
        try {
            object.put("iccid", usageModel.getIccId());
            object.put("useTime", usageModel.getUseTime());
            object.put("type", usageModel.getType());
            object.put("consumeTime", usageModel.getConsumeTime());
            object.put("mcc", usageModel.getMcc());
            object.put("count", usageModel.getCount());
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "setPilotUsage: ", e);
        }
        SetPilotUsageResponse response = GsonUtil.fromJson(post(NetworkConstants.SET_PILOT_USAGE_URL, object), SetPilotUsageResponse.class);
        uploadApiResponseResult(NetworkConstants.SET_PILOT_USAGE_URL, response);
        return response;
    }

    /**
     * Returns null without a request for an empty ICCID. The endpoint is unencrypted.
     */
    @Nullable
    public UpdatePilotProfileResponse updatePilotProfile(@NonNull String iccid) {
        JSONObject object = getBaseJson(true);
        if (object == null || TextUtils.isEmpty(iccid)) {
            return null;
        }
        try {
            object.put("iccid", iccid);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "updatePilotProfile: ", e);
        }
        UpdatePilotProfileResponse response = GsonUtil.fromJson(post(NetworkConstants.UPDATE_PILOT_PROFILE_URL, object), UpdatePilotProfileResponse.class);
        uploadApiResponseResult(NetworkConstants.UPDATE_PILOT_PROFILE_URL, response);
        return response;
    }

    /**
     * The version argument is sent as profileVersion. This endpoint travels as plain JSON.
     */
    @Nullable
    public UpdatePilotPlmnResponse updatePilotPlmn(int version) {
        JSONObject object = getBaseJson(true);
        if (object == null) {
            return null;
        }
        try {
            object.put("profileVersion", version);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "updatePlmn: ", e);
        }
        UpdatePilotPlmnResponse response = GsonUtil.fromJson(post(NetworkConstants.UPDATE_PILOT_PLMN_URL, object), UpdatePilotPlmnResponse.class);
        uploadApiResponseResult(NetworkConstants.UPDATE_PILOT_PLMN_URL, response);
        return response;
    }

    /**
     * The base object already holds residence taken from preferences; put replaces it with the
     * argument. The value getBaseJson reads for later requests is not changed here.
     */
    @Nullable
    public SetResidenceResponse setResidence(@NonNull String residence) {
        JSONObject json = getBaseJson(true);
        if (json == null || TextUtils.isEmpty(residence)) {
            return null;
        }
        try {
            json.put("residence", residence);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "setResidence: ", e);
            return null;
        }
        SetResidenceResponse response = GsonUtil.fromJson(post(NetworkConstants.SET_RESIDENCE_URL, json), SetResidenceResponse.class);
        uploadApiResponseResult(NetworkConstants.SET_RESIDENCE_URL, response);
        return response;
    }


    /**
     * Requires login and adds nothing to the base body.
     */
    @Nullable
    public PopUpAdvertisementResponse loadPopUpAdvertisement() {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        PopUpAdvertisementResponse response = GsonUtil.fromJson(post(NetworkConstants.POP_UP_ADVERTISEMENT_URL, jsonObject), PopUpAdvertisementResponse.class);
        uploadApiResponseResult(NetworkConstants.POP_UP_ADVERTISEMENT_URL, response);
        return response;
    }

    /**
     * Sends os as android. A JSONException returns null.
     */
    @Nullable
    public UpdateVersionResponse checkVersion() {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        try {
            jsonObject.put("os", "android");
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "checkVersion: ", e);
            return null;
        }
        UpdateVersionResponse response = GsonUtil.fromJson(post(NetworkConstants.CHECK_UPDATE_URL, jsonObject), UpdateVersionResponse.class);
        uploadApiResponseResult(NetworkConstants.CHECK_UPDATE_URL, response);
        return response;
    }

    /**
     * Each DotDataModel's toString must be JSON object text; anything else throws JSONException,
     * which is rethrown as RuntimeException. uploadApiResponseResult returns at once for this URL,
     * so these uploads produce no further report.
     */
    @Nullable
    public BaseResponse loadHaData(List<DotDataModel> dotDatas) {
        JSONObject object = getBaseJson(false);
        if (object == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (DotDataModel dotData : dotDatas) {
                JSONObject jsonObject = new JSONObject(dotData.toString());
                jsonArray.put(jsonObject);
            }
            object.put("eventList", jsonArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        BaseResponse baseResponse = GsonUtil.fromJson(post(NetworkConstants.UPLOAD_HA_DATA, object), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.UPLOAD_HA_DATA, baseResponse);
        return baseResponse;
    }

    /**
     * Multipart upload through HttpUtil directly rather than post. It therefore skips the session
     * exchange, the pilot filter and encryption, and sends the stored token and deviceId even when
     * they are empty.
     */
    @Nullable
    public BaseResponse uploadFeedback(@NonNull String content,
                                       @NonNull String qq,
                                       @NonNull String contactPhone,
                                       @NonNull String mail,
                                       @NonNull String feedBackType,
                                       @NonNull String screenPicPath,
                                       ArrayList<String> logFilePaths) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("requestId", UUID.randomUUID().toString());
        params.put("tel", contactPhone);
        params.put("qq", qq);
        params.put("email", mail);
        params.put("content", content);
        params.put("feedBackCategory", feedBackType);
        Map<String, Object> files = new HashMap<>();
        // File keys are image for the screenshot and logFile0, logFile1 and so on in list order;
        // two log paths give logFile0 and logFile1.
        if (null != screenPicPath && screenPicPath.length() > 0)
            files.put("image", screenPicPath);
        if (logFilePaths != null && logFilePaths.size() > 0) {
            for (int i = 0; i < logFilePaths.size(); i++) {
                String path = logFilePaths.get(i);
                files.put("logFile" + i, path);
            }
        }
        BaseResponse response = GsonUtil.fromJson(HttpUtil.post(NetworkConstants.UPLOAD_FEEDBACK, params,
                files, this.context), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.UPLOAD_FEEDBACK, response);
        return response;
    }


    /**
     * Sends the push token nested inside a content object. It needs no login, and a JSONException
     * is rethrown as RuntimeException.
     */
    @Nullable
    public BaseResponse loadHonorPushToken(String pushToken) {
        JSONObject object = getBaseJson(false);
        if (object == null) {
            return null;
        }
        try {
            JSONObject contentObj = new JSONObject();
            contentObj.put("pushToken", pushToken);
            object.put("content", contentObj);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        BaseResponse baseResponse = GsonUtil.fromJson(post(NetworkConstants.HONOR_UPDATE_PUSHTOKEN, object), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.HONOR_UPDATE_PUSHTOKEN, baseResponse);
        return baseResponse;
    }

    /**
     * The country code is sent as mcc only when non-empty. Any exception while adding it is
     * ignored and the request goes out without it.
     */
    @Nullable
    public AdvertisementResponse loadAdvertisement(String countryCode) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(countryCode)) {
                jsonObject.put("mcc", countryCode);
            }
        } catch (Exception e) {
        }

        AdvertisementResponse response = GsonUtil.fromJson(post(NetworkConstants.ADVERTISEMENT_URL, jsonObject), AdvertisementResponse.class);
        uploadApiResponseResult(NetworkConstants.ADVERTISEMENT_URL, response);
        return response;
    }

    /**
     * Second advertisement endpoint. It sends only the logged-in base body, unencrypted.
     */
    @Nullable
    public AdvertisementResponse loadV2Advertisement() {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }
        AdvertisementResponse response = GsonUtil.fromJson(post(NetworkConstants.ADVERTISEMENT_V2_URL, jsonObject), AdvertisementResponse.class);
        uploadApiResponseResult(NetworkConstants.ADVERTISEMENT_V2_URL, response);
        return response;
    }

    /**
     * Lists payment methods for the agent; requires login, and the endpoint is unencrypted.
     */
    @Nullable
    public PaymentMethodsResponse getPaymentMethods() {
        JSONObject object = getBaseJson(true);
        if (object == null) {
            return null;
        }
        PaymentMethodsResponse response = GsonUtil.fromJson(post(NetworkConstants.PAYMENT_AGENT_METHODS, object), PaymentMethodsResponse.class);
        uploadApiResponseResult(NetworkConstants.PAYMENT_AGENT_METHODS, response);
        return response;
    }

    /**
     * Needs no login. The reply is parsed as a DeviceConfigResponse.
     */
    @Nullable
    public DeviceConfigResponse loadGrayTheme() {
        JSONObject jsonObject = getBaseJson(false);
        if (jsonObject == null) {
            return null;
        }
        DeviceConfigResponse deviceConfigResponse = GsonUtil.fromJson(post(NetworkConstants.GRAY_THEME_CONFIG, jsonObject), DeviceConfigResponse.class);
        uploadApiResponseResult(NetworkConstants.GRAY_THEME_CONFIG, deviceConfigResponse);
        return deviceConfigResponse;
    }

    /**
     * Each order becomes {orderId, volumeUsage}, and the whole array is sent as a JSON string
     * under ordersUsage, not as a nested array. For example, one order with id 5 and usage 1.2
     * yields the string [{"orderId":5,"volumeUsage":1.2}]. A failing order is still appended, with
     * the fields set before the failure.
     */
    @Nullable
    public BaseResponse uploadUsage(List<AnalyticsOrderModel> orderModels) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || orderModels == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < orderModels.size(); i++) {
                AnalyticsOrderModel model = orderModels.get(i);
                JSONObject order = new JSONObject();
                try {
                    order.put("orderId", model.getOrderId());
                    order.put("volumeUsage", model.getVolumeUsage());
                } catch (JSONException e) {
                    LogUtil.e(LOG_TAG, "toAnalyticsOrderJson: ", e);
                }
                jsonArray.put(order);
            }
            jsonObject.put("ordersUsage", jsonArray.toString());
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "ordersUsage: ", e);
        }
        BaseResponse response = GsonUtil.fromJson(post(NetworkConstants.UPLOADUSAGE_URL, jsonObject), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.UPLOADUSAGE_URL, response);
        return response;
    }

    /**
     * deviceOpenId and eventList are added only after every event converts. A JSONException on any
     * event jumps to the catch, so both are left out and the request carries the base fields
     * alone.
     */
    @Nullable
    public BaseResponse uploadStatus(String deviceOpenId, List<EventModel> eventModels) {
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || eventModels == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (EventModel eventModel : eventModels) {
                JSONObject event = new JSONObject();
                event.put("eventType", eventModel.getEventType());
                event.put("eventStatus", eventModel.getEventStatus());
                event.put("eventTime", eventModel.getEventTime());
                jsonArray.put(event);
            }
            jsonObject.put("deviceOpenId", deviceOpenId);
            jsonObject.put("eventList", jsonArray);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "uploadStatus: ", e);
        }
        BaseResponse response = GsonUtil.fromJson(post(NetworkConstants.UPLOAD_STATUS, jsonObject), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.UPLOAD_STATUS, response);
        return response;
    }

    /**
     * Returns a usable session, reusing the cached one while it is successful and not expired.
     * Being synchronized, it lets only one thread at a time check or replace mSysResponse, so
     * concurrent requests wait for one exchange instead of each starting their own. After every
     * path that yields a non-null response, HttpUtil's channel key is set to the session salt
     * followed by Rts.getAppRts4().
     */
    public synchronized SysResponse sysUpdate(String url) {
        if (mSysResponse != null && mSysResponse.success && mSysResponse.getExpiredTime() > TimeUtil.currentTimeMillis()) {
            LogUtil.i(LOG_TAG, "Cache SysResponse");
            // HttpUtil's key may have been replaced since the session was cached, because init and
            // sysUpdateReal both set it, so it is restored on each cache hit.
            HttpUtil.setRedteaChannelKey(mSysResponse.getMd5Salt() + Rts.getAppRts4());
            return mSysResponse;
        }
        // On a miss or expiry, a new exchange runs against the requested URL. If it fails and that
        // URL is not UPDATE_SYS_V2, one retry goes to V2, and its result is stored and returned
        // even when it failed. For example, post asks for V1; V1 fails; V2 is tried once.
        mSysResponse = sysUpdateReal(url);
        if (mSysResponse == null || !mSysResponse.success) {
            if (!TextUtils.equals(NetworkConstants.UPDATE_SYS_V2, url)) {
                mSysResponse = sysUpdateReal(NetworkConstants.UPDATE_SYS_V2);
                if (mSysResponse != null) {
                    HttpUtil.setRedteaChannelKey(mSysResponse.getMd5Salt() + Rts.getAppRts4());
                }
                return mSysResponse;
            }
        } else {
            if (mSysResponse != null) {
                HttpUtil.setRedteaChannelKey(mSysResponse.getMd5Salt() + Rts.getAppRts4());
            }
            return mSysResponse;
        }
        // Reached only when the V2 URL itself was requested and failed. The failed or null result
        // stays in mSysResponse, so the next call misses the cache and tries again.
        if (mSysResponse != null) {
            HttpUtil.setRedteaChannelKey(mSysResponse.getMd5Salt() + Rts.getAppRts4());
        }
        return mSysResponse;
    }

    /**
     * Runs one session exchange and returns the parsed reply, or whatever GsonUtil makes of a null
     * or undecrypted body when any step fails. It is not synchronized itself; sysUpdate calls it
     * while holding the lock.
     */
    public SysResponse sysUpdateReal(String url) {
        JSONObject jsonObject = new JSONObject();
        String httpPostResult = null;
        String d = null;
        try {
            // A new RSA key pair for each exchange. The public half goes into the request so the
            // server can encrypt its reply; the private half decrypts that reply below.
            KeyPair keyPair = RSAUtil.getKeyPair();
            String publicKey = RSAUtil.getPublicKey(keyPair);
            PrivateKey privateKey = keyPair.getPrivate();

            JSONObject sysJson = new JSONObject();
            sysJson.put("pk", publicKey);
            sysJson.put("requestId", StatisticsUtil.getRequestId());
            sysJson.put("timestamp", TimeUtil.currentTimeMillis());
            sysJson.put("version", 1);

            // 24 random bytes encode to 32 Base64 characters; 24 is a multiple of 3, so padding
            // never arises whether or not NO_PADDING is set.
            byte[] saltBytes = new byte[24];
            (new SecureRandom()).nextBytes(saltBytes);
            String md5Salt = Base64.encodeToString(saltBytes, Base64.NO_PADDING);
            sysJson.put("md5Salt", md5Salt);
            // For this exchange HttpUtil's channel key is the bare salt; sysUpdate appends
            // Rts.getAppRts4() once a response exists.
            HttpUtil.setRedteaChannelKey(md5Salt);
            // Only when a successful session already exists does the request include its clientId
            // and a SHA-256 value of its AES key.
            if (mSysResponse != null && mSysResponse.success) {
                sysJson.put("clientId", mSysResponse.getClientId());
                sysJson.put("aesSha256", HttpUtil.getSHA256WithBody(mSysResponse.getAesKey()));
            }
            sysJson.put("aesKeyLength", 256);

            String json = sysJson.toString();
            // The whole JSON is encrypted in one RSA operation with the public key text from
            // resources, then Base64-encoded into the single field d.
            String r_p_k = context.getString(R.string.R_P_K);
            byte[] dByte = RSAUtil.publicEncryptOnce(json.getBytes(StandardCharsets.UTF_8), r_p_k);
            d = CommonUtil.byte2Base64(dByte);
            jsonObject.put("d", d);
            LogUtil.s(LOG_TAG, "request post url:" + url +
                    "\nrequestId:" + sysJson.get("requestId"));
            // With an existing session, the call passes the clear sysJson alongside the wrapped
            // body, together with the session's client id and key. Otherwise it passes the wrapped
            // body in both positions, with an empty id and key.
            if (mSysResponse != null && mSysResponse.success) {
                httpPostResult = HttpUtil.post(url, sysJson, jsonObject,
                        true, mSysResponse.getClientId(), mSysResponse.getAesKey(), 0, context);
            } else {
                httpPostResult = HttpUtil.post(url, jsonObject, jsonObject,
                        true, "", "", 0, context);
            }
            // The reply is Base64 of RSA ciphertext made with the public key sent above. The MIME
            // decoder skips line breaks and other characters outside the Base64 alphabet.
            byte[] decodeBytes = java.util.Base64.getMimeDecoder().decode(httpPostResult);
            byte[] dataByte = RSAUtil.privateDecrypt(decodeBytes, privateKey);
            httpPostResult = new String(dataByte, StandardCharsets.UTF_8);
            LogUtil.s(LOG_TAG, "response decrypt url:" + url + "\nresponse:" + RemoteConsole.getResponseResult(httpPostResult));
        } catch (Exception e) {
            // Any failure here, whether network, Base64 or RSA, leaves httpPostResult at its last
            // value: null, or the undecrypted body. That value is then handed to GsonUtil below.
            LogUtil.e(LOG_TAG, String.format("updateSys json: %s\nresponseBody: %s", e.getMessage(), httpPostResult));
        }
        SysResponse sysResponse = GsonUtil.fromJson(httpPostResult, SysResponse.class);
        uploadApiResponseResult(url, sysResponse);
        return sysResponse;
    }

    /**
     * Forwards each API outcome to HonorHAUtil. The analytics upload URL is skipped, so sending
     * analytics never creates another analytics record.
     */
    public void uploadApiResponseResult(String url, BaseResponse response) {
        if (TextUtils.equals(url, NetworkConstants.UPLOAD_HA_DATA)) {
            return;
        }
        // -1 means no ping was made. It is replaced only when the call produced no parsed
        // response, so a failure report also says whether the network itself was reachable.
        int pingHomeCode = -1;
        if (response == null) {//没数据时ping网络
            pingHomeCode = pingNet(context.getString(R.string.URL_OVERSEA));
        }
        HonorHAUtil.sendApiResponseResult(context, url, response, pingHomeCode);
    }

    /**
     * Wraps the caller's signed purchase fields in a content object. The agentId parameter goes
     * only into content; the top-level agentId still comes from the field. Any exception while
     * building content is logged and the request still goes out.
     */
    public ReceiveOrderResponse receiveOrder(String importS, int dataPlanId, int count,
                                             String requestId, String timestamp, String sign,
                                             String accessKey, int agentId, String reserve_1,
                                             String reserve_2, String reserve_3) {
        ReceiveOrderResponse response = null;
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null) {
            return null;
        }

        try {
            JSONObject contentObj = new JSONObject();
            contentObj.put("agentId", agentId);
            contentObj.put("deviceId", deviceId);
            contentObj.put("import_s", importS);
            contentObj.put("dataPlanId", dataPlanId);
            contentObj.put("count", count);
            contentObj.put("requestId", requestId);
            contentObj.put("timestamp", timestamp);
            contentObj.put("sign", sign);
            contentObj.put("accessKey", accessKey);
            contentObj.put("reserve_1", reserve_1);
            contentObj.put("reserve_2", reserve_2);
            contentObj.put("reserve_3", reserve_3);
            jsonObject.put("content", contentObj);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "receiveOrder: " + e.getMessage());
        }

        response = GsonUtil.fromJson(post(NetworkConstants.RECEIVE_ORDER, jsonObject),
                ReceiveOrderResponse.class);
        uploadApiResponseResult(NetworkConstants.RECEIVE_ORDER, response);
        return response;
    }

    /**
     * Reports a completed purchase with the product info and its signature; needs no login.
     * dataPlanId arrives as text and is parsed to int, so non-numeric text throws
     * NumberFormatException out of this method, since only JSONException is caught. The orderId
     * argument is sent under the key count.
     */
    @Nullable
    public HonorPaySuccessResponse loadHonorPaySuccess(String purchaseProductInfo,
                                                       String purchaseProductInfoSig, String dataPlanId,
                                                       String originalAmount, int orderId) {
        JSONObject object = getBaseJson(false);
        HonorPaySuccessResponse baseResponse = null;
        if (object == null) {
            return null;
        }
        try {
            object.put("amount", originalAmount);
            object.put("dataPlanId", Integer.parseInt(dataPlanId));
            object.put("count", orderId);
            object.put("purchaseProductInfo", purchaseProductInfo);
            object.put("purchaseProductInfoSig", purchaseProductInfoSig);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        baseResponse = GsonUtil.fromJson(post(NetworkConstants.HONOR_PAY_SUCCESS,
                object), HonorPaySuccessResponse.class);
        uploadApiResponseResult(NetworkConstants.HONOR_PAY_SUCCESS, baseResponse);
        return baseResponse;
    }

    /**
     * Sends an authorization code to fetch user info; needs no login. A JSONException is rethrown
     * as RuntimeException.
     */
    @Nullable
    public HonorUserInfoResponse loadHonorUserInfo(String code) {
        JSONObject object = getBaseJson(false);
        HonorUserInfoResponse baseResponse = null;
        if (object == null) {
            return null;
        }
        try {
            object.put("code", code);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        baseResponse = GsonUtil.fromJson(post(NetworkConstants.LOAD_HONOR_USER_INFO, object), HonorUserInfoResponse.class);
        uploadApiResponseResult(NetworkConstants.LOAD_HONOR_USER_INFO, baseResponse);
        return baseResponse;
    }

    /**
     * A non-empty vailAgentId replaces the agent id inside content and is sent as a string, while
     * the default is the int field. A failing event is still appended with the fields set before
     * the failure. The endpoint is unencrypted.
     */
    public BaseResponse uploadStatSource(List<EventStatSource> eventStatSource, String vailAgentId) {
        BaseResponse response = null;
        JSONObject jsonObject = getBaseJson(true);
        if (jsonObject == null || eventStatSource == null) {
            return null;
        }
        try {
            JSONObject contentObj = new JSONObject();
            if (TextUtils.isEmpty(vailAgentId)) {
                contentObj.put("agentId", agentId);
            } else {
                contentObj.put("agentId", vailAgentId);
            }
            contentObj.put("deviceId", deviceId);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < eventStatSource.size(); i++) {
                EventStatSource statSource = eventStatSource.get(i);
                JSONObject source = new JSONObject();
                try {
                    source.put("eventType", statSource.getEventType());
                    source.put("eventTime", statSource.getEventTime());
                    source.put("eventArg1", statSource.getEventArg1());
                    source.put("eventArg2", statSource.getEventArg2());
                    source.put("eventArg3", statSource.getEventArg3());
                } catch (JSONException e) {
                    LogUtil.e(LOG_TAG, "toAnalyticsOrderJson: ", e);
                }
                jsonArray.put(source);
            }
            contentObj.put("eventList", jsonArray);
            jsonObject.put("content", contentObj);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "eventList: ", e);
        }
        response = GsonUtil.fromJson(post(NetworkConstants.STAT_SOURCE_ADD, jsonObject), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.STAT_SOURCE_ADD, response);
        return response;
    }

    /**
     * Reads the cached session directly, so it needs a non-null mSysResponse. post uses the
     * three-argument form with its own session instead.
     */
    private JSONObject getAESEncryptJson(String url, JSONObject jsonObject) {
        return getAESEncryptJson(url, jsonObject, mSysResponse.getAesKey());
    }

    /**
     * Encodes the JSON as UTF-8, encrypts it with AESUtil (the key text is used both to load the
     * key and as a second argument), and wraps the Base64 result as {"d": ...}. Returns null on
     * any failure, which post treats as a reason to send nothing.
     */
    private JSONObject getAESEncryptJson(String url, JSONObject jsonObject, String aesKey) {
        JSONObject encryptJson = null;
        try {
            byte[] bytes = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
            byte[] encryptBytes = AESUtil.encryptAES(bytes, AESUtil.loadKeyAES(aesKey),
                    aesKey);
            String d = CommonUtil.byte2Base64(encryptBytes);
            encryptJson = new JSONObject();
            encryptJson.put("d", d);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getEncryptJson e: " + e.getMessage());
        }
        return encryptJson;
    }

    /**
     * Same encryption as getAESEncryptJson, but returns the bare Base64 string, or null on
     * failure. uploadRealNameInfo uses it with a one-off key.
     */
    private String getAESEncryptString(byte[] bytes, String key) {
        String d = null;
        try {
            byte[] encryptBytes = AESUtil.encryptAES(bytes, AESUtil.loadKeyAES(key), key);
            d = CommonUtil.byte2Base64(encryptBytes);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getEncryptJson e: " + e.getMessage());
        }
        return d;
    }

    /**
     * Uses the cached session key directly, so it needs a non-null mSysResponse; post calls the
     * three-argument form.
     */
    private String getAESDecryptData(String url, String textData) {
        return getAESDecryptData(url, textData, mSysResponse.getAesKey());
    }

    /**
     * Returns the input unchanged when Base64 decoding or decryption fails. Decrypted bytes are
     * read with the platform default charset, while requests are encoded as UTF-8.
     */
    private String getAESDecryptData(String url, String textData, String aesKey) {
        String responseData = textData;
        try {
            byte[] decryptBytes = AESUtil.decryptAES(CommonUtil.base642Byte(textData),
                    AESUtil.loadKeyAES(aesKey), aesKey);
            responseData = new String(decryptBytes, Charset.defaultCharset());
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, String.format("getAESDecryptData: %s\nresponseBody: %s", e.getMessage(), textData));
        }
        return responseData;
    }

    /**
     * Shortens a reply for logging unless warn-level logging is on or the body is empty.
     * {"success":true} becomes success[true]; {"success":false,"errorCode":"E1","errorMsg":"x"}
     * becomes success[false], errorCode[E1], errorMsg[x]. getString throws on a missing key, so a
     * failed reply without errorCode logs just success[false], and a body that is not JSON gives
     * an empty string.
     */
    private static String getResponseResult(String responseBody) {
        if (TextUtils.isEmpty(responseBody) || LogUtil.isWarnLog()) {
            return responseBody;
        }
        StringBuilder responseResultBuilder = new StringBuilder();
        try {
            JSONObject json = new JSONObject(responseBody);
            String success = json.getString("success");
            responseResultBuilder.append(String.format("success[%s]", success));
            if (!TextUtils.equals("true", success)) {
                String errorCode = json.getString("errorCode");
                String errorMsg = json.getString("errorMsg");
                if (!TextUtils.isEmpty(errorCode)) {
                    responseResultBuilder.append(String.format(", errorCode[%s]", errorCode));
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    responseResultBuilder.append(String.format(", errorMsg[%s]", errorMsg));
                }
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getResponseResult: " + e.getMessage());
        }
        return responseResultBuilder.toString();
    }

    /**
     * uid is not checked; a stored deviceId and token are enough to count as logged in.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(token);
    }

    /**
     * Endpoints listed here go out as plain JSON and their replies are not decrypted. Everything
     * else, including register, activation, profile and payment endpoints, is AES-wrapped in post.
     * Adding or removing an entry changes both directions for that endpoint.
     */
    private boolean noEncryptUrl(String url) {
        return TextUtils.equals(NetworkConstants.SUGGESTS_URL, url)
                || TextUtils.equals(NetworkConstants.APPRAISE_ORDER_URL, url)
                || TextUtils.equals(NetworkConstants.UPLOAD_FEEDBACK, url)
                || TextUtils.equals(NetworkConstants.UPDATE_PILOT_PLMN_URL, url)
                || TextUtils.equals(NetworkConstants.PAYMENT_AGENT_METHODS, url)
                || TextUtils.equals(NetworkConstants.HOT_URL, url)
                || TextUtils.equals(NetworkConstants.STAT_SOURCE_ADD, url)
                || TextUtils.equals(NetworkConstants.SUBMIT_PROBLEM_URL, url)
                || TextUtils.equals(NetworkConstants.ADVERTISEMENT_URL, url)
                || TextUtils.equals(NetworkConstants.POP_UP_ADVERTISEMENT_URL, url)
                || TextUtils.equals(NetworkConstants.PING_HOME_URL, url)
                || TextUtils.equals(NetworkConstants.ADVERTISEMENT_V2_URL, url)
                || TextUtils.equals(NetworkConstants.CHECK_UPDATE_URL, url)
                || TextUtils.equals(NetworkConstants.SPLASH_PAGE_URL, url)
                || TextUtils.equals(NetworkConstants.SERVICE_CENTER_URL, url)
                || TextUtils.equals(NetworkConstants.UPDATE_PILOT_PROFILE_URL, url)
                || TextUtils.equals(NetworkConstants.SET_RESIDENCE_URL, url)
                || TextUtils.equals(NetworkConstants.GET_DEVICE_INFO_URL, url)
                || TextUtils.equals(NetworkConstants.GET_PROMOTION_INFO_URL, url)
                || TextUtils.equals(NetworkConstants.ORDERS_URL, url)
                || TextUtils.equals(NetworkConstants.GET_ACTIVITY_INFO_URL, url)
                || TextUtils.equals(NetworkConstants.HONOR_PAY_SUCCESS, url)
                || TextUtils.equals(NetworkConstants.REFUND_URL, url)
                || TextUtils.equals(NetworkConstants.HONOR_UPDATE_PUSHTOKEN, url)
                || TextUtils.equals(NetworkConstants.GRAY_THEME_CONFIG, url)
                || TextUtils.equals(NetworkConstants.REAL_NAME_RECOGNIZE, url)
                || TextUtils.equals(NetworkConstants.UPLOAD_HA_DATA, url)
                || TextUtils.equals(NetworkConstants.CHECK_ORDER_SUPPORT, url);
    }

    private LocationsResponse setDataPlanCurrencySymbol(LocationsResponse locationsResponse) {
        if (locationsResponse == null) {
            return null;
        }
        List<LocationModel> locationModels = locationsResponse.getLocations();
        if (locationModels == null || locationModels.isEmpty()) {
            return locationsResponse;
        }
        for (LocationModel locationModel : locationModels) {
            if (locationModel == null) {
                continue;
            }
            List<PlanModel> dataPlanModels = locationModel.getDataPlans();
            if (dataPlanModels == null || dataPlanModels.isEmpty()) {
                continue;
            }
            for (PlanModel dataPlanModel : dataPlanModels) {
                if (dataPlanModel == null) {
                    continue;
                }
                String currencySymbol = locationModel.getCurrencySymbol();
                if (TextUtils.isEmpty(currencySymbol)) {
                    currencySymbol = "\u00a5";
                }
                dataPlanModel.setCurrencySymbol(currencySymbol);
            }
        }
        return locationsResponse;
    }

    /**
     * Requires login. A JSONException while adding the code is logged and the request is still
     * sent.
     */
    @Nullable
    public ActivityInfoResponse getActivityInfo(@NonNull String code) {
        JSONObject json = getBaseJson(true);
        if (json == null) {
            return null;
        }
        try {
            json.put("code", code);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "getActivityInfo: ", e);
        }
        ActivityInfoResponse response = GsonUtil.fromJson(post(NetworkConstants.GET_ACTIVITY_INFO_URL, json), ActivityInfoResponse.class);
        uploadApiResponseResult(NetworkConstants.GET_ACTIVITY_INFO_URL, response);
        return response;
    }

    /**
     * Requires login and sends only the base body; the endpoint is unencrypted.
     */
    @Nullable
    public DeviceInfoResponse getDeviceInfo() {
        JSONObject json = getBaseJson(true);
        if (json == null) {
            return null;
        }
        DeviceInfoResponse response = GsonUtil.fromJson(post(NetworkConstants.GET_DEVICE_INFO_URL, json), DeviceInfoResponse.class);
        uploadApiResponseResult(NetworkConstants.GET_DEVICE_INFO_URL, response);
        return response;
    }

    /**
     * Returns HttpUtil's code for the URL; uploadApiResponseResult attaches that code to reports
     * of calls that returned nothing.
     */
    @Nullable
    public int pingNet(String url) {
        LogUtil.i(LOG_TAG, "pingNet: " + url);
        return HttpUtil.pingNet(url);
    }

    /**
     * Goes through HttpUtil directly, without the session exchange, the pilot filter or
     * encryption. It works logged out by sending the init token, and returns the raw body.
     */
    @Nullable
    public String pingHome() {
        JSONObject json = getBaseJson(false);
        if (json == null) {
            return null;
        }
        return HttpUtil.post(NetworkConstants.PING_HOME_URL, json, TIME_OUT_PING, context);
    }

    /**
     * Text-only feedback sent through post, unlike the multipart uploadFeedback. contactInfo is
     * sent under qq, and a JSONException returns null.
     */
    @Nullable
    public BaseResponse feedback(@NonNull String problemDescribe, @NonNull String contactInfo,
                                 @NonNull String emailInfo, @NonNull String telInfo) {
        JSONObject json = getBaseJson(true);
        if (json == null)
            return null;
        BaseResponse response = null;
        try {
            json.put("content", problemDescribe);
            json.put("tel", telInfo);
            json.put("qq", contactInfo);
            json.put("email", emailInfo);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "feedback: ", e);
            return null;
        }

        response = GsonUtil.fromJson(post(NetworkConstants.SUBMIT_PROBLEM_URL, json), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.SUBMIT_PROBLEM_URL, response);
        return response;
    }

    /**
     * Encrypts the image bytes read by FileUtil with a freshly generated AES key, then encrypts
     * only that key with the RSA public key from resources, so only the holder of the matching
     * private key can recover the image. REAL_NAME_RECOGNIZE is in noEncryptUrl, so post sends
     * this object without a second AES layer. Any failure while preparing it becomes a
     * RuntimeException.
     */
    public BaseResponse uploadRealNameInfo(String idType, String imageData) {
        JSONObject object = getBaseJson(false);
        try {
            object.put("idType", idType);
            String key = AESUtil.genKeyAES();
            String aesString = getAESEncryptString(FileUtil.imageToByteArray(imageData), key);
            object.put("data", aesString);
            String r_p_k = context.getString(R.string.R_P_K);
            byte[] dByte = RSAUtil.publicEncryptOnce(key.getBytes(StandardCharsets.UTF_8), r_p_k);
            object.put("aesKey", CommonUtil.byte2Base64(dByte));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        BaseResponse baseResponse = GsonUtil.fromJson(post(NetworkConstants.REAL_NAME_RECOGNIZE, object), BaseResponse.class);
        uploadApiResponseResult(NetworkConstants.REAL_NAME_RECOGNIZE, baseResponse);
        return baseResponse;
    }
}
