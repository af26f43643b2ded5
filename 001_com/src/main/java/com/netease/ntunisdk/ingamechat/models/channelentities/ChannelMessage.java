/*
 * Represents one channel message together with its push-notification fields, and maps it to and
 * from org.json. getChannelMessage reads every field with the opt getters and builds the object
 * through the full constructor. getJsonObject writes back the same ten keys that getChannelMessage
 * reads, with the push fields under snake_case names such as push_title and disable_push.
 * ChannelInfo uses both directions to nest its latest message.
 */
package com.netease.ntunisdk.ingamechat.models.channelentities;

import android.text.TextUtils;

import com.netease.ntunisdk.ingamechat.models.JSONProtol;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelMessage implements JSONProtol {
    private String messageId;
    private String message;
    private String poster;
    /**
     * Filled from optLong in getChannelMessage, so it is 0 when the ts key is absent.
     */
    private long ts;
    private String channelId;
    /**
     * Read with optInt, so a missing or non-numeric messageType becomes 0.
     */
    private int messageType;

    /**
     * Optional push-notification fields; after parsing, missing strings are empty rather than null
     * and a missing disable_push is false.
     */
    private String pushTitle;
    private String pushContent;
    private String pushExt;
    private boolean pushDisable;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Argument order matters: pushDisable comes before pushExt here, the reverse of the field
     * order, and getChannelMessage passes them in this order.
     */
    public ChannelMessage(String messageId, String message, String poster, long ts, String channelId, int messageType, String pushTitle, String pushContent, boolean pushDisable, String pushExt) {
        this.messageId = messageId;
        this.message = message;
        this.ts = ts;
        this.poster = poster;
        this.channelId = channelId;
        this.messageType = messageType;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
        this.pushExt = pushExt;
        this.pushDisable = pushDisable;
    }

    /**
     * Used as the blank result when parsing fails, and by ChannelInfo when no latest message is
     * present; every field is null, zero or false.
     */
    public ChannelMessage() {

    }

    /**
     * Returns a blank ChannelMessage, never null, when jsonString is null, empty or not a JSON
     * object; otherwise the opt getters coerce values, e.g. a ts sent as the string 42 becomes the
     * long 42.
     */
    public static ChannelMessage getChannelMessage(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String channelId = jsonObject.optString("channelId");
                String poster = jsonObject.optString("poster");
                String messageContent = jsonObject.optString("message");
                long ts = jsonObject.optLong("ts");
                String messageId = jsonObject.optString("messageId");
                int messageContentType = jsonObject.optInt("messageType");

                String pushTitle = jsonObject.optString("push_title");
                String pushContent = jsonObject.optString("push_content");
                String pushExt = jsonObject.optString("push_ext");

                boolean pushDisable = jsonObject.optBoolean("disable_push");
                return new ChannelMessage(messageId, messageContent, poster, ts, channelId, messageContentType, pushTitle, pushContent, pushDisable, pushExt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new ChannelMessage();
    }

    @Override
    public String getJsonString() {
        JSONObject jsonObject = (JSONObject) getJsonObject();
        return jsonObject.toString();
    }

    @Override
    public Object getJsonObject() {
        try {
            JSONObject mcMessage = new JSONObject();
            mcMessage.put("messageId", messageId);
            mcMessage.put("poster", poster);
            mcMessage.put("message", message);
            mcMessage.put("ts", ts);
            mcMessage.put("channelId", channelId);
            mcMessage.put("messageType", messageType);
            mcMessage.put("push_title", pushTitle);
            mcMessage.put("push_content", pushContent);
            mcMessage.put("push_ext", pushExt);
            mcMessage.put("disable_push", pushDisable);
            return mcMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushExt() {
        return pushExt;
    }

    public void setPushExt(String pushExt) {
        this.pushExt = pushExt;
    }

    public boolean isPushDisable() {
        return pushDisable;
    }

    public void setPushDisable(boolean pushDisable) {
        this.pushDisable = pushDisable;
    }
}
