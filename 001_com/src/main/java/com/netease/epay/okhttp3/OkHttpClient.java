/*
 * Wraps an OkHttp client behind the SDK's own types: newCall unwraps the SDK Request into an
 * OkHttp call. The Builder passes each setting straight to one OkHttp builder, and c() builds the
 * client from it. SDK interceptors are adapted so that they see SDK Request and Response objects,
 * while OkHttp receives the raw ones inside.
 */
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

    /** The dispatcher of its calls. */
    public Dispatcher i() {
        // Each call makes a new wrapper around the client's one dispatcher, so cancelling through
        // any wrapper cancels every call of this client.
        return new Dispatcher(raw.dispatcher());
    }

    public static class Builder {
        private final okhttp3.OkHttpClient.Builder raw = new okhttp3.OkHttpClient.Builder();

        /** Adds an interceptor. */
        public Builder a(Interceptor interceptor) {
            // Runs once per call, before OkHttp's retries and redirects; each run wraps that
            // request's chain afresh and hands back the raw response inside what the SDK
            // interceptor returned.
            raw.addInterceptor(chain -> interceptor.intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return new Request(chain.request());
                }

                @Override
                public Response proceed(Request request) throws java.io.IOException {
                    // The raw request inside the SDK request is what travels on, so changes made
                    // through its builder reach the network.
                    return new Response(chain.proceed(request.raw));
                }
            }).raw);
            return this;
        }

        /** Adds a network interceptor. */
        public Builder b(Interceptor interceptor) {
            // A network interceptor runs for each network request of a call, so a redirect passes
            // through it again.
            raw.addNetworkInterceptor(chain -> interceptor.intercept(new Interceptor.Chain() {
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

        public Builder hostnameVerifier(javax.net.ssl.HostnameVerifier verifier) {
            raw.hostnameVerifier(verifier);
            return this;
        }

        /** The protocols it may speak. */
        public Builder i(java.util.List<Protocol> protocols) {
            // OkHttp rejects a list without HTTP/1.1, so [HTTP_2] alone throws
            // IllegalArgumentException.
            java.util.List<okhttp3.Protocol> list = new java.util.ArrayList<>();
            for (Protocol protocol : protocols) {
                list.add(protocol.raw);
            }
            raw.protocols(list);
            return this;
        }

        /** The cookie jar. */
        public Builder e(okhttp3.CookieJar cookieJar) {
            raw.cookieJar(cookieJar);
            return this;
        }

        /** The read timeout. */
        public Builder l(long timeout, TimeUnit unit) {
            // In OkHttp a zero timeout means no timeout.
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
            // Each c() builds a new client from the settings made so far.
            return new OkHttpClient(raw.build());
        }
    }
}
