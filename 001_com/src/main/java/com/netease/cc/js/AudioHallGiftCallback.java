package com.netease.cc.js;

import org.json.JSONObject;

/** An audio hall gift that passed its checks goes as a live gift does, by the page's sale id. */
class AudioHallGiftCallback extends LiveGiftCallback {
    AudioHallGiftCallback(RoomWebHelper helper, boolean skipSpeakerCheck, JSONObject json,
                          WebViewJavascriptBridge.ResponseCallback callback) {
        super(helper, json.optJSONObject("param").optInt("saleid"), json, callback);
    }
}
