/*
 * Client for an in-game chat service. Each request method checks its arguments, packs them into a
 * HashMap keyed by server field names, and sends them through ElmeRelManager.callServer with this
 * module's command and a per-operation InGameChatDataCmd value. An anonymous
 * SocialMatrixNetCallback then reads the reply with PayloadReader, turns nested maps into typed
 * objects through a JSON round trip in JsonUtils, and reports to the caller's callback. onInvoke
 * registers six server-push handlers that decode events the same way and forward them to one
 * static ChatEventListener. A push that arrives while no listener is set is dropped.
 */
package ingame.chat;

import com.netease.unisdk.socialmatrix.Common.ErrorCode;
import com.netease.unisdk.socialmatrix.InGameChat.InGameChatDataCmd;
import com.netease.unisdk.socialmatrix.InGameChat.bean.TypingState;
import com.netease.unisdk.elmerel.InGameChat.data.Channel;
import com.netease.unisdk.elmerel.InGameChat.data.ChannelMessage;
import com.netease.unisdk.elmerel.InGameChat.data.ChannelSummary;
import com.netease.unisdk.elmerel.InGameChat.data.Mail;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.bean.ElmeRelNetCallbackItemBean;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.callback.SocialMatrixNetCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.elmerel.ElmeRelManager;
import app.talmevik.JsonUtils;
import app.talmevik.PayloadReader;
import app.talmevik.SmLog;
import app.talmevik.SocialModule;

import callback.ChannelCallback;
import callback.ChannelInfoCallback;
import callback.ChannelListCallback;
import callback.ChatEventListener;
import callback.ReadMessageCallback;
import callback.SendMessageCallback;

public class InGameChatManager extends SocialModule {

    /**
     * Tag passed to SmLog for every error and debug line written by the push handlers in this
     * class.
     */
    private static String logTag = "a";

    /**
     * Created by getInstance with module command "igc". The constructor is public, so other
     * instances with other commands can exist, but all of them share the static listener.
     */
    private static InGameChatManager instance = null;
    /**
     * Static, so a single listener receives pushes from every instance. setListener replaces it
     * rather than adding to it.
     */
    private static ChatEventListener listener = null;

    /**
     * The limit is in encoded bytes, not characters. Android's default charset is UTF-8, so 3000
     * CJK characters take 9000 bytes and are rejected, while 8000 ASCII characters pass.
     */
    private final int maxMessageBytes = 8 * 1000;

    public InGameChatManager(String moduleCmd) {
        super(moduleCmd);
    }

    /**
     * The null check is repeated inside the class lock, so two threads that both pass the first
     * check still construct only one instance.
     */
    public static InGameChatManager getInstance() {
        if (instance == null) {
            synchronized (InGameChatManager.class) {
                if (instance == null) {
                    instance = new InGameChatManager("igc");
                }
            }
        }
        return instance;
    }

    @Override
    public void onInvoke() {
        // Each call adds one handler through registerServerPush. All the handlers read the static
        // listener when a push arrives, so setListener may be called before or after this.
        registerMessageListener();
        registerUnreadListener();
        registerChannelChangeListener();
        registerMailListener();
        registerTypingListener();
        registerBroadcastListener();
    }

    public void ensureChannel(List<String> targets, String name, boolean p2p, final ChannelCallback channelCallback) {
        int cmd = InGameChatDataCmd.CmdEnsureChannel.getValue();

        // Null targets are rejected only when a callback exists to receive the parameter error.
        // With no callback the request is still sent with targets null, and an empty list is never
        // rejected here. A null name is sent as "".
        if (targets == null && channelCallback != null) {
            channelCallback.onResult(ErrorCode.ElmeRelErrParams.getValue(), "params error!", null);
            return;
        }

        String channelName = "";
        if (name != null) {
            channelName = name;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("targets", targets);
        params.put("p2p", p2p);
        params.put("channelName", channelName);

        SocialMatrixNetCallback callback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                // A non-zero code returns at once with a null channel, and the payload is not
                // read.
                if (errorCode != 0) {
                    if (channelCallback != null) {
                        channelCallback.onResult(errorCode, errorMsg, null);
                    }
                    return;
                }

                // channelInfo arrives as a map, so it is re-serialised to JSON and parsed into a
                // Channel. The callback then gets code 0, the server message and that Channel.
                HashMap<String, Object> channelMap = PayloadReader.get(payload, "channelInfo", null);
                String channelInfo = JsonUtils.mapToJson(channelMap);
                Channel channel = JsonUtils.parseChannel(channelInfo);
                if (channelCallback != null) {
                    channelCallback.onResult(errorCode, errorMsg, channel);
                }
            }
        };

