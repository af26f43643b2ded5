package com.netease.epay.sdk.base.network;

import org.json.JSONObject;

/** One pay server request: its path, its parameters (or who builds them) and its retries. */
public class EpayNetRequest {
    private static final int MAX_RETRY = 1;

    public final String url;
    public final boolean include;
    public final JSONObject reqParams;
    public final IParamsCallback paramsCallback;
    public long sentRequestAtMillis;
    private int retries;

    public EpayNetRequest(String url, boolean include, JSONObject reqParams, IParamsCallback paramsCallback) {
        this.url = url;
        this.include = include;
        this.reqParams = reqParams;
        this.paramsCallback = paramsCallback;
    }

    /** The parameters to send: the given ones, else those the callback builds. */
    public JSONObject params() {
        if (reqParams != null) {
            return reqParams;
        }
        JSONObject params = paramsCallback == null ? null : paramsCallback.getJsonObject();
        return params == null ? new JSONObject() : params;
    }

    public boolean canRetry() {
        return retries < MAX_RETRY;
    }

    public void recordRetry() {
        retries++;
    }
}
