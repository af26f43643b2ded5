package com.netease.cc.common.tcp.event;

import com.netease.cc.common.tcp.JsonData;

import org.json.JSONObject;

/** Live-room SDK event: a message of the live server's consume service 41016 (its cid, result and data). */
public class SID41016Event {
    public int sid = 41016;
    public int cid;
    public int result;
    public JsonData mData;

    public boolean isSuccessful() {
        return result == 0;
    }

    public JSONObject optData() {
        return mData == null || mData.mJsonData == null ? null : mData.mJsonData.optJSONObject("data");
    }
}