        ElmeRelManager.getInstance().callServer(getModuleCmd(), cmd, params, callback);
    }

    public void getChannelInfo(String cid, long pageTime, final ChannelInfoCallback channelInfoCallback) {
        int cmd = InGameChatDataCmd.CmdGetChannelInfo.getValue();

        // A null or empty channel id fails locally with the parameter error and all four result
        // slots null, and no request is sent. pageTime is sent unchanged as beforeTime.
        if (cid == null || cid.length() == 0) {
            if (channelInfoCallback != null) {
                channelInfoCallback.onResult(ErrorCode.ElmeRelErrParams.getValue(), "params error", null, null, null, null);
            }
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aid", getAid());
        params.put("channelId", cid);
        params.put("beforeTime", pageTime);

        SocialMatrixNetCallback callback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                if (errorCode != 0) {
                    if (channelInfoCallback != null) {
                        channelInfoCallback.onResult(errorCode, errorMsg, null, null, null, null);
                    }
                    return;
                }

                HashMap<String, Object> channelMap = PayloadReader.get(payload, "channelInfo", null);
                String channelInfo = JsonUtils.mapToJson(channelMap);
                Channel channel = JsonUtils.parseChannel(channelInfo);

                // The counterpart channel is decoded the same way as channelInfo. It reaches the
                // callback as a separate Channel after the message list.
                HashMap<String, Object> channelInfoMap = PayloadReader.get(payload, "counterPartChannelInfo", null);
                String counterPartChannelInfo = JsonUtils.mapToJson(channelInfoMap);
                Channel counterPartChannel = JsonUtils.parseChannel(counterPartChannelInfo);

                // On success the message list is never null. Entries that parseChannelMessage
                // returns null for are dropped, so the list can be shorter than the payload's
                // array.
                List<ChannelMessage> messages = new ArrayList<ChannelMessage>();
                List<HashMap<String, Object>> list = PayloadReader.get(payload, "messages", null);
                if (list != null) {
                    for (HashMap<String, Object> messageMap : list) {
                        String json = JsonUtils.mapToJson(messageMap);
                        ChannelMessage message = JsonUtils.parseChannelMessage(json);
                        if (message != null) {
                            messages.add(message);
                        }
                    }
                }

                HashMap<String, Object> summaryMap = PayloadReader.get(payload, "summary", null);
                String summary = JsonUtils.mapToJson(summaryMap);
                ChannelSummary summaryData = JsonUtils.parseChannelSummary(summary);

                if (channelInfoCallback != null) {
                    channelInfoCallback.onResult(errorCode, errorMsg, channel, messages, counterPartChannel, summaryData);
                }
            }
        };

        ElmeRelManager.getInstance().callServer(getModuleCmd(), cmd, params, callback);
    }

    public void getChannelList(int cursor, int limit, final ChannelListCallback channelListCallback) {
        int cmd = InGameChatDataCmd.CmdGetChannelList.getValue();

        // cursor and limit are not checked locally, so the request always goes out with whatever
        // values the caller passed.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cursor", cursor);
        params.put("limit", limit);
        params.put("aid", getAid());

        SocialMatrixNetCallback callback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                if (errorCode != 0) {
                    if (channelListCallback != null) {
                        // A failure reports count 0, nextCursor -1 and a null list. A successful
                        // reply without nextCursor yields 0, so -1 appears here only on failure.
                        channelListCallback.onResult(errorCode, errorMsg, 0, -1, null);
                    }
                    return;
                }


                List<Channel> channels = new ArrayList<Channel>();
                List<HashMap<String, Object>> list = PayloadReader.get(payload, "channelInfo", null);
                if (list != null) {
                    for (HashMap<String, Object> channelMap : list) {
                        String json = JsonUtils.mapToJson(channelMap);

                        Channel channel = JsonUtils.parseChannel(json);
                        // Entries that do not parse are skipped, so channels.size() can differ
                        // from count, which is copied from the payload unchanged.
                        if (channel != null) {
                            channels.add(channel);
                        }
                    }
                }

                int count = PayloadReader.get(payload, "count", 0);
                int nextCursor = PayloadReader.get(payload, "nextCursor", 0);

                if (channelListCallback != null) {
                    channelListCallback.onResult(errorCode, errorMsg, count, nextCursor, channels);
                }
            }
        };

        ElmeRelManager.getInstance().callServer(getModuleCmd(), cmd, params, callback);
    }

    public void readMessage(String channelId, long timestamp, final ReadMessageCallback readMessageCallback) {
        int cmd = InGameChatDataCmd.CmdReadMessage.getValue();

        // A null or empty channel id fails locally and no request is sent. timestamp is sent as
        // ts.
        if (channelId == null || channelId.length() == 0) {
            if (readMessageCallback != null) {
                readMessageCallback.invoke(ErrorCode.ElmeRelErrParams.getValue(), "params error!", null);
            }
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aid", getAid());
        params.put("channelId", channelId);
        params.put("ts", timestamp);

        SocialMatrixNetCallback callback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                if (errorCode != 0) {
                    if (readMessageCallback != null) {
                        readMessageCallback.invoke(errorCode, errorMsg, null);
                    }
                    return;
                }

                // This local shadows the parameter. The callback gets the channel id echoed in the
                // reply, null if the field is absent, not the id that was sent.
                String channelId = PayloadReader.get(payload, "channelId", null);

                if (readMessageCallback != null) {
                    readMessageCallback.invoke(errorCode, errorMsg, channelId);
                }
            }
        };

        ElmeRelManager.getInstance().callServer(getModuleCmd(), cmd, params, callback);
    }

    public void sendMessage(String cid, String message, int messageFlag, String offlineTitle, String offlineMessage,
                            boolean offlineIgnoreAlert, String offlineExtra, String[] at_aids, boolean at_all, HashMap<String, String> extra, SendMessageCallback callback) {
        // The size check runs before any channel-id check. message must be non-null, and so must
        // offlineTitle, offlineMessage and offlineExtra, since isEmpty is called on them later. An
        // over-limit message reports ElmeRelErrOverLoad with done false and no message id,
        // and nothing is sent.
        if (message.getBytes().length > maxMessageBytes) {
            if (callback != null) {
                callback.onResult(ErrorCode.ElmeRelErrOverLoad.getValue(), "message too long", false, null);
            }
            return;
        }

        // Only a message that passes the byte check reaches this call. The channel-id check and
        // the building of the request happen inside.
        sendMessageInternal(cid, message, messageFlag, offlineTitle, offlineMessage, offlineIgnoreAlert, offlineExtra,
                callback, message, at_aids, at_all, extra);
    }

    /**
     * Read from ElmeRelManager on each call, so every request carries the account id that is
     * current when the request is built.
     */
    public String getAid() {
        return ElmeRelManager.getInstance().getAid();
    }

    public void registerBroadcastListener() {
        int cmd = InGameChatDataCmd.CmdOnBroadcast.getValue();

        SocialMatrixNetCallback serverPushCallback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                // In every push handler a non-zero code is only logged, and the listener is not
                // told.
                if (errorCode != 0) {
                    SmLog.errorTagged(logTag, String.format("CmdOnBroadcast callback! errorCode={%s}, errorMsg={%s}",
                            errorCode, errorMsg));
                    return;
                }

                // Missing fields fall back to null id and message, ts 0 and messageType 0, so a
                // listener cannot tell a missing type from type 0.
                String broadcastId = PayloadReader.get(payload, "broadcastId", null);
                String message = PayloadReader.get(payload, "message", null);
                long timestamp = PayloadReader.get(payload, "ts", 0L);
                int type = PayloadReader.get(payload, "messageType", 0);

                if (listener != null) {
                    listener.onBroadcast(broadcastId, type, message, timestamp);
                }
            }
        };

        ElmeRelManager.getInstance().registerServerPush(getModuleCmd(), cmd, serverPushCallback);
    }

    public void registerChannelChangeListener() {
        int cmd = InGameChatDataCmd.CmdOnChannelChange.getValue();

        SocialMatrixNetCallback serverPushCallback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                if (errorCode != 0) {
                    SmLog.errorTagged(logTag, String.format("CmdOnUnReadChannel callback! errorCode={%s}, errorMsg={%s}",
                            errorCode, errorMsg));
                    return;
                }

                // channelChangeType defaults to 0. Both the current summary and the
                // originalChannel summary go through the map-to-JSON round trip and reach the
                // listener in that order.
                String aid = PayloadReader.get(payload, "aid", null);
                int type = PayloadReader.get(payload, "channelChangeType", 0);
                HashMap<String, Object> channelMap = PayloadReader.get(payload, "channelSummary", null);
                String channel = JsonUtils.mapToJson(channelMap);
                ChannelSummary summary = JsonUtils.parseChannelSummary(channel);

                HashMap<String, Object> channelMap2 = PayloadReader.get(payload, "originalChannel", null);
                String channel2 = JsonUtils.mapToJson(channelMap2);
                ChannelSummary summary2 = JsonUtils.parseChannelSummary(channel2);

                if (listener != null) {
                    listener.onChannelChange(aid, type, summary, summary2);
                }
            }
        };

        ElmeRelManager.getInstance().registerServerPush(getModuleCmd(), cmd, serverPushCallback);
    }

    public void registerMessageListener() {
        int cmd = InGameChatDataCmd.CmdOnRecvMessage.getValue();

        SocialMatrixNetCallback serverPushCallback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                if (errorCode != 0) {
                    SmLog.errorTagged(logTag, String.format("CmdOnRecvMessage callback! errorCode={%s}, errorMsg={%s}",
                            errorCode, errorMsg));
                    return;
                }

                // A successful push with no message map is logged at debug level and dropped, so
                // the listener is not called for it.
                HashMap<String, Object> messageMap = PayloadReader.get(payload, "message", null);
                if (messageMap == null) {
                    SmLog.debugTagged(logTag, "CmdOnRecvMessage callback! errorCode=0, message=null");
                    return;
                }

                String message = JsonUtils.mapToJson(messageMap);
                ChannelMessage channelMessage = JsonUtils.parseChannelMessage(message);

                if (listener != null) {
                    listener.onMessage(channelMessage);
                }
            }
        };

        ElmeRelManager.getInstance().registerServerPush(getModuleCmd(), cmd, serverPushCallback);
    }

    public void registerTypingListener() {
        int cmd = InGameChatDataCmd.CmdOnRecvTyping.getValue();

        SocialMatrixNetCallback serverPushCallback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                if (errorCode != 0) {
                    SmLog.errorTagged(logTag, String.format("CmdOnRecvTyping callback! errorCode={%s}, errorMsg={%s}",
                            errorCode, errorMsg));
                    return;
                }

                String cid = PayloadReader.get(payload, "channelId", null);
                int state = PayloadReader.get(payload, "state", 0);

                if (listener != null) {
                    // The raw state, 0 if absent, is mapped by TypingState.getTypingState before
                    // dispatch.
                    listener.onTyping(cid, TypingState.getTypingState(state));
                }
            }
        };

        ElmeRelManager.getInstance().registerServerPush(getModuleCmd(), cmd, serverPushCallback);
    }

    public void registerMailListener() {
        int cmd = InGameChatDataCmd.CmdOnSendMail.getValue();

        SocialMatrixNetCallback serverPushCallback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                if (errorCode != 0) {
                    SmLog.errorTagged(logTag, String.format("CmdOnSendMail callback! errorCode={%s}, errorMsg={%s}",
                            errorCode, errorMsg));
                    return;
                }

                // The whole payload is the mail, not a nested field, so it is serialised as it is
                // and then parsed into a Mail.
                String mail = JsonUtils.mapToJson(payload);
                Mail mailObject = JsonUtils.parseMail(mail);

                if (listener != null) {
                    listener.onMail(mailObject);
                }
            }
        };

        ElmeRelManager.getInstance().registerServerPush(getModuleCmd(), cmd, serverPushCallback);
    }

    public void registerUnreadListener() {
        int cmd = InGameChatDataCmd.CmdOnUnReadChannel.getValue();

        SocialMatrixNetCallback serverPushCallback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                if (errorCode != 0) {
                    SmLog.errorTagged(logTag, String.format("CmdOnUnReadChannel callback! errorCode={%s}, errorMsg={%s}",
                            errorCode, errorMsg));
                    return;
                }

                String fetchId = PayloadReader.get(payload, "fetchId", null);

                List<Channel> infos = new ArrayList<Channel>();
                List<HashMap<String, Object>> list = PayloadReader.get(payload, "infos", null);

                // isLast defaults to true, so a push without the flag is reported to the listener
                // as the last batch for its fetchId.
                boolean last = PayloadReader.get(payload, "isLast", true);

                if (list != null) {
                    for (HashMap<String, Object> channelMap : list) {
                        String json = JsonUtils.mapToJson(channelMap);

                        Channel channel = JsonUtils.parseChannel(json);

                        // Unlike getChannelList, entries are added even when parseChannel returns
                        // null, so listeners may see null elements in infos.
                        infos.add(channel);
                    }
                }

                if (listener != null) {
                    listener.onUnreadChannels(fetchId, infos, last);
                }
            }
        };

        ElmeRelManager.getInstance().registerServerPush(getModuleCmd(), cmd, serverPushCallback);
    }

    /**
     * Replaces the one static listener for every instance. Passing null stops dispatch, because
     * each handler checks for null before calling it.
     */
    public void setListener(ChatEventListener ltr) {
        listener = ltr;
    }

    private void sendMessageInternal(String cid, String message, int messageType, String offlineTitle, String offlineMessage,
                                     boolean offlineIgnoreAlert, String offlineExtra, final SendMessageCallback sendMessageCallback,
                                     String origMessage, String[] at_aids, boolean at_all, HashMap<String, String> extra) {
        int cmd = InGameChatDataCmd.CmdSendMessage.getValue();

        // an empty channel id is only rejected when there is a callback to report it to
        if ((cid == null || cid.length() == 0) && sendMessageCallback != null) {
            sendMessageCallback.onResult(ErrorCode.ElmeRelErrParams.getValue(), "params error!", false, null);
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        // aid, channelId, message, messageType, at_all and disable_push are always sent. extra,
        // the push title, content and ext, and at_aids are added only when they are non-empty.
        params.put("aid", getAid());
        params.put("channelId", cid);
        params.put("message", message);
        params.put("messageType", messageType);
        params.put("at_all", at_all);
        if (extra != null && !extra.isEmpty()) {
            try {
                // The String map is wrapped in org.json's JSONObject. If construction throws, the
                // error is logged at debug level and the message is sent without extra.
                params.put("extra", new JSONObject(extra));
            } catch (Exception e) {
                SmLog.debug("extra parse JsonObject error " + e.getMessage());
            }
        }

        // An empty string leaves out the matching push_ key rather than sending it blank.
        if (!offlineTitle.isEmpty()) {
            params.put("push_title", offlineTitle);
        }

        if (!offlineMessage.isEmpty()) {
            params.put("push_content", offlineMessage);
        }

        params.put("disable_push", offlineIgnoreAlert);

        if (!offlineExtra.isEmpty()) {
            params.put("push_ext", offlineExtra);
        }

        // A null or zero-length array leaves out at_aids. Otherwise the String[] itself goes into
        // params.
        if (at_aids != null && at_aids.length != 0) {
            params.put("at_aids", at_aids);
        }

        SocialMatrixNetCallback callback = new SocialMatrixNetCallback() {
            @Override
            public void invoke(ElmeRelNetCallbackItemBean item) {
                int errorCode = item.errorCode;
                String errorMsg = item.errorMsg;
                HashMap<String, Object> payload = item.payload;

                // With no callback, a failed reply falls through, reads the payload and reports
                // nothing.
                if (errorCode != 0 && sendMessageCallback != null) {
                    sendMessageCallback.onResult(errorCode, errorMsg, false, null);
                    return;
                }

                // A successful reply without done reports false, and a missing messageId reports
                // null.
                boolean done = PayloadReader.get(payload, "done", false);
                String messageId = PayloadReader.get(payload, "messageId", null);

                if (sendMessageCallback != null) {
                    sendMessageCallback.onResult(errorCode, errorMsg, done, messageId);
                }
            }
        };

        ElmeRelManager.getInstance().callServer(getModuleCmd(), cmd, params, callback);
    }
}
