package com.netease.epay.okhttp3;

/** Runs the calls of the pay SDK's HTTP client. */
public final class Dispatcher {
    final okhttp3.Dispatcher raw;

    Dispatcher(okhttp3.Dispatcher raw) {
        this.raw = raw;
    }

    /** Cancels every queued and running call. */
    public void a() {
        raw.cancelAll();
    }
}
