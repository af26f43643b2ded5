/*
 * Carries a channel's id, name, owner, numeric type and member map, and converts it to and from
 * org.json. getChannelSummary parses a JSON string, and getJsonObject writes the same five keys
 * back. members passes through JsonTools.toMap on the way in and through the JSONObject Map
 * constructor on the way out.
 */
package com.netease.ntunisdk.ingamechat.models.channelentities;

import android.text.TextUtils;

import com.netease.ntunisdk.ingamechat.models.JSONProtol;
import com.netease.ntunisdk.ingamechat.tools.JsonTools;

import java.util.Map;

import org.json.JSONObject;

public class ChannelSummary implements JSONProtol {
    private String channelId;
    private String channelName;
    private String ownerAid;
    private int type;
    /**
     * Raw map produced by JsonTools.toMap, in which nested JSON objects become Maps.
     */
    private Map members;


    public int getType() {
        return type;
    }


    public Map<String, Boolean> getMembers() {
        return members;
    }


    public String getChannelId() {
        return channelId;
    }


    public String getChannelName() {
        return channelName;
    }


    public String getOwnerAid() {
        return ownerAid;
    }


    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setMembers(Map members) {
        this.members = members;
    }

    public void setOwnerAid(String ownerAid) {
        this.ownerAid = ownerAid;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * members is read with getJSONObject, which throws when the key is missing or not an object;
     * the catch then discards every field already set and returns a blank summary, the same result
     * as for null, empty or malformed input.
     */
    public static ChannelSummary getChannelSummary(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                ChannelSummary channelSummary = new ChannelSummary();

                JSONObject jsonObject = new JSONObject(jsonString);
                channelSummary.setChannelId(jsonObject.optString("channelId"));
                channelSummary.setChannelName(jsonObject.optString("channelName"));
                channelSummary.setOwnerAid(jsonObject.optString("ownerAid"));
                // optInt yields 0 when type is missing or not numeric.
                channelSummary.setType(jsonObject.optInt("type"));
                channelSummary.setMembers(JsonTools.toMap(jsonObject.getJSONObject("members")));
                return channelSummary;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ChannelSummary();
    }

    @Override
    public String getJsonString() {
        JSONObject jsonObject = (JSONObject) getJsonObject();
        return jsonObject.toString();
    }

    /**
     * type is always written, as 0 when unset, while null string fields are dropped because put
     * with null removes the key.
     */
    @Override
    public Object getJsonObject() {
        try {
            JSONObject ChannelSummary = new JSONObject();
            ChannelSummary.put("channelId", channelId);
            ChannelSummary.put("channelName", channelName);
            ChannelSummary.put("ownerAid", ownerAid);
            // A null members map is left out rather than passed to the JSONObject copy
            // constructor, which would throw.
            if (members != null) {
                ChannelSummary.put("members", new JSONObject(members));
            }
            ChannelSummary.put("type", type);

            return ChannelSummary;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }
}
