package com.netease.cc.js;

import com.netease.cc.common.jwt.RequestCallback;

import org.json.JSONObject;

/** The request that adds an uploaded cover to the voice room's cover list (its params), handing the answer on. */
class VoiceRoomCoverRequestCallback implements RequestCallback {
    final JSONObject params;
    private final RequestCallback callback;

    VoiceRoomCoverRequestCallback(CoverUploadController controller, JSONObject params, RequestCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(Exception e, int code) {
        callback.onFailure(e, code);
    }
}
