package com.tencent.smtt.sdk;

/** Stand-in for the Tencent TBS/X5 WebView SDK (a vendor AAR, not on Maven Central): the progress and title callbacks of a WebView. */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
