/*
 * Records one invitation between two ids, with a timestamp, an integer status, a relationship
 * string and a read flag. getJsonObject writes the first six fields, and Java serialization keeps
 * all seven.
 */
package com.netease.unisdk.elmerel.SocialAndFriend.bean;

import java.io.Serializable;

import org.json.JSONObject;

import app.talmevik.SmLog;

public class Invitation implements Serializable {
    /**
     * Serialized invitations written under another value fail to deserialize, so keep it
     * unchanged.
     */
    private static final long serialVersionUID = 6633908853084776345L;
    /**
     * id
     */
    public String id;
    /**
     * 请求者
     */
    public String fromAid;
    /**
     * 被请求者
     */
    public String toAid;
    /**
     *  时间戳
     */
    public long ts;
    /**
     * 邀请状态
     */
    public int status;
    /**
     * invitation relationship
     */
    public String relationship;
    /**
     * whether it has been read
     */
    public boolean read;

    public Invitation() {

    }

    public String getFromAid() {
        return fromAid;
    }

    public String getId() {
        return id;
    }

    public String getJsonString() {
        return getJsonObject().toString();
    }

    /**
     * Null id, fromAid, toAid or relationship removes that key. ts and status always appear and
     * are 0 when never set.
     */
    @SuppressWarnings("unchecked")
    public Object getJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("fromAid", fromAid);
            jsonObject.put("toAid", toAid);
            // For example, ts=1700 and status=2 with all strings null give {"ts":1700,"status":2}.
            jsonObject.put("ts", ts);
            jsonObject.put("status", status);
            jsonObject.put("relationship", relationship);
            return jsonObject;
        } catch (Exception e) {
            // Any exception while building is logged, and an empty object replaces the whole
            // result.
            SmLog.errorTagged("msg", "[getJsonObject] :: " + e.getMessage());
            return new JSONObject();
        }
    }

    public String getRelationship() {
        return relationship;
    }

    public int getStatus() {
        return status;
    }

    public String getToAid() {
        return toAid;
    }

    public long getTs() {
        return ts;
    }

    /**
     * The read flag is carried by Java serialization only, since getJsonObject does not write it.
     */
    public boolean isRead() {
        return read;
    }

    public void setFromAid(String fromAid) {
        this.fromAid = fromAid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToAid(String toAid) {
        this.toAid = toAid;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
