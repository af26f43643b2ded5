/*
 * Holds two long bounds, greaterThan and lessThan, and getJsonObject writes both as JSON numbers.
 */
package com.netease.unisdk.elmerel.SocialAndFriend.bean;

import java.io.Serializable;

import org.json.JSONObject;

import app.talmevik.SmLog;

public class GradeCriteria implements Serializable {
    /**
     * 等级需大于的值
     */
    public long greaterThan;
    /**
     * 等级需小于的值
     */
    public long lessThan;

    public GradeCriteria() {

    }

    public long getGreaterThan() {
        return greaterThan;
    }


    public String getJsonString() {
        return getJsonObject().toString();
    }

    /**
     * Both primitives are always written, 0 when unset. For example, greaterThan=10 and
     * lessThan=50 give {"greaterThan":10,"lessThan":50}.
     */
    @SuppressWarnings("unchecked")
    public Object getJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("greaterThan", greaterThan);
            jsonObject.put("lessThan", lessThan);
            return jsonObject;
        } catch (Exception e) {
            // The checked JSONException from put is logged here, and an empty object is returned.
            SmLog.errorTagged("msg", "[getJsonObject] :: " + e.getMessage());
            return new JSONObject();
        }
    }

    public long getLessThan() {
        return lessThan;
    }

    public void setGreaterThan(long greaterThan) {
        this.greaterThan = greaterThan;
    }

    public void setLessThan(long lessThan) {
        this.lessThan = lessThan;
    }
}
