/*
 * Wraps a list of strings under one "contains" key. getJsonObject copies the list element by
 * element into a JSONArray.
 */
package com.netease.unisdk.elmerel.SocialAndFriend.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.talmevik.SmLog;

public class GenderCriteria implements Serializable {
    /**
     * 性别集合
     */
    public List<String> contains;

    public GenderCriteria() {

    }

    public List<String> getContains() {
        return contains;
    }


    public String getJsonString() {
        return getJsonObject().toString();
    }

    @SuppressWarnings("unchecked")
    public Object getJsonObject() {
        try {
            JSONArray jsonContains = null;
            // A null list leaves the value null, so put drops the key and the result is {}. An
            // empty list gives {"contains":[]}, and ["a","b"] gives {"contains":["a","b"]}.
            if (contains == null) {
                jsonContains = null;
            } else {
                jsonContains = new JSONArray();
                for (int i = 0; i < contains.size(); i++) {
                    jsonContains.put(contains.get(i));
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("contains", jsonContains);
            return jsonObject;
        } catch (Exception e) {
            // Logs the failure and returns an empty object.
            SmLog.errorTagged("msg", "[getJsonObject] :: " + e.getMessage());
            return new JSONObject();
        }
    }

    public void setContains(List<String> contains) {
        this.contains = contains;
    }
}
