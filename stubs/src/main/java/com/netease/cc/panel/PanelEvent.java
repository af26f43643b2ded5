package com.netease.cc.panel;

/** Stand-in (live-room SDK event): a room panel opened (type 1, its content) or closed (type 2). */
public class PanelEvent {
    public int type;
    public Object content;
    public Object extra;
}
