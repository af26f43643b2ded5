package com.netease.epay.okhttp3;

import java.io.IOException;

/** One request ready to run on the pay SDK's HTTP client. */
public final class Call {
    private final okhttp3.Call raw;

    Call(okhttp3.Call raw) {
        this.raw = raw;
    }

    public Response execute() throws IOException {
        return new Response(raw.execute());
    }
}
