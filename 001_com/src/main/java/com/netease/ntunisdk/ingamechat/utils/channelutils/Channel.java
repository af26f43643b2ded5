/*
 * Turns each channel operation into a JSON payload and sends it through NetCore.request under a
 * fixed command number, passing the caller's RpcId along. The operations are create, list, message
 * history, rename, reconfigure, send, fetch unread, kick and leave. Methods are stateless and
 * independent, and nothing here waits for or reads a response. Several entry points share a
 * command: getChannel(channelId, aid), getMember and getChannelMessageList all use the
 * message-list command 61, and updateChannel reuses create's 49. Any exception, including one from
 * a null targets list, is printed and swallowed, so the request is simply not sent.
 */
package com.netease.ntunisdk.ingamechat.utils.channelutils;

import com.netease.ntunisdk.ingamechat.models.channelentities.ChannelInfo;
import com.netease.ntunisdk.ingamechat.tools.JsonTools;
import com.netease.ntunisdk.ngnetcore.NetCore;
import com.netease.ntunisdk.ngnetcore.RpcId;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Channel {

    private static final int CMD_CREATE_CHANNEL = 49;
    private static final int CMD_GET_CHANNEL = 53;
    private static final int CMD_SEND_MESSAGE = 55;
    private static final int CMD_CREATE_REAL_NAME = 59;
    private static final int CMD_GET_MESSAGE = 61;
    private static final int CMD_KICK_MEMBER = 115;
    private static final int CMD_FETCH_UNREAD_CHANNEL = 139;
    private static final int CMD_LEAVE_CHANNEL = 143;
    private static final int CMD_UPDATE_CHANNEL_NAME = 159;
    private static final int CMD_UPDATE_CHANNEL_INFO = 161;

    /**
     * When channelId is non-null it is wrapped in a ChannelInfo and sent as channelInfo; when
     * null, that key is left out. A null name drops channelName, because org.json's put removes a
     * key given a null value. Iterating a null targets list throws, and the catch absorbs it
     * before any request is sent.
     */
    public static void createChannel(long connectId, String channelId, List<String> targets, boolean p2p, String name, Map<String, String> extra, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (String target : targets) {
                jsonArray.put(target);
            }
            request.put("targets", jsonArray);
            request.put("channelName", name);
            request.put("p2p", p2p);
            request.put("extra", JsonTools.Map2JSON(extra));
            if (channelId != null) {
                ChannelInfo channelInfo = new ChannelInfo();
                channelInfo.setChannelId(channelId);
                request.put("channelInfo", channelInfo.getJsonObject());
            }
            NetCore.request(connectId, CMD_CREATE_CHANNEL, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload shares the name but sends command 59 (CMD_CREATE_REAL_NAME) with only aid and
     * targets. It sends no name, p2p flag or extra map.
     */
    public static void createChannel(long connectId, String aid, List<String> targets, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("aid", aid);
            JSONArray jsonArray = new JSONArray();
            for (String target : targets) {
                jsonArray.put(target);
            }
            request.put("targets", jsonArray);
            NetCore.request(connectId, CMD_CREATE_REAL_NAME, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the message-list command with beforeTime fixed at 0. The payload therefore matches
     * getChannelMessageList called with a beforeTime of 0.
     */
    public static void getChannel(long connectId, String channelId, String aid, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("channelId", channelId);
            request.put("aid", aid);
            request.put("beforeTime", 0);
            NetCore.request(connectId, CMD_GET_MESSAGE, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offset is sent under the key cursor, so offset 20 with limit 10 produces {"aid":…,
     * "cursor":20, "limit":10} under command 53.
     */
    public static void getChannel(long connectId, int offset, int limit, String aid, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("aid", aid);
            request.put("cursor", offset);
            request.put("limit", limit);
            NetCore.request(connectId, CMD_GET_CHANNEL, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same command and the same three fields as getChannelMessageList. No
     * member-specific field or command is involved.
     */
    public static void getMember(long connectId, String aid, String channelId, long beforeTime, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("aid", aid);
            request.put("beforeTime", beforeTime);
            request.put("channelId", channelId);
            NetCore.request(connectId, CMD_GET_MESSAGE, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateChannelName(long connectId, String channelId, String name, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("channelName", name);
            request.put("channelId", channelId);
            NetCore.request(connectId, CMD_UPDATE_CHANNEL_NAME, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map becomes channelConfig through JsonTools.Map2JSON, and pushStatus is passed through
     * unchanged as a string.
     */
    public static void updateChannelInfo(long connectId, String channelId, Map<String, String> map, String pushStatus, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("channelConfig", JsonTools.Map2JSON(map));
            request.put("pushStatus", pushStatus);
            request.put("channelId", channelId);
            NetCore.request(connectId, CMD_UPDATE_CHANNEL_INFO, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push fields travel alongside the message. A null push_title, push_content or push_ext leaves
     * that key out of the payload, while disable_push is always present as a boolean.
     */
    public static void sendMessage(long connectId, String channelId, String content, int type, String push_title, String push_content, boolean disablePush, String push_ext, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("channelId", channelId);
            request.put("message", content);
            request.put("messageType", type);
            request.put("push_title", push_title);
            request.put("push_content", push_content);
            request.put("disable_push", disablePush);
            request.put("push_ext", push_ext);
            NetCore.request(connectId, CMD_SEND_MESSAGE, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the timestamp is sent, with no channel or aid key.
     */
    public static void fetchUnreadChannel(long connectId, long ts, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("ts", ts);
            NetCore.request(connectId, CMD_FETCH_UNREAD_CHANNEL, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses create command 49 with only extra and channelInfo. Unlike createChannel, it sends no
     * targets, channelName or p2p keys.
     */
    public static void updateChannel(long connectId, String channelId, Map<String,String> extra, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("extra", JsonTools.Map2JSON(extra));
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setChannelId(channelId);
            request.put("channelInfo", channelInfo.getJsonObject());
            NetCore.request(connectId, CMD_CREATE_CHANNEL, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getChannelMessageList(long connectId, String aid, String channelId, long beforeTime, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("aid", aid);
            request.put("beforeTime", beforeTime);
            request.put("channelId", channelId);
            NetCore.request(connectId, CMD_GET_MESSAGE, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets are copied into a JSON array in list order. An empty list sends an empty array; the
     * call is not skipped.
     */
    public static void kickMember(long connectId, String channelId, List<String> targets, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (String target : targets) {
                jsonArray.put(target);
            }
            request.put("targets", jsonArray);
            request.put("channelId", channelId);
            NetCore.request(connectId, CMD_KICK_MEMBER, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void leaveChannel(long connectId, String channelId, String aid, RpcId rpcId) {
        try {
            JSONObject request = new JSONObject();
            request.put("aid", aid);
            request.put("channelId", channelId);
            NetCore.request(connectId, CMD_LEAVE_CHANNEL, request, rpcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
