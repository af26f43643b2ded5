/*
 * Builds small JSON requests for chat settings, file picker tokens and receiving or reading
 * messages, and hands each to NetCore.request with a fixed command number and the caller's RpcId.
 * Each sending method prints and swallows any exception, so a failure while building or sending
 * returns silently and no request goes out. The two string helpers do no network work.
 */
package com.netease.ntunisdk.ingamechat.utils;

import com.netease.a.a_2;
import com.netease.ntunisdk.ingamechat.tools.JsonTools;
import com.netease.ntunisdk.ngnetcore.NetCore;
import com.netease.ntunisdk.ngnetcore.RpcId;

import org.json.JSONObject;

public class Chat {

    private static final int CMD_READ_MESSAGE = 57;
    private static final int CMD_RECV_MESSAGE = 117;
    private static final int CMD_RECV_SETTING = 125;
    private static final int CMD_GET_FIRLE_PICKER_TOKEN = 137;
    private static final int CMD_GET_CLIENT_SETTING = 165;

    public static void GetSetting(long connectId, String aid, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("aid", aid);
            NetCore.request(connectId, CMD_RECV_SETTING, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String changeMessageToValid(String request) {
        // The result is whatever JsonTools.getEnvJsonInfo finds under "message" in the value that
        // a_2.b returns for "11", "world" and the request text.
        String result = JsonTools.getEnvJsonInfo("message", a_2.b("11" , "world" , request));
        return result;
    }

    public static void GetFilePickerToken(long connectId, String aid, String token, String mimeType, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("aid", aid);
            // The token argument is sent under the key project, not token.
            request.put("project", token);
            request.put("mimeType", mimeType);
            NetCore.request(connectId, CMD_GET_FIRLE_PICKER_TOKEN, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getEnvSetting(long connectId, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            // An empty JSON object is sent, so the command number alone selects the reply.
            NetCore.request(connectId, CMD_GET_CLIENT_SETTING, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither the request nor validLimit is read; the result is the string "true" for every input.
     */
    public static String checkMessageIfValid(String request, int validLimit) {

        String result = "true";

        return result;

    }

    public static void RecvMessage(long connectId, String aid, String gid, long ts, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("aid", aid);
            request.put("channelId", gid);
            request.put("ts", ts);
            // RecvMessage and ReadMessage send identical payloads (aid, channelId, ts). They
            // differ only in command number, 117 versus 57.
            NetCore.request(connectId, CMD_RECV_MESSAGE, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ReadMessage(long connectId, String aid, String gid, long ts, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("aid", aid);
            request.put("channelId", gid);
            request.put("ts", ts);
            NetCore.request(connectId, CMD_READ_MESSAGE, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
