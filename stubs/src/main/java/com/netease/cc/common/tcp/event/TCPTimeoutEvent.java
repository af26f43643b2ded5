package com.netease.cc.common.tcp.event;

/** Stand-in (live-room SDK event): a TCP request (sid/cid) got no reply in time. */
public class TCPTimeoutEvent {
    public int sid;
    public int cid;

    public TCPTimeoutEvent(int sid, int cid) {
        this.sid = sid;
        this.cid = cid;
    }
}
