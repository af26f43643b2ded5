package com.netease.cbgbase.utils;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gson parsing, JSON checks and JSON/Bundle conversion under the names the callers use; the work
 * is {@link JsonUtil}'s.
 */
public class JsonBundleUtils {

    /** Marks a class that is parsed by Gson, so its fields must keep their names. */
    public interface JsonUtilsMarker {
    }

    public static Gson getGson() {
        return JsonUtil.getGson();
    }

    public static JsonParser getJsonParser() {
        return JsonUtil.getJsonParser();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return JsonUtil.parse(json, classOfT);
    }

    public static <T> T parse(String json, Class<T> classOfT) {
        return JsonUtil.parse(json, classOfT);
    }

    public static <T> T parseObject(String json, Class<T> classOfT) {
        return JsonUtil.parse(json, classOfT);
    }

    public static <T> T fromJsonObject(JSONObject json, Class<T> classOfT) {
        return json == null ? null : JsonUtil.parse(json.toString(), classOfT);
    }

    public static <T> T fromJsonElement(JsonElement json, Class<T> classOfT) {
        return JsonUtil.parse(json, classOfT);
    }

    /** A mutable list; empty when the json is null or empty. */
    public static <T> List<T> parseList(String json, Class<T[]> arrayClass) {
        return JsonUtil.parseList(json, arrayClass);
    }

    public static <T> List<T> toListBean(String json, Class<T[]> arrayClass) {
        return JsonUtil.parseList(json, arrayClass);
    }

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    public static String parseToJson(Object object) {
        return JsonUtil.toJson(object);
    }

    public static boolean isEmptyJson(JSONObject json) {
        return JsonUtil.checkEmpty(json);
    }

    public static boolean isEmptyArray(JSONArray array) {
        return JsonUtil.checkEmpty(array);
    }

    public static boolean isEmpty(JSONObject json) {
        return JsonUtil.checkEmpty(json);
    }

    public static boolean isEmpty(JSONArray array) {
        return JsonUtil.checkEmpty(array);
    }

    public static Bundle jsonToBundle(JSONObject json) {
        return JsonUtil.jsonToBundle(json);
    }

    /** JsonUtil's conversion, but a parcelled value (an item handed to a page) stays itself. */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = JsonUtil.bundleToJson(bundle);
        for (String key : bundle == null ? java.util.Collections.<String>emptySet() : bundle.keySet()) {
            if (bundle.get(key) instanceof android.os.Parcelable) {
                try {
                    json.put(key, bundle.get(key));
                } catch (org.json.JSONException ignored) {
                }
            }
        }
        return json;
    }

    /** Copies every key of other into json, replacing the values json had. */
    public static void mergeJson(JSONObject json, JSONObject other) {
        JsonUtil.merge(json, other);
    }

    public static void removeNullsInObject(JSONObject json) {
        JsonUtil.clearNull(json);
    }

    public static void removeNullsInArray(JSONArray array) {
        JsonUtil.clearNull(array);
    }
}
