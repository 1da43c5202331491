/*
 * Sends a serialized analytics payload over HTTP and returns a pair of success flag and status
 * code. A lazily created singleton serves each call. send uses the preload sender when serviceTag
 * is "preins" and preload URLs exist. Otherwise it posts to a URL that buildReportUrl builds from
 * the configured report address, with headers from buildHeaders. Each path that makes a request
 * passes the resulting code to HaDataManager.onNstStart before returning.
 */
package com.hihonor.hianalytics.event.tasks;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.hihonor.hianalytics.HttpClient;
import app.device.AppInfo;
import app.device.ConfigReader;
import app.device.HttpResponse;
import app.device.Logger;
import app.device.PreloadSender;
import analytics.util.SdkContext;

import java.util.HashMap;
import java.util.Map;

public final class DefaultReportSender implements ByteDataHandler {
    public static DefaultReportSender instance;

    public static ByteDataHandler getInstance() {
        return obtainInstance();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return the
     * cached object.
     */
    public static synchronized ByteDataHandler obtainInstance() {
        if (instance == null) {
            instance = new DefaultReportSender();
        }
        return instance;
    }

    @Override // com.hihonor.hianalytics.event.tasks.ByteDataHandler
    public Pair<Boolean, Integer> send(byte[] sourceData, String serviceTag, String appVersion, String requestId) {
        // -1 means no response: it stays -1 when the sender returns null, giving the result
        // (false, -1).
        int i = -1;
        String reportUrl = ConfigReader.getReportUrl(appVersion, serviceTag);
        Map<String, String> headers = buildHeaders(appVersion, requestId, serviceTag);
        // This path never reads reportUrl, so "preins" data is sent even when no report address is
        // configured.
        if ("preins".equals(serviceTag) && AppInfo.getPreloadUrls().length > 0) {
            HttpResponse response = PreloadSender.getInstance().send(sourceData, headers, "preload_url_tag");
            if (response != null) {
                i = response.getCode();
            }
            HaDataManager.getInstance().onNstStart(i);
            Logger.log("NetHandler", "send data resultCode=" + i + ",reqID=" + requestId + ",bodySize=" + sourceData.length + ",type=" + serviceTag + ",tag=" + appVersion);
            // Success requires exactly status 200; for example, a 204 response yields (false,
            // 204).
            return Pair.create(Boolean.valueOf(i == 200), Integer.valueOf(i));
        } else if (TextUtils.isEmpty(reportUrl)) {
            Logger.log("NetHandler", "No report address,reqID=" + requestId + ",type=" + serviceTag + ",tag=" + appVersion);
            // No request is made on this path, so onNstStart is not called; only the flags are
            // recorded.
            HaDataManager.getInstance().onNstFlags(false, false, true, false);
            return Pair.create(Boolean.FALSE, -1);
        } else {
            HttpResponse response = HttpClient.post(buildReportUrl(serviceTag, reportUrl), sourceData, headers);
            if (response != null) {
                i = response.getCode();
            }
            HaDataManager.getInstance().onNstStart(i);
            Logger.log("NetHandler", "send data resultCode=" + i + ",reqID=" + requestId + ",bodySize=" + sourceData.length + ",type=" + serviceTag + ",tag=" + appVersion);
            return Pair.create(Boolean.valueOf(i == 200), Integer.valueOf(i));
        }
    }

    /**
     * Maps the service type to an endpoint path under baseUrl, so "maint" with base "X" gives
     * "X/common/himaintqrt". Any type other than oper, maint or diffprivacy yields an empty
     * string.
     */
    public final String buildReportUrl(String type, String baseUrl) {
        String template;
        if ("oper".equals(type)) {
            template = "{url}/common/hioperqrt";
        } else if ("maint".equals(type)) {
            template = "{url}/common/himaintqrt";
        } else if (!"diffprivacy".equals(type)) {
            return "";
        } else {
            template = "{url}/common/common2";
        }
        return template.replace("{url}", baseUrl);
    }

    public final Map<String, String> buildHeaders(String tag, String requestId, String type) {
        HashMap hashMap = new HashMap();
        String appId = ConfigReader.getAppId(tag);
        // Falls back to the app-wide id when no id is configured for this tag.
        if (TextUtils.isEmpty(appId)) {
            appId = AppInfo.getAppId();
        }
        hashMap.put("App-Id", appId);
        hashMap.put("App-Ver", AppInfo.getAppVersion());
        hashMap.put("Sdk-Name", "hianalytics");
        hashMap.put("Sdk-Ver", "1.0.0.323");
        hashMap.put("Device-Type", Build.MODEL);
        hashMap.put("servicetag", tag);
        // The isEncrypt header is added only when encryption is disabled; otherwise it is left
        // out.
        if (SdkContext.isEncryptionDisabled()) {
            hashMap.put("isEncrypt", "false");
        }
        hashMap.put("Request-Id", requestId);
        // Custom headers are applied last, so a configured entry with the same name replaces a
        // standard header set above.
        Map<String, String> extraHeaders = ConfigReader.getCustomHeaders(tag, type);
        if (extraHeaders != null) {
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
        }
        return hashMap;
    }
}
