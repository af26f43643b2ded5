package com.netease.epay.sdk.base.monitor;

import java.io.IOException;

/** A web page of the SDK that failed to load, with the addresses it had: first, current and requested. */
public class WebViewNetworkException extends IOException {
    public final String initUrl, currentUrl, requestUrl;

    private WebViewNetworkException(String message, String initUrl, String currentUrl, String requestUrl) {
        super(message);
        this.initUrl = initUrl;
        this.currentUrl = currentUrl;
        this.requestUrl = requestUrl;
    }

    /** The error page of an h5c page was shown. */
    public static WebViewNetworkException createH5CErrorPageException(String initUrl, String currentUrl, String requestUrl) {
        return new WebViewNetworkException("h5c error page", initUrl, currentUrl, requestUrl);
    }
}
