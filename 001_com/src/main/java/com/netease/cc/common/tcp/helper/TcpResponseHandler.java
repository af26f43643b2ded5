package com.netease.cc.common.tcp.helper;

import com.netease.cc.common.tcp.JsonData;

/** What waits for a TCP reply: the reply of (sid, cid) sent under the tag, or its timeout. */
public interface TcpResponseHandler {
    void onResponse(String tag, int sid, int cid, JsonData data);

    void onTimeout(String tag, int sid, int cid);
}
