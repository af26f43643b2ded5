package com.netease.cc.common.tcp.event;

import com.netease.cc.common.tcp.JsonData;

/** Live-room SDK event: a message of the live server's room mall service 41239 (its cid, result and data). */
public class SID41239Event {
    public int sid = 41239;
    public int cid;
    public int result;
    public JsonData mData;
}
