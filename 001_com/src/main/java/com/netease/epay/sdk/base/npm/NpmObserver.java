package com.netease.epay.sdk.base.npm;

/** Told how long each pay server request took (network performance monitoring). */
public interface NpmObserver {
    void onRequest(String url, long costMillis);
}
