package com.netease.cc.common.tcp.event;

import com.netease.cc.common.tcp.JsonData;

/** A live-room TCP reply of service 40 (account: phone, feedback): its command, result and data. */
public class SID40Event {
    public int cid;
    public int result;
    public JsonData mData;
}
