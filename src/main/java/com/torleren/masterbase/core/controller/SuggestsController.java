/*
 * Keeps one shared instance that fetches plan suggestions through RemoteConsole and stores
 * successful answers in CacheUtil under one key, so getCachedSuggests can return the last stored
 * copy without a network call.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.PlansResponse;

public class SuggestsController {

    private static final String KEY_SUGGESTS = "redtea_suggests";

    private static volatile SuggestsController suggestsController;

    private RemoteConsole remoteConsole;
    private CacheUtil cacheUtil;

    private SuggestsController(@NonNull Context context, @NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
        this.cacheUtil = CacheUtil.getInstance(context);
    }

    /**
     * Arguments of later calls are ignored once the instance exists, so the first context feeds
     * CacheUtil and the first RemoteConsole serves every load.
     */
    public static SuggestsController getInstance(@NonNull Context context,
                                                 @NonNull RemoteConsole remoteConsole) {
        if (suggestsController == null) {
            synchronized (SuggestsController.class) {
                if (suggestsController == null) {
                    suggestsController = new SuggestsController(context, remoteConsole);
                }
            }
        }
        return suggestsController;
    }

    @Nullable
    public PlansResponse getCachedSuggests() {
        String cachedData = cacheUtil.get(KEY_SUGGESTS);
        return GsonUtil.fromJson(cachedData, PlansResponse.class);
    }

    @Nullable
    public PlansResponse loadSuggests() {
        // Only a non-null response with success set is cached; a failed or null response leaves
        // the earlier cache in place and is still returned. getCachedSuggests parses the stored
        // text as JSON, so the cache round-trips only if toString yields JSON.
        PlansResponse response = remoteConsole.loadSuggests();
        if (response != null && response.success) {
            cacheUtil.put(KEY_SUGGESTS, response.toString());
        }

        return response;
    }
}
