/*
 * Holds a lazily built shared Gson and JsonParser, plus helpers for org.json objects and Android
 * Bundles. The parse, parseList and toJson methods all go through getGson, so every model read or
 * written here uses the @JsonKey naming and the append adapter factory. The other methods work on
 * JSONObject and JSONArray directly: recursive null stripping, empty-aware string reads,
 * key-by-key merging, and conversion to and from Bundle, where jsonToBundle uses StringUtil.join
 * to flatten arrays.
 */
package com.netease.cbgbase.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.cbgbase.utils.json.JsonAppendAdapterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import json.JsonKey;

public class JsonUtil {
    private static Gson gson;
    private static JsonParser jsonParser;

    /**
     * Built on the first call and reused afterwards; the naming strategy takes the annotation
     * value when a field has one and the plain field name otherwise.
     */
    public static Gson getGson() {
        // The models name their json keys with @JsonKey (Gson's SerializedName under the name they use).
        if (gson == null) gson = new GsonBuilder().setFieldNamingStrategy(field -> {
            JsonKey key = field.getAnnotation(JsonKey.class);
            return key != null ? key.value() : field.getName();
        }).registerTypeAdapterFactory(new JsonAppendAdapterFactory()).create();
        return gson;
    }

    public static JsonParser getJsonParser() {
        if (jsonParser == null) jsonParser = new JsonParser();
        return jsonParser;
    }

    public static <T> T parse(String json, Class<T> classOfT) {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T parse(JsonElement json, Class<T> classOfT) {
        return getGson().fromJson(json, classOfT);
    }

    /**
     * A null result, as Gson gives for null input, yields an empty ArrayList, so callers always
     * get a list they can add to.
     */
    public static <T> List<T> parseList(String jsonStr, Class<T[]> arrayClass) {
        List<T> list = new ArrayList<T>();
        T[] data = getGson().fromJson(jsonStr, arrayClass);
        if (data != null) {
            list.addAll(Arrays.asList(data));
        }
        return list;
    }

    /**
     * Unlike the String overload, a non-null result comes back from Arrays.asList as a fixed-size
     * list backed by the array, so add and remove on it throw; only a null result gives a growable
     * ArrayList.
     */
    public static <T> List<T> parseList(JsonElement json, Class<T[]> arrayClass) {
        T[] data = getGson().fromJson(json, arrayClass);
        if (data == null) return new ArrayList<T>();
        return Arrays.asList(data);
    }

    public static <T> String toJson(T t) {
        return getGson().toJson(t);
    }

    /**
     * 将参数为null的进行清除,防止被转为{"a":null}
     */
    public static void clearNull(JSONObject jsonObject) {
        if (jsonObject == null) return;

        try {
            // Keys are gathered first and removed after the loop so the object is not changed
            // while its key iterator runs; nested objects and arrays are cleaned in place by
            // recursion rather than removed.
            List<String> needRemoveKeys = new ArrayList<>();
            Iterator<String> iterator = jsonObject.keys();
            for (; iterator.hasNext(); ) {
                String key = iterator.next();
                if (jsonObject.isNull(key)) {
                    needRemoveKeys.add(key);
                } else if (jsonObject.optJSONObject(key) != null) {
                    clearNull(jsonObject.optJSONObject(key));
                } else if (jsonObject.optJSONArray(key) != null) {
                    clearNull(jsonObject.optJSONArray(key));
                }
            }

            for (String key : needRemoveKeys) {
                jsonObject.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearNull(JSONArray jsonArray) {
        if (jsonArray == null) return;

        // Null entries inside an array stay in place; only nested objects and arrays are visited,
        // and their own null keys removed.
        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.optJSONArray(i) != null) {
                clearNull(jsonArray.optJSONArray(i));
            } else if (jsonArray.optJSONObject(i) != null) {
                clearNull(jsonArray.optJSONObject(i));
            }
        }
    }

    /**
     * The object must not be null. A key counts as empty when it is missing, holds
     * JSONObject.NULL, or reads as an empty string.
     */
    public static boolean isEmpty(JSONObject json, String key) {
        return json.isNull(key) || TextUtils.isEmpty(json.optString(key));
    }

    public static String optString(JSONObject json, String key) {
        return optString(json, key, "");
    }

    /**
     * Missing, null and empty-string values all map to defValue through isEmpty; anything else is
     * returned as optString reads it.
     */
    public static String optString(JSONObject json, String key, String defValue) {
        if (isEmpty(json, key)) return defValue;
        return json.optString(key);
    }

    public static Bundle jsonToBundle(JSONObject jsonData) {
        Bundle bundle = new Bundle();
        if (jsonData == null) return bundle;

        for (Iterator<String> iterator = jsonData.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            try {
                Object value = jsonData.get(key);
                if (value == null) continue;
                // Integer and Long keep their types; any other number, such as a double 2.7, is
                // stored with intValue as 2. Booleans and nested objects match no branch and are
                // dropped.
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Number) {
                    bundle.putInt(key, ((Number) value).intValue());
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    // Empty arrays are skipped. Only the first element's type is checked; when it
                    // is a number or string every element is turned to text and joined, so [1, 2,
                    // 3] becomes "1,2,3".
                    if (array.length() == 0) continue;
                    if (array.get(0) instanceof Integer || array.get(0) instanceof Number || array.get(0) instanceof String) {
                        List<String> values = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            values.add(String.valueOf(array.get(i)));
                        }
                        bundle.putString(key, StringUtil.join(values, ","));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * Integer, Long, Double and Float values are stored as their string form, so int 5 becomes
     * "5". Other non-null values are stored via toString, and null values are skipped. A null
     * bundle gives null.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            Set<String> strings = bundle.keySet();
            for (String key : strings) {
                Object data = bundle.get(key);
                if (data instanceof Integer) {
                    object.put(key, String.valueOf(data));
                } else if (data instanceof Long) {
                    object.put(key, String.valueOf(data));
                } else if (data instanceof Double) {
                    object.put(key, String.valueOf(data));
                } else if (data instanceof Float) {
                    object.put(key, String.valueOf(data));

                } else if (data instanceof String) {
                    object.put(key, (String) data);
                } else if (data != null) {
                    object.put(key, data.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Each key of other overwrites any value json already has under that key; json must not be
     * null.
     */
    public static void merge(JSONObject json, JSONObject other) {
        if (other == null) {
            return;
        }

        Iterator<String> iterator = other.keys();
        while (iterator.hasNext()) {
            try {
                String name = iterator.next();
                json.put(name, other.opt(name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean checkEmpty(JSONObject jsonObject) {
        return jsonObject == null || jsonObject.length() == 0;
    }

    public static boolean checkEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }
}
