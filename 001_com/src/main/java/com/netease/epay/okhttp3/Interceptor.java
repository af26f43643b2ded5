package com.netease.epay.okhttp3;

import java.io.IOException;

/** Sees and may change each request of the pay SDK's HTTP client. */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
