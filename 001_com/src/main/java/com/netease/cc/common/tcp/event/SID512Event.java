package com.netease.cc.common.tcp.event;

import com.netease.cc.common.tcp.JsonData;

/** Live-room SDK event: a reply of the live server's service 512 (its cid, result and data). */
public class SID512Event {
    public int sid = 512;
    public int cid;
    public int result;
    public JsonData mData;
}
