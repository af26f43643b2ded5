package com.netease.cc.common.tcp.event;

import com.netease.cc.common.tcp.JsonData;

/** Live-room SDK event: a reply of the live server's service 6144 (its cid, result and data). */
public class SID6144Event {
    public int sid = 6144;
    public int cid;
    public int result;
    public JsonData mData;
}
