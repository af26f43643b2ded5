package com.netease.cbgbase.common;

import org.json.JSONObject;

/** A {@link JsonConfig} whose JSON object can be read and replaced as a whole. */
public class JsonWrapper extends JsonConfig {

    public JsonWrapper() {
    }

    public JsonWrapper(JSONObject json) {
        super(json);
    }

    public JSONObject getJson() {
        return mData;
    }

    public void setJson(JSONObject json) {
        mData = json;
    }

    public JSONObject getJsonObject() {
        return mData;
    }

    /** The string under the key; "" when there is no data, no such key or a JSON null. */
    public String optString2(String key) {
        if (mData == null || mData.isNull(key)) {
            return "";
        }
        return mData.optString(key);
    }
}
