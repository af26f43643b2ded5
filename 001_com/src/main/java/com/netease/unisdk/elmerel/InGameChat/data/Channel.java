/*
 * Holds the state of one chat channel: id, member list, latest and last "at" messages, read and
 * receive timestamps, push flag, name, owner flag and two string maps. It is a mutable bean, and
 * Java serialization stores it unchanged. getJsonObject turns it into an org.json object and nests
 * each ChannelMessage through that class's own getJsonObject.
 */
package com.netease.unisdk.elmerel.InGameChat.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.talmevik.SmLog;

public class Channel implements Serializable {
    /**
     * Streams written under a different value fail to deserialize with InvalidClassException, so
     * changing it orphans stored instances.
     */
    private static final long serialVersionUID = 7292957829630694977L;
    /**
     * 频道id
     */
    public String channelId;
    /**
     * 属于该频道的成员aid列表
     */
    public List<String> uids;
    /**
     * 频道中最后一条消息
     */
    public ChannelMessage latestChannelMessage;
    /**
     * 频道中最后一条at自己的消息
     */
    public ChannelMessage atChannelMessage;
    /**
     * 最后一次进入频道的ts
     */
    public long lastReadTs;
    public long lastRecvTs;
    /**
     * Boxed, so it can be null. A null value makes getJsonObject drop the "pushStatus" key instead
     * of writing false.
     */
    public Boolean pushStatus;
    /**
     * 频道名称
     */
    public String channelName;
    /**
     * 是否为频道所有者
     */
    public boolean isOwner;
    /**
     * 频道自定义的信息
     */
    public HashMap<String,String> channelConfig;
    /**
     * 额外的信息，用于扩展
     */
    public HashMap<String,String> extra;

    /**
     * Boxed and null until set, like joinTs. getJsonObject writes neither field, so both travel
     * only through Java serialization.
     */
    public Long ts;
    /**
     *  加入频道的时间
     */
    public  Long joinTs;

    public Channel() {

    }



    public ChannelMessage getAtChannelMessage() {
        return atChannelMessage;
    }



    public HashMap<String, String> getChannelConfig() {
        return channelConfig;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }



    public HashMap<String, String> getExtra() {
        return extra;
    }

    /**
     * Compact JSON text of getJsonObject, which is "{}" when building the object failed.
     */
    public String getJsonString() {
        return getJsonObject().toString();
    }

    /**
     * The declared return type is Object, but every path returns a JSONObject, so callers may cast
     * the result as this method does for nested messages.
     */
    @SuppressWarnings("unchecked")
    public Object getJsonObject() {
        try {
            JSONArray jsonUids =null;
            // A null list leaves jsonUids null, and org.json's put with a null value removes the
            // key. The output then has no "uids" key, while an empty list gives "uids":[].
            if (uids == null){
                jsonUids =null;
            }else{
                jsonUids = new JSONArray();
                for (int i = 0; i < uids.size(); i++) {
                    jsonUids.put(uids.get(i));
                }
            }

            JSONObject latest = null;
            if (latestChannelMessage == null) {
                latest = null;
            } else {
                // The cast holds because ChannelMessage.getJsonObject returns a JSONObject on
                // every path. If a nested message fails, it becomes {} here instead of failing the
                // whole channel.
                latest = (JSONObject) latestChannelMessage.getJsonObject();
            }
            JSONObject at=null;
            if(atChannelMessage==null){
                at=null;
            }else{
                at=(JSONObject)(atChannelMessage.getJsonObject());
            }

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("channelId",channelId);
            jsonObject.put("uids", jsonUids);
            jsonObject.put("latestChannelMessage", latest);
            jsonObject.put("atChannelMessage",at);
            // Primitive timestamps are always written and are 0 when never set.
            jsonObject.put("lastReadTs",lastReadTs);
            jsonObject.put("lastRecvTs", lastRecvTs);
            jsonObject.put("pushStatus", pushStatus);
            jsonObject.put("channelName", channelName);

            // Each map is copied into a nested object. For example, {"k":"v"} becomes
            // "channelConfig":{"k":"v"}, and a null map leaves the key out.
            if (channelConfig != null) {
                jsonObject.put("channelConfig", new JSONObject(channelConfig));
            }
            if (extra != null) {
                jsonObject.put("extra", new JSONObject(extra));
            }


            return jsonObject;
        } catch (Exception e) {
            SmLog.errorTagged("msg", "[getJsonObject] :: " + e.getMessage());
            return new JSONObject();
        }
    }

    public long getLastReadTs() {
        return lastReadTs;
    }

    public long getLastRecvTs() {
        return lastRecvTs;
    }

    public ChannelMessage getLatestChannelMessage() {
        return latestChannelMessage;
    }

    public Boolean getPushStatus() {
        return pushStatus;
    }

    public List<String> getUids() {
        return uids;
    }

    /**
     * Only default reading runs, so every non-static field is restored. List and map instances
     * must have been serializable at write time.
     */
    private void readObject(ObjectInputStream in)
            throws ClassNotFoundException, IOException {
        // default deserialization
        in.defaultReadObject();
    }

    /**
     * Returns the instance just read, so deserialization behaves as if this hook were absent.
     */
    private Object readResolve() throws ObjectStreamException {
        return this;
    }

    public void setAtChannelMessage(ChannelMessage atChannelMessage) {
        this.atChannelMessage = atChannelMessage;
    }

    public void setChannelConfig(HashMap<String, String> channelConfig) {
        this.channelConfig = channelConfig;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }

    public void setLastReadTs(long lastReadTs) {
        this.lastReadTs = lastReadTs;
    }

    public void setLastRecvTs(long lastRecvTs) {
        this.lastRecvTs = lastRecvTs;
    }

    public void setLatestChannelMessage(ChannelMessage latestChannelMessage) {
        this.latestChannelMessage = latestChannelMessage;
    }


    public void setPushStatus(Boolean pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // default serialization
        out.defaultWriteObject();
    }

    /**
     * Returns this, so the object itself is what gets written.
     */
    private Object writeReplace() throws ObjectStreamException {
        return this;
    }


}
