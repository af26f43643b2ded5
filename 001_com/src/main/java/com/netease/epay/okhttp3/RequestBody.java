package com.netease.epay.okhttp3;

/** A request body of the pay SDK's HTTP client. */
public final class RequestBody {
    final okhttp3.RequestBody raw;

    RequestBody(okhttp3.RequestBody raw) {
        this.raw = raw;
    }

    public static RequestBody create(MediaType type, String content) {
        return new RequestBody(okhttp3.RequestBody.create(content, type == null ? null : type.raw));
    }
}
