package com.netease.loginapi;

/** Stand-in (live-room SDK event): a browser fragment was shown (or hidden). */
public class BrowserShowEvent {
    public final boolean show;

    public BrowserShowEvent(boolean show) {
        this.show = show;
    }
}
