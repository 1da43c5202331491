package com.hihonor.iap.framework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Stand-in for the JSON helper of the Honor IAP framework, built on Gson.
 */
public final class JsonUtil {

    /**
     * Gives null for null, empty or malformed text.
     */
    public static <T> T parse(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
