package com.netease.cc.network.http.request;

import android.os.Handler;
import android.os.Looper;

import com.netease.cc.base.net.http.callback.ResponseCallback;
import com.netease.cc.common.tcp.LiveServer;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in (live-room SDK HTTP, in no file): a GET of the live server's url with its parameters,
 * asked of the in-memory LiveServer; its reply (status 200), or an error (status 404) where the
 * server knows no such url, comes on the main thread unless the request was cancelled first.
 */
public class HttpRequest {
    private final String url;
    private final Map<String, String> params;
    private volatile boolean running;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(ResponseCallback callback) {
        running = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!running) {
                return;
            }
            running = false;
            JSONObject reply = LiveServer.answerHttp(url, params);
            if (reply == null) {
                callback.onError(new java.io.IOException("no such url " + url), 404);
            } else {
                callback.onResponse(reply, 200);
            }
        });
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        running = false;
    }
}
