/*
 * Thin forwarding names over JsonUtil. Parsing, serialising, emptiness checks and
 * JSONObject-to-Bundle conversion all run there, so what happens on null or malformed input is
 * whatever JsonUtil does.
 */
package com.netease.cbgbase.utils;

import android.os.Bundle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** JSON helpers under the names other callers use; the work is {@link JsonUtil}'s. */
public class JsonUtils {

    public static <T> List<T> parseList(String json, Class<T[]> arrayClass) {
        return JsonUtil.parseList(json, arrayClass);
    }

    /**
     * Same call as parseList. The element type comes from the array class passed in, such as
     * Item[].class, because a generic List carries no element type at run time.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T[]> arrayClass) {
        return JsonUtil.parseList(json, arrayClass);
    }

    public static <T> T parseObject(String json, Class<T> classOfT) {
        return JsonUtil.parse(json, classOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return JsonUtil.parse(json, classOfT);
    }

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    public static boolean isEmpty(JSONObject json) {
        return JsonUtil.checkEmpty(json);
    }

    public static boolean isEmpty(JSONArray array) {
        return JsonUtil.checkEmpty(array);
    }

    public static Bundle toBundle(JSONObject json) {
        return JsonUtil.jsonToBundle(json);
    }
}
