package com.netease.cc.base.net.http.callback;

import org.json.JSONObject;

/** Stand-in (live-room SDK HTTP): the reply of a request, on the main thread. */
public interface ResponseCallback {
    void onResponse(JSONObject response, int statusCode);

    void onError(Exception error, int statusCode);
}
