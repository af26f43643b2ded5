/*
 * Holds a sid, cid and optional JsonData payload and serializes them as a JSON string of the form
 * {"sid":…, "cid":…, "data":{…}}. An empty object stands in for a null payload.
 */
package com.netease.cc.common.tcp.helper;

import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.JsonData;

import org.json.JSONException;
import org.json.JSONObject;

public class ActEvent {

    private static final String TAG = "ActEvent";
    public int sid;
    public int cid;
    public JsonData mData;
    public ActEvent(int sid, int cid, JsonData data) {
        this.sid = sid;
        this.cid = cid;
        mData = data;
    }

    public String toJsonString() {
        try {
            JSONObject dataJson = (mData == null) ? new JSONObject() : mData.mJsonData;
            JSONObject jsonData = new JSONObject();
            // Masking keeps only the low 16 bits, so a sid of -1 is written as 65535 and 0x12345
            // as 0x2345. A JSONException yields an empty string instead of being thrown.
            jsonData.put("sid", sid & 0xFFFF);
            jsonData.put("cid", cid & 0xFFFF);
            jsonData.put("data", dataJson);
            return jsonData.toString();
        } catch (JSONException e) {
            CLog.w(TAG, e);
            return "";
        }
    }

    @Override
    public String toString() {
        return "ActEvent{" +
                "sid=" + sid +
                ", cid=" + cid +
                ", mData=" + mData +
                '}';
    }
}
