package com.netease.epay.okhttp3;

import java.io.Closeable;

/** A response of the pay SDK's HTTP client. */
public final class Response implements Closeable {
    final okhttp3.Response raw;

    Response(okhttp3.Response raw) {
        this.raw = raw;
    }

    /** The status code. */
    public int m() {
        return raw.code();
    }

    public ResponseBody body() {
        return k();
    }

    public int code() {
        return raw.code();
    }

    public String header(String name, String defaultValue) {
        return raw.header(name, defaultValue);
    }

    /** The status message. */
    public String s() {
        return raw.message();
    }

    /** Whether the status is 2xx. */
    public boolean r() {
        return raw.isSuccessful();
    }

    /** The request that got this response. */
    public Request y() {
        return new Request(raw.request());
    }

    /** The headers. */
    public Headers q() {
        return new Headers(raw.headers());
    }

    /** The body. */
    public ResponseBody k() {
        return raw.body() == null ? null : new ResponseBody(raw.body());
    }

    @Override
    public void close() {
        raw.close();
    }
}
