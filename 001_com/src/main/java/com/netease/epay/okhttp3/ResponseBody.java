package com.netease.epay.okhttp3;

import java.io.IOException;

/** The body of a response of the pay SDK's HTTP client. */
public final class ResponseBody {
    final okhttp3.ResponseBody raw;

    ResponseBody(okhttp3.ResponseBody raw) {
        this.raw = raw;
    }

    /** The whole body as text. */
    public String t() throws IOException {
        return raw.string();
    }

    public byte[] bytes() throws IOException {
        return raw.bytes();
    }
}
