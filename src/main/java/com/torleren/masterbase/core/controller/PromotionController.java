/*
 * Fetches promotion activity and plan data from RemoteConsole through one process-wide instance,
 * turning failed activity and promotion info responses into null. Successful promotion info is
 * serialized with GsonUtil and cached per activity id. getPromotionFromCache can therefore answer
 * only after getPromotionInfo has succeeded for that same id. Claiming a plan is passed through
 * without caching.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.ActivityInfoResponse;
import com.torleren.masterbase.remote.model.PromotionInfoResponse;
import com.torleren.masterbase.remote.model.ReceivePromotionPlanResponse;

public class PromotionController {
    private RemoteConsole remoteConsole;
    private Context context = null;
    private CacheUtil cacheUtil;

    private static volatile PromotionController promotionController = null;

    private PromotionController(@NonNull RedteaEngine redteaEngine, @NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
        this.context = redteaEngine.getContext();
        this.cacheUtil = CacheUtil.getInstance(context);
    }

    public static PromotionController getInstance(@NonNull RedteaEngine redteaEngine, @NonNull RemoteConsole remoteConsole) {
        // Double-checked locking means only the first call's engine and console are kept.
        if (promotionController == null) {
            synchronized (PromotionController.class) {
                if (promotionController == null) {
                    promotionController = new PromotionController(redteaEngine, remoteConsole);
                }
            }
        }
        return promotionController;
    }

    /**
     * get activity info.
     */
    @Nullable
    public ActivityInfoResponse getActivityInfo(@NonNull String promotionSerialNumber) {
        ActivityInfoResponse response = remoteConsole.getActivityInfo(promotionSerialNumber);
        // A failed response and a null response both become null, so callers cannot read an error
        // code from here.
        if (response != null && response.success) {
            return response;
        }
        return null;
    }

    /**
     * get cache of promotion info.
     */
    @Nullable
    public PromotionInfoResponse getPromotionFromCache(@NonNull int activityId) {
        // For example, activityId 42 gives the key "redtea_promotion_info42", the same key
        // getPromotionInfo writes.
        String tag = "redtea_promotion_info" + activityId;
        String json = cacheUtil.get(tag);
        // A missing or empty entry returns null without parsing.
        if (!TextUtils.isEmpty(json))
            return GsonUtil.fromJson(json, PromotionInfoResponse.class);

        return null;
    }

    /**
     * get promotion info.
     */
    @Nullable
    public PromotionInfoResponse getPromotionInfo(@NonNull int activityId) {
        PromotionInfoResponse response = remoteConsole.getPromotionInfo(activityId);
        if (response != null && response.success) {
            String tag = "redtea_promotion_info" + activityId;
            // The response is cached only on success, so a failed refresh keeps the older entry
            // while this method returns null.
            String json = GsonUtil.toGson(response);
            cacheUtil.put(tag, json);
            return response;
        }
        return null;
    }

    /**
     * receive promotion plan
     */
    @Nullable
    public ReceivePromotionPlanResponse receivePromotionPlan(int activityId, int promotionPlanId) {
        // The result, whether failed or null, goes back unchecked.
        return remoteConsole.receivePromotionPlan(activityId, promotionPlanId);
    }
}
