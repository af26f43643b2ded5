package com.netease.loginapi.expose.vo;

/** What the service asks the app to show for an error: message, button text and link. */
public class URSErrorInfo {
    private final String cnMsg;
    private final String btn;
    private final String url;

    public URSErrorInfo(String cnMsg, String btn, String url) {
        this.cnMsg = cnMsg;
        this.btn = btn;
        this.url = url;
    }

    public String getCnMsg() {
        return cnMsg;
    }

    public String getBtn() {
        return btn;
    }

    public String getUrl() {
        return url;
    }
}
