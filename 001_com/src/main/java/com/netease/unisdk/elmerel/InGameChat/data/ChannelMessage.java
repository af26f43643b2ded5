/*
 * Carries one channel message: id, text, poster, timestamp, channel id, "at" targets, type and
 * push flag. getJsonObject flattens it into an org.json object, and Channel embeds that object for
 * its latest and "at" messages. Java serialization stores all fields through the default
 * mechanism.
 */
package com.netease.unisdk.elmerel.InGameChat.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.talmevik.SmLog;

public class ChannelMessage implements Serializable {
    /**
     * Streams written under a different value fail to deserialize, so changing it breaks
     * previously stored messages.
     */
    private static final long serialVersionUID = -2042568745795817827L;
    /**
     * 消息id
     */
    public String messageId;
    /**
     * 消息
     */
    public String message;
    /**
     * 发送者aid
     */
    public String poster;

    /**
     * 时间
     */
    public long ts;
    /**
     * 频道id
     */
    public String channelId;
    /**
     * 消息中at的aid列表
     */
    public List<String> atAids;
    /**
     * 是否at的所有人
     */
    public boolean atAll;

    /**
     * Primitive, so it is written as 0 when never set.
     */
    public int messageType;

    /**
     * Like extra below, this is kept by Java serialization but not written by getJsonObject.
     */
    public boolean disablePush;
    /**
     * 自定义信息
     */
    public String extra;

    public ChannelMessage() {

    }



    public List<String> getAtAids() {
        return atAids;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Compact JSON text of getJsonObject, "{}" after a failure.
     */
    public String getJsonString() {
        return getJsonObject().toString();
    }

    /**
     * Null strings and a null atAids drop their keys, while ts, atAll and messageType are always
     * present. For a message with only ts=1000 set, the result is
     * {"ts":1000,"atAll":false,"messageType":0}.
     */
    @SuppressWarnings("unchecked")
    public Object getJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("messageId", messageId);
            jsonObject.put("message", message);
            jsonObject.put("poster", poster);
            jsonObject.put("ts", ts);
            jsonObject.put("channelId", channelId);
            // atAids is copied into a JSONArray the way Channel copies uids.
            jsonObject.put("atAids", atAids == null ? null : new JSONArray(atAids));
            jsonObject.put("atAll", atAll);
            jsonObject.put("messageType", messageType);

            return jsonObject;
        } catch (Exception e) {
            // The checked JSONException from put lands here. The error is logged and an empty
            // object is returned, which Channel then embeds as {}.
            SmLog.errorTagged("summary", "[getJsonObject] :: " + e.getMessage());
            return new JSONObject();
        }
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getPoster() {
        return poster;
    }

    public long getTs() {
        return ts;
    }

    public boolean isAtAll() {
        return atAll;
    }

    /**
     * Default reading restores every non-static field, including the atAids list.
     */
    private void readObject(ObjectInputStream in)
            throws ClassNotFoundException, IOException {
        // default deserialization
        in.defaultReadObject();
    }

    /**
     * Hands back the instance just read, leaving default deserialization unchanged.
     */
    private Object readResolve() throws ObjectStreamException {
        return this;
    }

    public void setAtAids(List<String> atAids) {
        this.atAids = atAids;
    }

    public void setAtAll(boolean atAll) {
        this.atAll = atAll;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // default serialization
        out.defaultWriteObject();
    }

    private Object writeReplace() throws ObjectStreamException {
        return this;
    }
}
