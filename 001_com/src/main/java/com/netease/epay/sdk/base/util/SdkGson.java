/*
 * Shares one Gson instance across the SDK and parses JSON into a given class, turning empty input
 * and parse errors into null.
 */
package com.netease.epay.sdk.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** The SDK's JSON mapping. */
public class SdkGson {
    private static final Gson gson = new Gson();

    private SdkGson() {
    }

    public static Gson getGson() {
        return gson;
    }

    /** Null for empty or malformed JSON. */
    public static <T> T toObject(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // A single Gson instance can be used from several threads, so no copy is made per
            // call.
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            LogUtil.e("SdkGson: " + e.getMessage());
            return null;
        }
    }
}
