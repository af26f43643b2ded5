package com.netease.epay.okhttp3;

/** The HTTP versions the pay SDK's HTTP client may speak. */
public enum Protocol {
    HTTP_1_1(okhttp3.Protocol.HTTP_1_1),
    HTTP_2(okhttp3.Protocol.HTTP_2);

    final okhttp3.Protocol raw;

    Protocol(okhttp3.Protocol raw) {
        this.raw = raw;
    }
}
