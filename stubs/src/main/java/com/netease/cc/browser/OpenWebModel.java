package com.netease.cc.browser;

/** Stand-in for the live-room SDK's request to open an activity's web page. */
public class OpenWebModel {
    public String actId;

    public void setActId(String actId) {
        this.actId = actId;
    }
}
