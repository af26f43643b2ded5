package com.netease.cc.network.http.request;

/** Stand-in (live-room SDK HTTP): a request in flight; cancel drops its reply. */
public class HttpRequestCall {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
