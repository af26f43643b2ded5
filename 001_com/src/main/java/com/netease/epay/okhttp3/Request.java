package com.netease.epay.okhttp3;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/** A request of the pay SDK's HTTP client. */
public final class Request {
    final okhttp3.Request raw;

    Request(okhttp3.Request raw) {
        this.raw = raw;
    }

    public boolean hasBody() {
        return raw.body() != null;
    }

    public String header(String name) {
        return raw.header(name);
    }

    /** A header's value, or null. */
    public String c(String name) {
        return raw.header(name);
    }

    /** The tag set on the builder. */
    public Object h() {
        return raw.tag();
    }

    public String url() {
        return raw.url().toString();
    }

    /** A builder that starts from this request. */
    public Builder newBuilder() {
        return new Builder(raw.newBuilder());
    }

    /** The same request with its body gzipped and marked so. */
    public Request gzipped() throws IOException {
        Buffer gz = new Buffer();
        BufferedSink sink = Okio.buffer(new GzipSink(gz));
        raw.body().writeTo(sink);
        sink.close();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(gz.readByteString(), raw.body().contentType());
        return new Request(raw.newBuilder().header("Content-Encoding", "gzip").method(raw.method(), body).build());
    }

    public static class Builder {
        private final okhttp3.Request.Builder raw;

        public Builder() {
            this(new okhttp3.Request.Builder());
        }

        Builder(okhttp3.Request.Builder raw) {
            this.raw = raw;
        }

        public Builder tag(Object tag) {
            raw.tag(tag);
            return this;
        }

        /** Adds a header. */
        public Builder a(String name, String value) {
            raw.addHeader(name, value);
            return this;
        }

        /** Sets the url. */
        public Builder k(String url) {
            raw.url(url);
            return this;
        }

        public Builder url(String url) {
            raw.url(url);
            return this;
        }

        public Builder url(HttpUrl url) {
            raw.url(url.raw);
            return this;
        }

        /** Makes it a POST of the body. */
        public Builder f(RequestBody body) {
            raw.post(body.raw);
            return this;
        }

        /** Makes it a POST of the form. */
        public Builder f(okhttp3.FormBody form) {
            raw.post(form);
            return this;
        }

        public Request build() {
            return b();
        }

        /** Builds the request. */
        public Request b() {
            return new Request(raw.build());
        }
    }
}
