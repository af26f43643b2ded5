package com.netease.epay.okhttp3;

/** A url of the pay SDK's HTTP client. */
public final class HttpUrl {
    final okhttp3.HttpUrl raw;

    HttpUrl(okhttp3.HttpUrl raw) {
        this.raw = raw;
    }

    /** Parses the url (an error for one that is not http or https). */
    public static HttpUrl r(String url) {
        return new HttpUrl(okhttp3.HttpUrl.get(url));
    }

    public Builder newBuilder() {
        return new Builder(raw.newBuilder());
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder raw;

        Builder(okhttp3.HttpUrl.Builder raw) {
            this.raw = raw;
        }

        /** Adds a query parameter. */
        public Builder a(String name, String value) {
            raw.addQueryParameter(name, value);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(raw.build());
        }
    }
}
