/*
 * Converts between JSON text and objects with Gson, keeping one Gson per thread in a ThreadLocal
 * so threads never share an instance. Parse failures are logged and turned into null results
 * instead of exceptions.
 */
package com.torleren.masterbase.lite.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.List;

public class GsonUtil {
    private static final String LOG_TAG = "GsonUtil";

    /**
     * initialValue runs lazily the first time each thread calls get(), so this info line is logged
     * once per thread.
     */
    private static final ThreadLocal<Gson> REUSE_GSON = new ThreadLocal<Gson>() {
        @Override
        public Gson initialValue() {
            LogUtil.i(LOG_TAG, "initialValue()");
            return new Gson();
        }
    };

    @Nullable
    public static <T> T fromJson(@Nullable String json, @NonNull Class<T> clazz) {
        T obj = null;
        Gson gson = getGson();
        if (gson != null) {
            try {
                obj = gson.fromJson(json, clazz);
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "fromJson: ", e);
            }
        } else {
            LogUtil.e(LOG_TAG, "fromJson: gson == null");
        }
        return obj;
    }

    public static <T> List<T> fromJsonList(@Nullable String json, Class<T[]> clazz) {
        List<T> array = null;
        Gson gson = getGson();
        if (gson != null) {
            try {
                // Gson parses into an array of T, which Lists.newArrayList copies into a mutable
                // ArrayList; any exception, including the one a null json leads to, yields null.
                array = Lists.newArrayList(gson.fromJson(json, clazz));
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "fromJsonList: " + e.getMessage());
            }
        }
        return array;
    }

    private static Gson getGson() {
        return REUSE_GSON.get();
    }

    /**
     * Uses default Gson settings; a null obj serializes to the text null.
     */
    public static String toGson(Object obj) {
        Gson gson = getGson();
        if (gson != null) {
            return gson.toJson(obj);
        }
        return "";
    }
}
