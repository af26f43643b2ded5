package com.netease.cc.common.jwt;

import org.json.JSONObject;

/** The answer to a request to the live server: its data, or the failure and its code. */
public interface RequestCallback {
    void onSuccess(JSONObject data);

    void onFailure(Exception e, int code);
}
