package com.netease.epay.okhttp3;

import java.io.IOException;

/** One request ready to run on the pay SDK's HTTP client. */
public final class Call {
    private final okhttp3.Call raw;

    Call(okhttp3.Call raw) {
        this.raw = raw;
    }

    public Request request() {
        return new Request(raw.request());
    }

    /** Runs the call in the background and tells callback its end. */
    public void enqueue(Callback callback) {
        raw.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, new Response(response));
            }
        });
    }

    public Response execute() throws IOException {
        return new Response(raw.execute());
    }
}
