/*
 * Keeps one RequestTimer per outstanding rpcid. handleTimeout starts a timer for a request.
 * checkResponseTimeout, given a received message, stops and removes the timer for that reply's
 * rpcid and reports whether the reply arrived after the timeout.
 */
package com.netease.ntunisdk.ngnetcore;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TimeoutHandler {
    /**
     * Entries are removed only by checkResponseTimeout, so a request that times out and never gets
     * a reply stays here. A repeated rpcid replaces the earlier timer, which keeps running.
     */
    private Map<Integer, RequestTimer> mRequestMaps = new ConcurrentHashMap<>();

    /**
     * Non-numeric, zero or negative ids start no timer. For example, "12" arms one, while "" or
     * "abc" parse to 0 and are skipped.
     */
    public void handleTimeout(int cmd, String rpcId, long connectId, CallBack callBack) {
        int rpcIdInt = 0;
        try {
            rpcIdInt = Integer.parseInt(rpcId);
        } catch (Exception e) {

        }
        if (rpcIdInt > 0) {
            addRequestTimer(rpcIdInt, new RequestTimer(cmd, rpcIdInt, connectId, callBack));
        }
    }

    private void addRequestTimer(int rpcId, RequestTimer requestTimer) {
        mRequestMaps.put(rpcId, requestTimer);
        requestTimer.start();
    }

    /**
     * 判断请求是否通过response超时
     *
     * @param receiveMsg tcp接收的消息
     * @return if timeout true as rpcid request timeout, then do not callback.
     * false as not contain rpcid or rpcid request has not timeout
     * then do callback.
     */
    public boolean checkResponseTimeout(String receiveMsg) {
        boolean isTimeout = false;
        int rpcid = -1;
        try {
            JSONObject jsonObject = new JSONObject(receiveMsg);
            JSONObject header = jsonObject.optJSONObject("header");
            // A missing header throws, is logged and yields false. A missing rpcid reads as 0,
            // which never has a timer, so it also yields false.
            rpcid = header.optInt("rpcid");
            RequestTimer requestTimer = mRequestMaps.get(rpcid);
            if (requestTimer != null) {
                isTimeout = requestTimer.isTimeOut();
                if (!isTimeout) {
                    requestTimer.stop();
                } else {
                    if (NetCore.DEBUG) Log.e("NetCore", "rpcid "+ rpcid +" response timeout");
                }
                mRequestMaps.remove(rpcid);
            }
        } catch (Exception e) {
            if (NetCore.DEBUG) Log.e("NetCore", "checkResponseTimeout Exception >> " + e.getMessage());
        }
        return isTimeout;
    }
}
