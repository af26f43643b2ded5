package com.netease.ccdsroomsdk.activity.bindphone.event;

import org.json.JSONObject;

/** Stand-in (live-room SDK event): the server's reply about the bound phone (sid 40, cid 0). */
public class BindPhoneEvent {
    public int sid;
    public int cid;
    public int result;
    public JSONObject data;

    public BindPhoneEvent(int sid, int cid, int result, JSONObject data) {
        this.sid = sid;
        this.cid = cid;
        this.result = result;
        this.data = data;
    }

    public boolean isOk() {
        return result == 0 && data != null;
    }

    public Object getExtra(String key) {
        return data == null ? null : data.opt(key);
    }
}
