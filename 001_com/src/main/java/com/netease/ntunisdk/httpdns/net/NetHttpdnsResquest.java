package com.netease.ntunisdk.httpdns.net;

import java.util.HashMap;
import java.util.Map;

/**
 * The request to an httpdns server; hands the response on to its {@link NetResponseHandler}.
 */
public class NetHttpdnsResquest extends NetRequest {

    public NetHttpdnsResquest(String url, String host, String method, Map<String, Object> headerMap, String body) {
        super(url, host, method, headerMap == null ? null : new HashMap<>(headerMap), body);
    }

    @Override
    public void handle(NetResponse response) {
        if (getmNetResponseHandler() != null) {
            getmNetResponseHandler().onHandle(response.getmCode(), response.getmBody());
        }
    }
}
