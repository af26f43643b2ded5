/*
 * Static helpers that turn server replies and JSON text into Java values. The replies handled here
 * are JSON envelopes with a header object and a body object whose payload field holds
 * base64-encoded JSON. parseFirstInfo reads from the header, parseSecondInfo from the body, and
 * parseThirdInfo, parseThirdObjectInfo and the list parsers from the decoded payload. toMap and
 * toList recursively convert org.json trees into Maps and Lists. The parse helpers catch their own
 * exceptions and fall back to an empty string, 0 or an empty collection instead of throwing.
 */
package com.netease.ntunisdk.ingamechat.tools;

import android.util.Base64;

import com.netease.ntunisdk.ingamechat.models.UserEntity;
import com.netease.ntunisdk.ingamechat.models.channelentities.ChannelInfo;
import com.netease.ntunisdk.ingamechat.models.channelentities.ChannelMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTools {
    /**
     * Reads one top-level string field of result; gives an empty string if result is not JSON or
     * the key is absent.
     */
    public static String getEnvJsonInfo(String key, String result) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            value = jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Nested JSONObjects become nested Maps through fromJson, and JSONObject.NULL becomes null,
     * but JSONArray values are stored unchanged; a null argument or any failure gives an empty
     * HashMap, never null.
     */
    public static Map<String, Object> toMap(JSONObject jsonObject) {
        Map<String, Object> map;
        try {
            map = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                map.put(key, fromJson(value));
            }
        } catch (Exception e) {
            return new HashMap<>();
        }
        return map;
    }

    /**
     * Copies entries one level deep into a new JSONObject; keys are cast to String, and a failure
     * partway keeps the entries already put. A null map yields an empty object.
     */
    public static JSONObject Map2JSON(Map map) {
        if (map == null) {
            return new JSONObject();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (Object key : map.keySet()) {
                jsonObject.put((String) key, map.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Array counterpart of toMap: nested JSONArrays become Lists and JSONObject.NULL becomes null,
     * while JSONObject elements are kept as they are.
     */
    public static List<Object> toList(JSONArray array) {
        List<Object> list;
        try {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                list.add(fromJsonList(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Each element is read as a string and parsed by ChannelInfo.getChannelInfo, so an element
     * that fails to parse becomes a blank ChannelInfo rather than being skipped; a null array
     * gives an empty list.
     */
    public static List<ChannelInfo> toListFirst(JSONArray array) {
        List<ChannelInfo> list;
        try {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(ChannelInfo.getChannelInfo(array.getString(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Returns 0 when result is not JSON, has no header object, or the header lacks rpcid, because
     * the exception from a null header is caught.
     */
    public static int getRpcId(String result) {
        int rpcid = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.optJSONObject("header");
            rpcid = header.optInt("rpcid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rpcid;
    }

    /**
     * Returns the named nested object as JSON text, or an empty string if it is missing or not an
     * object.
     */
    public static String parseOptString(String key, String result) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            value = jsonObject.optJSONObject(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns body.payload decoded from base64 as text; a missing body or an undecodable payload
     * leaves the result empty.
     */
    public static String parsePayload(String result) {
        String payload = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject body = jsonObject.optJSONObject("body");
            payload = getDecode(body.optString("payload"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    private static Object fromJson(Object json) {
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else {
            return json;
        }
    }

    private static Object fromJsonList(Object json) {
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        } else {
            return json;
        }
    }


    /**
     * Decodes body.payload, parses it as JSON and turns each element of the array under key into a
     * ChannelMessage through getChannelMessage; a missing key or any failure along the way gives
     * an empty list, never null.
     */
    public static List<ChannelMessage> parseMessageListInfo(String key, String result) {
        List<ChannelMessage> list = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject body = jsonObject.optJSONObject("body");
            String payload = getDecode(body.optString("payload"));
            JSONArray messages = (new JSONObject(payload)).optJSONArray(key);
            list = new ArrayList<>();
            if (messages != null) {
                for (int i = 0; i < messages.length(); i++) {
                    String strMessage = messages.getString(i);
                    list.add(ChannelMessage.getChannelMessage(strMessage));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Same path as parseMessageListInfo, but each element is handed to UserEntity.getUserEntity.
     */
    public static List<UserEntity> parseUserListInfo(String key, String result) {
        List<UserEntity> list = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject body = jsonObject.optJSONObject("body");
            String payload = getDecode(body.optString("payload"));
            JSONArray messages = new JSONObject(payload).optJSONArray(key);
            list = new ArrayList<>();
            if (messages != null) {
                for (int i = 0; i < messages.length(); i++) {
                    String strMessage = messages.getString(i);
                    list.add(UserEntity.getUserEntity(strMessage));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }


    /**
     * Reads a string from the header object, with no decoding.
     */
    public static String parseFirstInfo(String key, String result) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.optJSONObject("header");
            value = header.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads a string directly from the body object; the payload field comes back still
     * base64-encoded.
     */
    public static String parseSecondInfo(String key, String result) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject body = jsonObject.optJSONObject("body");
            value = body.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads a string field from inside the decoded payload, the third level of the envelope after
     * body and payload.
     */
    public static String parseThirdInfo(String key, String result) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject body = jsonObject.optJSONObject("body");
            String payload = JsonTools.getDecode(body.optString("payload"));
            JSONObject innerJsonObject = new JSONObject(payload);
            value = innerJsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Like parseThirdInfo but for a nested object, returned as JSON text; an absent or non-object
     * value leaves the result empty.
     */
    public static String parseThirdObjectInfo(String key, String result) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject body = jsonObject.optJSONObject("body");
            String payload = JsonTools.getDecode(body.optString("payload"));
            JSONObject innerJsonObject = new JSONObject(payload);

            innerJsonObject = innerJsonObject.optJSONObject(key);
            if (innerJsonObject != null) {
                value = innerJsonObject.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /****** Base 64 处理 *******/

    public static String getBase64(String info) {
        // Encodes the string's default-charset bytes with Base64.DEFAULT, whose output contains
        // line breaks; null gives an empty string.
        if (info == null) {
            return "";
        } else {
            byte[] sEnc = Base64.encodeToString(info.getBytes(), Base64.DEFAULT).getBytes();
            return new String(sEnc);
        }
    }

    /**
     * Decodes with Base64.DEFAULT, which accepts the line breaks getBase64 produces; invalid input
     * throws IllegalArgumentException, which the parse helpers above catch because they call this
     * inside their try blocks.
     */
    public static String getDecode(String info) {

        if (info == null) {
            return "";
        }

        byte[] sEnc = info.getBytes();
        return new String(Base64.decode(sEnc, Base64.DEFAULT));
    }
}
