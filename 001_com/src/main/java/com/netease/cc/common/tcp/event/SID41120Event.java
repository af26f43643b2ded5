package com.netease.cc.common.tcp.event;

import com.netease.cc.common.tcp.JsonData;

/** Live-room SDK event: a message of the live server's voice-live skin service 41120 (its cid, result and data). */
public class SID41120Event {
    public int sid = 41120;
    public int cid;
    public int result;
    public JsonData mData;
}
