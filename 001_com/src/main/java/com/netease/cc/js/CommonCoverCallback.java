package com.netease.cc.js;

import com.netease.cc.common.jwt.RequestCallback;

import org.json.JSONObject;

/** The cover was added (the page hears its url and cover id) or not (the page hears why). */
class CommonCoverCallback implements RequestCallback {
    private final CoverUploadController controller;
    private final String url;

    CommonCoverCallback(CoverUploadController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public void onSuccess(JSONObject data) {
        controller.notifySuccess(url, data == null ? "" : data.optString("cover_id"));
    }

    @Override
    public void onFailure(Exception e, int code) {
        controller.notifyFailure("addCover: onFailure code = " + code);
    }
}
