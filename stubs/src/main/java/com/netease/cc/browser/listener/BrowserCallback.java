package com.netease.cc.browser.listener;

import org.json.JSONObject;

/** Stand-in (live-room SDK browser): the host of a browser fragment: its close, and the page data it shares. */
public interface BrowserCallback {
    void onClose();

    JSONObject processData(JSONObject data);

    JSONObject getData();
}
