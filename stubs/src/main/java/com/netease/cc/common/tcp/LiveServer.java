package com.netease.cc.common.tcp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the live-room server (a host's server, not rebuilt) behind the SDK's TCP client,
 * in memory. It knows the GM service's page (service 40, command 51): the address its operators
 * set, none until then; other requests get no answer.
 */
public class LiveServer {
    private static String gmPage = "";

    /** The operators' GM page address. */
    public static synchronized void setGmPage(String url) {
        gmPage = url;
    }

    /** The reply to a request ({"result": code, "data": ...}), or null where none comes. */
    public static synchronized JSONObject answer(int sid, int cid, JSONObject request) {
        try {
            if (sid == 40 && cid == 51) {
                if (gmPage.isEmpty()) {
                    return new JSONObject().put("result", 1);
                }
                return new JSONObject().put("result", 0).put("data", new JSONObject().put("refer", gmPage));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
