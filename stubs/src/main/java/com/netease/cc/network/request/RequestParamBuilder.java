package com.netease.cc.network.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in (live-room SDK, in no file): a gift request's parameters, with its additional ones apart. */
public class RequestParamBuilder {
    private final JSONObject params = new JSONObject();
    private final JSONObject additional = new JSONObject();

    public RequestParamBuilder setSource(String source) {
        return put("source", source);
    }

    public RequestParamBuilder setEnabled(boolean enabled) {
        return put("enabled", enabled);
    }

    public RequestParamBuilder setRole(int role) {
        return put("role", role);
    }

    public RequestParamBuilder setCommon() {
        return put("common", true);
    }

    public RequestParamBuilder setSecure() {
        return put("secure", true);
    }

    public RequestParamBuilder setType(int type) {
        return put("type", type);
    }

    public RequestParamBuilder setPackage(boolean fromPackage) {
        return put("is_package", fromPackage);
    }

    public RequestParamBuilder setPlayback(boolean playback) {
        return put("is_playback", playback);
    }

    public RequestParamBuilder put(String key, Object value) {
        return put(params, key, value);
    }

    public RequestParamBuilder putAdditional(String key, Object value) {
        return put(additional, key, value);
    }

    private RequestParamBuilder put(JSONObject to, String key, Object value) {
        try {
            to.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** The parameters, with "additional" holding the additional ones. */
    public JSONObject build() {
        try {
            return new JSONObject(params.toString()).put("additional", additional);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
