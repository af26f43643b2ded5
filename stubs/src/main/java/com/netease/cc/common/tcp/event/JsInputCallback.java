package com.netease.cc.common.tcp.event;

/** Stand-in (live-room SDK event): the text a web page's input box was sent with, by the box's id. */
public class JsInputCallback {
    public String id;
    public String content;

    public JsInputCallback(String id, String content) {
        this.id = id;
        this.content = content;
    }
}
