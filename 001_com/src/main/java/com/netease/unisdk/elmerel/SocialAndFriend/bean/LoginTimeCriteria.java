/*
 * Holds two long bounds, after and before, and getJsonObject writes both as JSON numbers.
 */
package com.netease.unisdk.elmerel.SocialAndFriend.bean;

import java.io.Serializable;

import org.json.JSONObject;

import app.talmevik.SmLog;

public class LoginTimeCriteria implements Serializable {
    /**
     * Serialized instances written under a different value fail on reading, so keep it stable.
     */
    private static final long serialVersionUID = 8712597768664984162L;

    /**
     * 最后登入时间需晚于的值
     */
    public long after;
    /**
     * 最后登入时间需早于的值
     */
    public long before;

    public LoginTimeCriteria() {

    }

    public long getAfter() {
        return after;
    }

    public long getBefore() {
        return before;
    }

    public String getJsonString() {
        return getJsonObject().toString();
    }

    /**
     * Both primitives are always present, 0 when unset. For example, after=100 and before=200 give
     * {"after":100,"before":200}.
     */
    @SuppressWarnings("unchecked")
    public Object getJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("after", after);
            jsonObject.put("before", before);
            return jsonObject;
        } catch (Exception e) {
            // Logs the checked JSONException from put and returns an empty object.
            SmLog.errorTagged("msg", "[getJsonObject] :: " + e.getMessage());
            return new JSONObject();
        }
    }

    public void setAfter(long after) {
        this.after = after;
    }

    public void setBefore(long before) {
        this.before = before;
    }
}
