package com.netease.ntunisdk.httpdns.net;

/**
 * Receives the HTTP status code and body of a {@link NetRequest} sent through {@link NetProxy}.
 */
public interface NetResponseHandler {
    void onHandle(int code, String result);
}
