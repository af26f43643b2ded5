package com.netease.cbgbase.net.request;

/** A request whose answer is parsed as a JSON object; it is a {@link JsonRequest}. */
public abstract class JSONHttpRequest extends JsonRequest {

    public JSONHttpRequest(String url) {
        super(url);
    }
}
