package com.netease.epay.okhttp3;

/** The headers of a response of the pay SDK's HTTP client. */
public final class Headers {
    final okhttp3.Headers raw;

    Headers(okhttp3.Headers raw) {
        this.raw = raw;
    }

    /** The last value of the header, or null. */
    public String d(String name) {
        return raw.get(name);
    }
}
