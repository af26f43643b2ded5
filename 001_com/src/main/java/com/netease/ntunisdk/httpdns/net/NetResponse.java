package com.netease.ntunisdk.httpdns.net;

/**
 * The HTTP status code and body of one response; code -1 when the request did not complete.
 */
public class NetResponse {
    private final int mCode;
    private final String mBody;

    public NetResponse(int code, String body) {
        mCode = code;
        mBody = body;
    }

    public int getmCode() {
        return mCode;
    }

    public String getmBody() {
        return mBody;
    }
}
