/*
 * A two-level string cache: writes go to both a FileCache and a MemoryCache, and reads try memory
 * first, then fall back to the file layer and copy any hit back into memory. One process-wide
 * instance is created lazily from the first Context passed in. saveHtml and loadHtml add a small
 * JSON record on top, storing a page body together with its eTag under the page's URL.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.DataCache;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheUtil implements DataCache {
    private static final String LOG_TAG = "CacheUtil";

    private static volatile CacheUtil cacheUtil;

    private FileCache fileCache;

    private MemoryCache memoryCache;

    private CacheUtil(@NonNull Context context) {
        memoryCache = new MemoryCache();
        fileCache = new FileCache(context);
    }

    /**
     * Uses double-checked locking on the volatile field. Only the first caller's context builds
     * the caches; contexts passed later are ignored.
     */
    public static CacheUtil getInstance(@NonNull Context context) {
        if (cacheUtil == null) {
            synchronized (CacheUtil.class) {
                if (cacheUtil == null) {
                    cacheUtil = new CacheUtil(context);
                }
            }
        }
        return cacheUtil;
    }

    @Override
    public String get(@NonNull String key) {
        // 先尝试从缓存中读取
        String value = memoryCache.get(key);
        // A file hit is promoted so the next get for the same key is served from memory; a miss in
        // both layers returns null.
        if (value == null) {
            // 如果缓存中没有，则从硬盘中读取
            value = fileCache.get(key);
            if (value != null) {
                // 如果硬盘中有，则同步到缓存
                memoryCache.put(key, value);
            }
        }
        return value;
    }

    public String[] loadHtml(@NonNull String url) {
        // Index 0 holds the eTag and index 1 the body. Both start as empty strings, so a missing
        // or unreadable entry reads as empty rather than null.
        String[] result = {"", ""};
        String cacheJsonStr = get(url);
        if (TextUtils.isEmpty(cacheJsonStr)) {
            // 缓存不存在
            return result;
        }

        try {
            JSONObject cacheJsonObject = new JSONObject(cacheJsonStr);
            // A missing "eTag" key leaves only that slot "", and "body" is still read.
            Object cachedETag = cacheJsonObject.opt("eTag");
            // get throws when "body" is absent, before either slot is filled, so both stay empty.
            // A non-string eTag or body leaves only its own slot empty.
            Object cachedBody = cacheJsonObject.get("body");
            if (cachedETag instanceof String) {
                result[0] = String.valueOf(cachedETag);
            }
            if (cachedBody instanceof String) {
                result[1] = String.valueOf(cachedBody);
            }
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "loadHtml(): " + e);
        }

        LogUtil.i(LOG_TAG, String.format("loadHtml(): name=[%s], eTag=[%s]", url, result[0]));
        return result;
    }

    @Override
    public void put(@NonNull String key, @NonNull String value) {
        // Both layers are written so later reads agree whichever layer answers.
        fileCache.put(key, value);
        memoryCache.put(key, value);
    }

    @Override
    public void remove(@NonNull String key) {
        fileCache.remove(key);
        memoryCache.remove(key);
    }

    public void saveHtml(@NonNull String url, @NonNull String body, @Nullable String eTag) {
        LogUtil.i(LOG_TAG, String.format("saveHtml(): name=[%s], eTag=[%s]", url, eTag));
        // An empty URL is logged above but nothing is stored.
        if (url.isEmpty()) {
            return;
        }

        JSONObject cacheObject = new JSONObject();
        try {
            // A null eTag makes JSONObject.put remove the key, so the stored record has no "eTag"
            // and loadHtml later returns "" for it.
            cacheObject.put("eTag", eTag);
            cacheObject.put("body", body);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "saveHtml(): ", e);
        }
        put(url, cacheObject.toString());
    }
}
