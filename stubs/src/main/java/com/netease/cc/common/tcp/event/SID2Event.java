package com.netease.cc.common.tcp.event;

/** Stand-in (live-room SDK event): a live-room TCP reply of service 2 (the login). */
public class SID2Event {
    public int cid;
}
