package com.netease.cc.events;

/** Stand-in (live-room SDK event): a web page asks the open room to play its video action. */
public class OpenVideoActionEvent {
    public final String action;

    public OpenVideoActionEvent(String action) {
        this.action = action;
    }
}
