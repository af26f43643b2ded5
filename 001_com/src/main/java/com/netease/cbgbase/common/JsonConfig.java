/*
 * Wraps an optional JSONObject and reads typed values from it. Each getter returns the caller's
 * default when no object is set, and otherwise delegates to the matching JSONObject opt method,
 * which also falls back to the default for a missing key or a value it cannot convert. The
 * one-argument getters use an empty string, 0, 0L, false or 0.0 as the default.
 */
package com.netease.cbgbase.common;

import org.json.JSONObject;

public class JsonConfig {

    /**
     * Protected so that subclasses can read it directly; it stays null until it is given through
     * the constructor or setData.
     */
    protected JSONObject mData;

    public JsonConfig() {

    }

    public JsonConfig(JSONObject data) {
        this.mData = data;
    }

    public JSONObject getData() {
        return mData;
    }

    public void setData(JSONObject mData) {
        this.mData = mData;
    }

    public String getString(String key, String defaultValue) {
        if (mData == null) {
            return defaultValue;
        }
        return mData.optString(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        if (mData == null) {
            return defaultValue;
        }
        return mData.optInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        if (mData == null) {
            return defaultValue;
        }
        return mData.optLong(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (mData == null) {
            return defaultValue;
        }
        return mData.optBoolean(key, defaultValue);
    }

    public double getDouble(String key) {
        // The int 0 widens to 0.0 as the default.
        return getDouble(key, 0);
    }

    public double getDouble(String key, double defaultValue) {
        if (mData == null) {
            return defaultValue;
        }
        return mData.optDouble(key, defaultValue);
    }

}
