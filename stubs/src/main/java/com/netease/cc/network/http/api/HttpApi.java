package com.netease.cc.network.http.api;

import android.os.Handler;
import android.os.Looper;

import com.netease.cc.base.net.http.callback.ResponseCallback;
import com.netease.cc.network.http.request.HttpRequestCall;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the live-room SDK's API of one url (the package has no file in the repo): a request
 * with its parameters, run later; the SDK's live server is not here, so its reply on the main thread
 * is an error (status 0: no answer) unless the call was cancelled first.
 */
public class HttpApi {
    private final String url;

    public HttpApi(String url) {
        this.url = url;
    }

    public Request request(Map<String, String> params) {
        return new Request();
    }

    public class Request {
        public Call execute() {
            return new Call();
        }
    }

    public class Call {
        public HttpRequestCall enqueue(ResponseCallback callback) {
            HttpRequestCall call = new HttpRequestCall();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!call.isCancelled()) {
                    callback.onError(new IOException("no live server for " + url), 0);
                }
            });
            return call;
        }
    }
}
