package com.netease.epay.sdk.base.network;

import com.netease.epay.okhttp3.OkHttpClient;

/** The HTTP client for requests that go to other hosts than the pay server (a bank's), built once. */
public class HttpClientManager {
    private static OkHttpClient client;

    private HttpClientManager() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().c();
        }
        return client;
    }
}
