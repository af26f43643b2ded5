package com.netease.cc.network.http;

import com.netease.cc.network.http.api.HttpApi;

/**
 * Stand-in for the live-room SDK's HTTP client (com.netease.cc.network.http has no such file in the
 * repo): gives the API of a url. The SDK's live server is not the app's and is not here, so every
 * request of it fails (see HttpApi).
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager instance() {
        return INSTANCE;
    }

    public Object service(String url) {
        return new HttpApi(url);
    }
}
