/*
 * Runs on the UI thread after a network failure that is not being retried: it ends speed timing
 * for the request, signals onResponseArrived, logs the exception, and hands a NewBaseResponse
 * built from the code and message, with both request ids copied onto it, to
 * HttpClient.parseCallback.parseFailure with null request params.
 */
package com.netease.epay.sdk.base.network;

import com.netease.epay.okhttp3.Call;
import com.netease.epay.sdk.base.speed.SpeedManager;
import com.netease.epay.sdk.base.util.LogUtil;

import java.io.IOException;

class FailureDelivery implements Runnable {
    final RequestCallback outer;

    final String code;
    final String msg;
    final IOException e;
    final Call call;
    @Override
    public void run() {
        SpeedManager.getInstance().onApiLoadEnd( outer.request.url);
        outer.callback.onResponseArrived();
        NewBaseResponse response = new NewBaseResponse(code, msg);
        LogUtil.e("HttpClient onFailure", e);
        if (HttpClient.parseCallback != null) {
             response.clientRequestId = outer.clientRequestId;
             response.serverRequestId = outer.serverRequestId;
            HttpClient.parseCallback.parseFailure( outer.activity, response, call.request(), null, outer.callback, e);
        }
    }
    FailureDelivery(RequestCallback outer,  String code, String msg, IOException e, Call call) {
        this.outer = outer;
        this.code = code;
        this.msg = msg;
        this.e = e;
        this.call = call;
    }
}
