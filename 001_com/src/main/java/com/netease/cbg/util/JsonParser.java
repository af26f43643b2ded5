package com.netease.cbg.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The older pages' JSON reading: an object as nested maps and lists. */
public class JsonParser {
    private JsonParser() {
    }

    public static Map parseObject(String json) throws JSONException {
        return app.talmevik.JsonUtils.toMap(new JSONObject(json));
    }
}
