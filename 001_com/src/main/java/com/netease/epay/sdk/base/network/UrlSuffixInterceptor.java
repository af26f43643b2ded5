package com.netease.epay.sdk.base.network;

import com.netease.epay.okhttp3.Interceptor;
import com.netease.epay.okhttp3.MediaType;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.RequestBody;
import com.netease.epay.okhttp3.Response;

import java.io.IOException;

/** Posts each pay server request's parameters (its tag) as the JSON body of the request to its url. */
public class UrlSuffixInterceptor implements Interceptor {
    private static final MediaType JSON = MediaType.d("application/json; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.h() instanceof EpayNetRequest && !request.hasBody()) {
            EpayNetRequest netRequest = (EpayNetRequest) request.h();
            request = request.newBuilder().f(RequestBody.create(JSON, netRequest.params().toString())).b();
        }
        return chain.proceed(request);
    }
}
