/*
 * An OkHttp interceptor that, when built with enabled true, replaces each request that has a body
 * and no Content-Encoding header with its gzipped form before passing it on.
 */
package com.netease.epay.sdk.base.okhttp;

import com.netease.epay.okhttp3.Interceptor;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.Response;

import java.io.IOException;

/** Gzips request bodies (when on) and marks them so with Content-Encoding. */
public class GzipRequestInterceptor implements Interceptor {
    private final boolean enabled;

    public GzipRequestInterceptor(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A request that already names an encoding is passed as is, so its body is not compressed
        // again.
        if (!enabled || !request.hasBody() || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.gzipped());
    }
}
