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

    /**
     * Config items call this before each read, so that a wrapper fed from a source (a config
     * group) can bring its data up to date; a plain wrapper is enabled while it holds data.
     */
    public boolean isEnabled() {
        return mData != null;
    }

    /** The name a wrapper gives its data; a config group answers its group key, a plain one null. */
    public String getValue() {
        return null;
    }

    /** The string under the key; "" when there is no data, no such key or a JSON null. */
    public String optString2(String key) {
        if (mData == null || mData.isNull(key)) {
            return "";
        }
        return mData.optString(key);
    }
}
