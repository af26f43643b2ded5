/*
 * Passes the response's code and body text to the request's handler when one is set; with none,
 * the response is dropped.
 */
package com.netease.httpdns.net;

import com.netease.ntunisdk.httpdns.net.NetRequest;
import com.netease.ntunisdk.httpdns.net.NetResponse;

import java.util.HashMap;

/**
 * A request whose response body is handed as text to its handler.
 */
public class NetStringRequest extends NetRequest {

    public NetStringRequest(String url, String host, String method, HashMap<String, Object> headerMap, String body) {
        super(url, host, method, headerMap, body);
    }

    @Override
    public void handle(NetResponse response) {
        if (getmNetResponseHandler() != null) {
            getmNetResponseHandler().onHandle(response.getmCode(), response.getmBody());
        }
    }
}
