/*
 * Serves service center data and feedback calls through one process-wide instance built from a
 * RemoteConsole, taking its context from that console. requestServiceCenterInfo fetches remotely
 * and, on success, stores the response text under a fixed CacheUtil key. loadServiceCenterInfo
 * later parses the text stored under that key. feedback and uploadFeedback pass straight to the
 * console without caching.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.ServiceCenterResponse;

import java.util.ArrayList;

/**
 * Used to get service center info.
 */
public class ServiceCenterController {
    private RemoteConsole remoteConsole;
    private Context context = null;
    private CacheUtil cacheUtil;

    private static volatile ServiceCenterController serviceCenterController = null;

    private ServiceCenterController(@NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
        this.context = remoteConsole.getContext();
        this.cacheUtil = CacheUtil.getInstance(context);
    }

    public static ServiceCenterController getInstance(@NonNull RemoteConsole remoteConsole) {
        // Double-checked locking means only the first call's console is kept, and later arguments
        // are ignored.
        if (serviceCenterController == null) {
            synchronized (ServiceCenterController.class) {
                if (serviceCenterController == null) {
                    serviceCenterController = new ServiceCenterController(remoteConsole);
                }
            }
        }
        return serviceCenterController;
    }

    /**
     * feedback banner of service center.
     */
    @Nullable
    public BaseResponse feedback(@NonNull String activityId, @NonNull String closedUrl, @NonNull String deviceId, @NonNull String redteaToken) {

        // The arguments go to the console unchanged, and the result, possibly null, is not
        // checked.
        return remoteConsole.feedback(activityId, closedUrl, deviceId, redteaToken);
    }

    /**
     * Load service center info from cache
     */
    @Nullable
    public ServiceCenterResponse loadServiceCenterInfo() {

        String json = cacheUtil.get("redtea_service_center");
        // A null or empty cache entry returns null without calling GsonUtil.
        if (json != null && !json.isEmpty()) {
            return GsonUtil.fromJson(json, ServiceCenterResponse.class);
        }

        return null;
    }

    /**
     * Load service center info from remote server
     */
    @Nullable
    public ServiceCenterResponse requestServiceCenterInfo() {

        ServiceCenterResponse response = remoteConsole.loadServiceCenterInfo();
        if (response != null && response.success) {
            // Only successful responses are cached, and failed ones are still returned to the
            // caller.
            cacheUtil.put("redtea_service_center", response.toString());
        }

        return response;
    }

    /**
     * Upload feedback info if any problem.
     */
    @Nullable
    public BaseResponse uploadFeedback(@NonNull String appId,
                                       @NonNull String deviceId,
                                       @NonNull String appKey,
                                       @NonNull String content,
                                       @NonNull String token,
                                       @NonNull String imei1,
                                       ArrayList<String> imageBase64List) {

        // imageBase64List has no NonNull annotation and is forwarded as given, after the other
        // strings in the same order as this method's parameters.
        return remoteConsole.uploadFeedback(appId, deviceId, appKey, content, token, imei1, imageBase64List);
    }
}
