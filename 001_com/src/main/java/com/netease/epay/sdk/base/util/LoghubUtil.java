/*
 * Serializes analytics DataPoints into a JSON array string, one object per point.
 * buildEncryptedData then Base64-encodes text such as that string for upload.
 */
package com.netease.epay.sdk.base.util;

import android.util.Base64;

import com.netease.epay.sdk.base.datacoll.DataPoint;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The analytics upload body: the events as a JSON array, Base64-wrapped for the transport. */
public class LoghubUtil {
    private LoghubUtil() {
    }

    public static String buildData(DataPoint[] points) {
        JSONArray array = new JSONArray();
        for (DataPoint p : points) {
            JSONObject o = new JSONObject();
            LogicUtil.jsonPut(o, "eventId", p.eventId);
            LogicUtil.jsonPut(o, "category", p.category);
            LogicUtil.jsonPut(o, "label", p.label);
            LogicUtil.jsonPut(o, "userId", p.userId);
            LogicUtil.jsonPut(o, "attributes", new JSONObject(p.attributes));
            // Constants are merged as top-level fields after the fixed ones; a constant with the
            // same key, for example "label", replaces the fixed value because it is put later.
            if (p.constants != null) {
                for (Map.Entry<String, String> e : p.constants.entrySet()) {
                    LogicUtil.jsonPut(o, e.getKey(), e.getValue());
                }
            }
            array.put(o);
        }
        return array.toString();
    }

    public static String buildEncryptedData(String data) {
        // Null or empty data yields null rather than an empty encoding.
        if (data == null || data.isEmpty()) {
            return null;
        }
        // NO_WRAP keeps the encoded output on one line, with no line breaks inserted.
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
