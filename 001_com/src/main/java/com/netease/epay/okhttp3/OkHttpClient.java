package com.netease.epay.okhttp3;

import java.util.concurrent.TimeUnit;

/** The pay SDK's HTTP client, on OkHttp. */
public final class OkHttpClient {
    private final okhttp3.OkHttpClient raw;

    private OkHttpClient(okhttp3.OkHttpClient raw) {
        this.raw = raw;
    }

    public Call newCall(Request request) {
        return new Call(raw.newCall(request.raw));
    }

    public static class Builder {
        private final okhttp3.OkHttpClient.Builder raw = new okhttp3.OkHttpClient.Builder();

        /** Adds an interceptor. */
        public Builder a(Interceptor interceptor) {
            raw.addInterceptor(chain -> interceptor.intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return new Request(chain.request());
                }

                @Override
                public Response proceed(Request request) throws java.io.IOException {
                    return new Response(chain.proceed(request.raw));
                }
            }).raw);
            return this;
        }

        /** The read timeout. */
        public Builder l(long timeout, TimeUnit unit) {
            raw.readTimeout(timeout, unit);
            return this;
        }

        /** The connect timeout. */
        public Builder d(long timeout, TimeUnit unit) {
            raw.connectTimeout(timeout, unit);
            return this;
        }

        /** The write timeout. */
        public Builder j(long timeout, TimeUnit unit) {
            raw.writeTimeout(timeout, unit);
            return this;
        }

        /** Builds the client. */
        public OkHttpClient c() {
            return new OkHttpClient(raw.build());
        }
    }
}
