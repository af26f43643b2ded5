package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent TBS/X5 WebView SDK (a vendor AAR, not on Maven Central): an SSL error of a page load. */
public interface SslError {
    int getPrimaryError();

    String getUrl();
}
