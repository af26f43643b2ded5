package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent TBS/X5 WebView SDK (a vendor AAR, not on Maven Central): answers an SSL error. */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
