package com.netease.epay.sdk.base.network.security;

import android.app.Application;

import com.netease.epay.okhttp3.Interceptor;

/**
 * The encrypted channel to the pay server. Its cipher is a native library that is not here, so there is no
 * channel and requests go over plain HTTPS.
 */
public class SecurityChannelUtil {
    public static Interceptor securityChannelInterceptor(Application app) {
        return null;
    }
}
