package com.netease.cc.network.http;

import com.netease.cc.network.http.request.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the live-room SDK's HTTP client (in no file): builds a GET of a url with its parameters. */
public class HttpClient {
    public static Builder get() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder putParam(String key, Object value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(url, params);
        }
    }
}
