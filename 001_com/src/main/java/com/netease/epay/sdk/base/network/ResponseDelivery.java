/*
 * Runs on the UI thread to end speed timing for the request, signal onResponseArrived, copy both
 * request ids onto the response and pass it to HttpClient.parseCallback: parseFailure when an
 * HttpException was recorded, otherwise parse. With no parse callback set, the caller gets only
 * onResponseArrived.
 */
package com.netease.epay.sdk.base.network;

import com.netease.epay.okhttp3.Call;
import com.netease.epay.sdk.base.speed.SpeedManager;

import org.json.JSONObject;

class ResponseDelivery implements Runnable {
    final RequestCallback outer;
    final NewBaseResponse response;
    final HttpException httpException;
    final Call call;

    final JSONObject reqParams;
    @Override
    public void run() {
        SpeedManager.getInstance().onApiLoadEnd( outer.request.url);
        if ( outer.callback != null) {
             outer.callback.onResponseArrived();
        }
        if (HttpClient.parseCallback != null) {
             response.clientRequestId = outer.clientRequestId;
             response.serverRequestId = outer.serverRequestId;
            // A non-null httpException marks a null or unread response built in onResponse, not a
            // decoded body.
            if (httpException != null) {
                HttpClient.parseCallback.parseFailure( outer.activity, response, call.request(), reqParams, outer.callback, httpException);
            } else {
                HttpClient.parseCallback.parse( outer.activity, response, call.request(), reqParams, outer.callback);
            }
        }
    }
    ResponseDelivery(RequestCallback outer, NewBaseResponse response, HttpException httpException, Call call, JSONObject reqParams) {
        this.outer = outer;
        this.response = response;
        this.httpException = httpException;
        this.call = call;
        this.reqParams = reqParams;
    }
}
