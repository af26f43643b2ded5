package com.netease.cc.common.tcp.event;

import com.netease.cc.common.tcp.JsonData;

import org.json.JSONObject;

/** Live-room SDK event: a reply of the live server's user-card service 6166 (its cid, result and data). */
public class SID6166Event {
    public int sid = 6166;
    public int cid;
    public int result;
    public JsonData mData;

    public JSONObject optData() {
        return mData.optData();
    }
}
