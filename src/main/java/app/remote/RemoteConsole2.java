/*
 * Holds the device's identity and credentials for the remote service and builds the JSON envelope
 * that requests carry. init must run first: it decodes the init token and channel key, sets up the
 * URLs and the HTTP signing key, and loads the stored registration values from the engine's config
 * store. buildBaseJson then fills in either the registered token, deviceId and uid or the init
 * token, and attaches a meta block from addBaseMeta. register posts that envelope to the hello
 * URL. One shared instance comes from getInstance.
 */
package app.remote;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.rts.Rts;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.masterbase.remote.model.BaseResponse;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.fendevex.PreferenceStore;

public class RemoteConsole2 {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    public static volatile RemoteConsole2 instance;
    public Context context;
    /**
     * Static, so one session id is shared by every request for the life of the process.
     */
    public static String sessionId;
    public static String apkId;


    public String initToken;
    public String channelKey;
    public int agentId;
    public String deviceId;
    public String token;
    public String uid;

    public PreferenceStore deviceInfo;

    public static RemoteConsole2 getInstance() {
        if (instance == null) {
            synchronized (RemoteConsole2.class) {
                if (instance == null) {
                    instance = new RemoteConsole2();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a "meta" object with a new requestId on each call, along with the shared sessionId,
     * apkId, versions, androidId and app signature. If a JSONException is thrown, jsonObj is left
     * without meta.
     */
    public void addBaseMeta(@NonNull Context context, @NonNull JSONObject jsonObj, String residence) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("requestId", newRequestId());
            meta.put("sessionId", getSessionId());
            meta.put("apkId", getApkId(context));
            meta.put("appVersionName", PackageUtil.getVersionName(context));
            meta.put("appVersionCode", PackageUtil.getVersionCode(context));
            meta.put("os", "android");
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("channel", "preload");
            meta.put("romVersion", Build.DISPLAY);
            meta.put("vcosVersion", PackageUtil.getVersionName(context));
            meta.put("ip", "");
            meta.put("longitude", "");
            meta.put("latitude", "");
            meta.put("netStandard", "");
            meta.put("androidId", CommonUtil.getAndroidID(context));
            meta.put("residence", residence);
            meta.put("appSign", PackageUtil.getSignature(context));
            jsonObj.put("meta", meta);
        } catch (JSONException e) {
            LogUtil.e("RemoteConsole", "Json Exception", e);
        }
    }

    // A new apk id is generated whenever the app version changes
    public final String getApkId(@NonNull Context context) {
        String versionName = PackageUtil.getVersionName(context);
        // The new id and the version are stored together, so later calls, including those in later
        // processes, reuse the stored id until the version changes again.
        if(versionName != null && !versionName.equals(deviceInfo.getLastVerName())) {
            apkId = generateUuid();
            deviceInfo.setLastVerName(PackageUtil.getVersionName(context));
            deviceInfo.setApkId(apkId);
        }
        // In a new process the static apkId starts empty, so it is reloaded from the store.
        if (TextUtils.isEmpty(apkId)) {
            apkId = deviceInfo.getApkId();
        }
        return apkId;
    }

    @Nullable
    public final JSONObject buildBaseJson(boolean needRegister) {
        // With needRegister true, an unregistered device gets null. With false, the envelope is
        // built either way and uses the init token when the device is unregistered.
        if ((needRegister && !isRegistered())) {
            LogUtil.i("RemoteConsole","isRegister  " + isRegistered());
            return null;
        }
        JSONObject baseRequest = new JSONObject();
        try {
            baseRequest.put("agentId", agentId);
            baseRequest.put("residence", "");
            if (isRegistered()) {
                baseRequest.put("token", token);
                baseRequest.put("deviceId", deviceId);
                baseRequest.put("uid", uid);

            } else {
                baseRequest.put("initToken", initToken);
                baseRequest.put("token", "");
                baseRequest.put("deviceId", "");
                baseRequest.put("uid", "");
            }
            addBaseMeta(context, baseRequest, "");
        } catch (JSONException e) {
            LogUtil.e("RemoteConsole", "getBaseJson: ", e);
            return null;
        }
        return baseRequest;
    }



    public final String newRequestId() {
        return generateUuid();
    }

    public final String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = generateUuid();
        }
        return sessionId;
    }

    public final String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public RemoteConsole2 init(@NonNull Context context) {
        int agentsId = 5;

        String[] keys = Rts.getAppRts3();
        String rts1 = keys[0];
        String rts2 = keys[1];

        this.agentId = agentsId;
        // Both values come from Rts as base64 text, which CommonUtil decodes and nibble-swaps
        // before use; keys must hold at least two entries.
        this.initToken = new String(CommonUtil.swapNibble(CommonUtil.base642Byte(rts1)));
        this.channelKey = new String(CommonUtil.swapNibble(CommonUtil.base642Byte(rts2)));

        ApiUrls.initUrls();
        // HttpUtil2 keeps the channel key in a static field, so every later post is signed with
        // it.
        HttpUtil2.setChannelKey(this.channelKey);

        // Registration values are read once here; isRegistered reflects them until these fields
        // change.
        deviceInfo = GlobalEngine.getInstance().getConfig();
        this.deviceId = deviceInfo.getRegDeviceId();
        this.token = deviceInfo.getRegToken();
        this.uid = deviceInfo.getRegUid();
        this.context = context;

        return this;
    }

    public final boolean isRegistered() {
        // Both deviceId and token must be non-empty; uid is not checked.
        return !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(token);
    }

    public boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    public boolean register() {
        JSONObject requestJson = buildBaseJson(false);
        if (requestJson == null) {
            return false;
        }
        String data = HttpUtil2.post(ApiUrls.helloUrl, requestJson);
        BaseResponse rep = new BaseResponse();
        // Success only means a non-empty body that is not the TLS error marker; the body's
        // contents are not inspected.
        rep.setSuccess(!TextUtils.isEmpty(data) && !"SSLHandShakeError".equals(data));
        return rep.isSuccessful();
    }

    public boolean checkNetwork(String host) {
        LogUtil.i("RemoteConsole","pingNet: " + host);
        // pingNet returns -1 on failure, so only a 2xx status counts as reachable.
        return isSuccessCode(HttpUtil2.pingNet(host));
    }

}
