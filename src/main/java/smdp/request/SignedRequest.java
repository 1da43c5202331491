/*
 * The caller's data is first stamped with request id, time, device and process fields. It is then
 * encrypted with a new session key, which itself goes through CipherUtil.encryptWithServerKey. The
 * envelope is this JSONObject itself, holding only ak, rsaVersion and data, and toBytes sends its
 * text as UTF-8. headers keeps the stamped plaintext for logging.
 */
package smdp.request;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import app.net.AesUtil;
import app.net.CipherUtil;
import app.net.DeviceUtil;

import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds common device and app fields to the request data and sends it
 * encrypted with a freshly generated session key.
 */
public class SignedRequest extends JSONObject {

    public String requestId;
    public JSONObject headers;
    public String sessionKey;

    public String url;


    public SignedRequest(String url, JSONObject data) throws Exception {
        this.url = url;
        // appendCommonFields changes data in place and returns the same object, so headers and the
        // encrypted payload share these fields. It must run before encryption, or the fields would
        // be missing from what is sent.
        headers = appendCommonFields(data);

        // A new key is generated for each instance and kept for getSessionKey.
        sessionKey = AesUtil.generateKeyBase64();
        put("ak", CipherUtil.encryptWithServerKey(sessionKey));
        put("rsaVersion", 1);
        put("data", CipherUtil.encryptString(sessionKey, data.toString()));
    }

    public final JSONObject appendCommonFields(JSONObject data) throws JSONException {
        // Stored on the instance and also written into data, so getRequestId matches the field
        // that is sent.
        requestId = DeviceUtil.randomUuid();
        Context context = GlobalEngine.getInstance().getContext();
        String packageName = context.getPackageName();

        data.put("timestamp", DeviceUtil.currentTime());
        data.put("requestId", requestId);
        data.put("guid", DeviceUtil.getClientId(GlobalEngine.getInstance().getContext()));
        data.put("deviceId", GlobalEngine.getInstance().getConfig().getRegDeviceId());
        data.put("cosVersionName", PackageUtil.getVersionName(context));
        data.put("cosSign", PackageUtil.getSignature(context));
        data.put("os", "android");
        data.put("osVersion", Build.VERSION.RELEASE);
        data.put("uid", Process.myUid());
        data.put("pid", Process.myPid());
        return data;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getPayloadForLog(){
        // The plaintext fields are returned only when the URL contains "staging"; otherwise the
        // log gets a fixed mask.
        if (!TextUtils.isEmpty(getUrl()) && getUrl().contains("staging")){
            return headers.toString();
        }
        return "***";
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return this.url;
    }

    public URL toUrl() throws MalformedURLException {
        return new URL(url);
    }

    public byte[] toBytes() {
        // JSONObject's toString serializes only the put entries, so the Java fields such as
        // headers and sessionKey are not sent.
        return this.toString().getBytes(StandardCharsets.UTF_8);
    }
}
