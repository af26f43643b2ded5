package com.netease.cc.common.tcp.event;

import com.netease.cc.common.tcp.JsonData;

/** Live-room SDK event: a TCP request (sid/cid, its data) got no reply in time. */
public class TCPTimeoutEvent {
    public int sid;
    public int cid;
    public JsonData jsonData;

    public TCPTimeoutEvent(int sid, int cid) {
        this.sid = sid;
        this.cid = cid;
    }
}
