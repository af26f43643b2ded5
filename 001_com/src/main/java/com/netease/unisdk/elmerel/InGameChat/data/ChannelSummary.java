/*
 * Describes a channel by id, owner, type, name, a member map from id to Boolean and an extra
 * string map. getJsonObject converts it to an org.json object with nested objects for the two
 * maps. Java serialization stores it through the default mechanism.
 */
package com.netease.unisdk.elmerel.InGameChat.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.talmevik.SmLog;

public class ChannelSummary implements Serializable {
    /**
     * Stored summaries written under another value fail to deserialize, so keep it stable.
     */
    private static final long serialVersionUID = -1620474825139255848L;
    /**
     * 频道id
     */
    public String channelId;
    /**
     * 频道成员
     */
    public Map<String, Boolean> members;
    /**
     * 频道所有者id
     */
    public String ownerAid;
    /**
     * 频道类型
     */
    public int type;
    /**
     * 频道名称
     */
    public String channelName;
    /**
     * 额外的信息，用于扩展
     */
    public HashMap<String,String> extra;


    public ChannelSummary() {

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
     * JSON text of getJsonObject, "{}" if building it failed.
     */
    public String getJsonString() {
        return getJsonObject().toString();
    }

    /**
     * String fields that are null disappear from the output, and type is always written, 0 when
     * unset.
     */
    @SuppressWarnings("unchecked")
    public Object getJsonObject() {
        try {


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channelId", channelId);
            jsonObject.put("ownerAid", ownerAid);
            jsonObject.put("channelName", channelName);
            jsonObject.put("type", type);
            // Copies the member map into a nested object. For example, {"u1":true,"u2":false}
            // becomes "members":{"u1":true,"u2":false}, and a null map omits the key.
            if (members != null) {
                jsonObject.put("members", new JSONObject(members));
            }
            if (extra != null) {
                jsonObject.put("extra", new JSONObject(extra));
            }



            return jsonObject;
        } catch (Exception e) {
            // The error is logged, and the whole summary degrades to an empty object.
            SmLog.errorTagged("summary", "[getJsonObject] :: " + e.getMessage());
            return new JSONObject();
        }
    }

    public Map<String, Boolean> getMembers() {
        return members;
    }

    public String getOwnerAid() {
        return ownerAid;
    }



    public int getType() {
        return type;
    }

    /**
     * Default reading restores both maps along with the scalar fields.
     */
    private void readObject(ObjectInputStream in)
            throws ClassNotFoundException, IOException {
        // default deserialization
        in.defaultReadObject();
    }

    /**
     * Returns the instance just read, so default deserialization is unchanged.
     */
    private Object readResolve() throws ObjectStreamException {
        return this;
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

    public void setMembers(Map<String, Boolean> members) {
        this.members = members;
    }

    public void setOwnerAid(String ownerAid) {
        this.ownerAid = ownerAid;
    }



    public void setType(int type) {
        this.type = type;
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // default serialization
        out.defaultWriteObject();
    }

    /**
     * Returns this, so the summary itself is written.
     */
    private Object writeReplace() throws ObjectStreamException {
        return this;
    }
}
