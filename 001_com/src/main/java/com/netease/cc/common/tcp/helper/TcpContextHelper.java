package com.netease.cc.common.tcp.helper;

import com.netease.cc.common.tcp.JsonData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The context number that pairs a TCP request with its reply: a new number is put into the
 * request's data, and the reply carries it back (a reply without one has the fallback).
 */
class TcpContextHelper {
    static final String KEY = "context_num";
    private static final AtomicInteger NEXT = new AtomicInteger();

    static int addContextNum(int sid, int cid, JsonData data) {
        if (data == null) {
            return 0;
        }
        if (data.mJsonData == null) {
            data.mJsonData = new JSONObject();
        }
        return addContextNum(sid, cid, data.mJsonData);
    }

    static int addContextNum(int sid, int cid, JSONObject data) {
        if (data == null) {
            return 0;
        }
        int num = NEXT.incrementAndGet();
        try {
            data.put(KEY, num);
        } catch (JSONException e) {
            return 0;
        }
        return num;
    }

    static int getContextNum(JsonData data, int fallback) {
        if (data == null || data.mJsonData == null) {
            return fallback;
        }
        JSONObject inner = data.mJsonData.optJSONObject("data");
        if (inner != null && inner.has(KEY)) {
            return inner.optInt(KEY, fallback);
        }
        return data.mJsonData.optInt(KEY, fallback);
    }
}
