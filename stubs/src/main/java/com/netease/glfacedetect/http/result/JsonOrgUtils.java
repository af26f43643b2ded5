// Stand-in for the face-detect SDK's org.json helpers (com.netease.glfacedetect SDK side): no throws, null on bad input.
package com.netease.glfacedetect.http.result;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonOrgUtils {
    public static JSONObject createJsonObject(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject map2Json(Map map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    public static void putString(JSONObject json, String key, String value) {
        putObject(json, key, value);
    }

    public static void putObject(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getString(JSONObject json, String key) {
        return json == null || !json.has(key) ? null : json.optString(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }
}
