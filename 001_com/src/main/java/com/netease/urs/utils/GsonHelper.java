/*
 * Converts between JSON text and Java objects through Gson instances that are each built on first
 * use, and decodes response bodies into ResultData with a custom deserializer. The single enum
 * constant INSTANCE holds two lazy Gson instances. The plain one backs every jsonToX and
 * objectToJson call. The other registers ResponseDataDeserializer for ResultData, and that
 * deserializer goes back to the plain instance to parse the nested errorStyle object. Parse
 * failures are logged through LogcatUtils and turned into a null result instead of being thrown.
 */
package com.netease.urs.utils;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.err.ErrorStyle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import urs.login.ResultData;
import com.google.gson.reflect.TypeToken;

public enum GsonHelper {
    INSTANCE;

    /**
     * Plain Gson with default settings, created on the first get(). It is not final, so it can be
     * replaced at runtime.
     */
    public NLazy<Gson> gson = new NLazy<>(new NFunc0R<Gson>() {
        @Override
        public Gson call() {
            return new Gson();
        }
    });

    /**
     * Gson whose only customization is the ResultData adapter. Other types still use Gson's
     * default reflection binding.
     */
    public final NLazy<Gson> responseDataGson = new NLazy<>(new NFunc0R<Gson>() {
        @Override
        public Gson call() {
            ResponseDataDeserializer deserializer = new ResponseDataDeserializer();
            return new GsonBuilder().registerTypeAdapter(ResultData.class, deserializer).create();
        }
    });

    /**
     * Any exception, such as malformed JSON or a type mismatch, is logged under tag "GsonHelper"
     * and ends with a null return. A null result can therefore mean either a failure or JSON that
     * was itself null or empty.
     */
    public <T> T jsonToBean(String s, Class<T> cls) {
        T t = null;

        try {

            t = gson.get().fromJson(s, cls);
        } catch (Exception e) {
            LogcatUtils.e(GsonHelper.class.getSimpleName(), "jsonToBean", e);
        }

        return t;
    }

    /**
     * The TypeToken form keeps generic arguments, so a type like List<Foo> yields Foo elements
     * rather than Gson's default maps.
     */
    public <T> T jsonToBean(String s, TypeToken<T> typeRef) {
        T reference = null;
        try {
            reference = gson.get().fromJson(s, typeRef.getType());
        } catch (Exception e) {
            LogcatUtils.e(GsonHelper.class.getSimpleName(), "jsonToBean", e);
        }
        return reference;
    }

    /**
     * The caller supplies a list Type. On failure the result is null, not an empty list.
     */
    public List<?> jsonToList(String s, Type type) {
        List<?> res = null;
        try {

            res = gson.get().fromJson(s, type);
        } catch (Exception e) {
            LogcatUtils.e(GsonHelper.class.getSimpleName(), "jsonToList", e);
        }
        return res;
    }

    /**
     * Returns null on any parse failure, not an empty map.
     */
    public Map<?, ?> jsonToMap(String s, Type type) {
        Map<?, ?> public_info_map = null;
        try {

            public_info_map = gson.get().fromJson(s, type);
        } catch (Exception e) {
            LogcatUtils.e(GsonHelper.class.getSimpleName(), "jsonToMap", e);
        }
        return public_info_map;
    }

    public String objectToJson(Object object) {
        // This branch is only taken if the public gson field has been set to null.
        if (gson != null) {
            return gson.get().toJson(object);
        } else {
            return null;
        }
    }

    /**
     * 解析接口响应数据用
     */
    public static class ResponseDataDeserializer implements JsonDeserializer<ResultData> {

        /**
         * The body must be a JSON object, or getAsJsonObject throws. Each known key is copied only
         * when present, so absent fields keep ResultData's defaults.
         */
        @Override
        public ResultData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonObject jsonObject = json.getAsJsonObject();
            ResultData data = new ResultData();

            if (jsonObject.has("result")) {
                data.setResultCode(jsonObject.get("result").getAsInt());
            }

            if (jsonObject.has("msg")) {
                data.setMessage(jsonObject.get("msg").getAsString());
            }

            if (jsonObject.has("key")) {
                data.setEncryptedKey(jsonObject.get("key").getAsString());
            }

            if (jsonObject.has("iv")) {
                data.setEncryptedIv(jsonObject.get("iv").getAsString());
            }

            if (jsonObject.has("enc")) {
                data.setEncrypted(jsonObject.get("enc").getAsBoolean());
            }

            if (jsonObject.has("ipv6")) {
                data.setIpv6(jsonObject.get("ipv6").getAsBoolean());
            }

            // The data field is always stored as a string. For example, "data":{"a":1} becomes
            // "{\"a\":1}", "data":[1,2] becomes "[1,2]", and "data":"abc" becomes "abc".
            if (jsonObject.has("data")) {
                JsonElement node = jsonObject.get("data");
                if (node.isJsonObject()) {
                    data.setData(node.getAsJsonObject().toString());
                } else if (node.isJsonArray()) {
                    data.setData(node.toString());
                } else {
                    data.setData(node.getAsString());
                }
            }

            // errorStyle must be a JSON object. It is serialized back to text and bound with the
            // plain gson instance.
            if (jsonObject.has("errorStyle")) {
                String errorStyleString = jsonObject.get("errorStyle").getAsJsonObject().toString();
                ErrorStyle errorStyle = INSTANCE.gson.get().fromJson(errorStyleString, ErrorStyle.class);
                data.setErrorStyle(errorStyle);
            }
            return data;
        }
    }

}
