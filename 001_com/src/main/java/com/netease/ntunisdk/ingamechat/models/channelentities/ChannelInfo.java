/*
 * Holds one chat channel's client-side state and converts it to and from org.json: read and
 * receive timestamps, member uids, config and extra maps, and the latest message. getChannelInfo
 * parses a JSON string field by field. It turns nested objects into maps through JsonTools.toMap
 * and the latest message into a ChannelMessage through ChannelMessage.getChannelMessage.
 * getJsonObject writes the same nine keys back, so its output can be fed to getChannelInfo again.
 * Parsing never throws to the caller: empty or malformed input yields a ChannelInfo whose fields
 * are all null or zero.
 */
package com.netease.ntunisdk.ingamechat.models.channelentities;

import android.text.TextUtils;

import com.netease.ntunisdk.ingamechat.models.JSONProtol;
import com.netease.ntunisdk.ingamechat.tools.JsonTools;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo implements JSONProtol {

    private String channelId;

    /**
     * Filled with optLong during parsing, so each is 0 when its key is absent.
     */
    private long lastReadTs;
    private long lastRevcTs;

    private String channelName;
    private String pushStatus;
    /**
     * Untyped maps filled by JsonTools.toMap, so nested objects inside them are Maps while arrays
     * stay JSONArray values; after a successful parse they are empty maps, not null, when the key
     * is missing.
     */
    private Map channelConfig;
    private Map extra;

    private List<String> uids;
    /**
     * Serialized under the key latestChannelMessage; after a successful getChannelInfo it is never
     * null, because a missing key yields an empty ChannelMessage.
     */
    private ChannelMessage lastestChannelMessage;

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public Map getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(Map channelConfig) {
        this.channelConfig = channelConfig;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public long getLastRevcTs() {
        return lastRevcTs;
    }

    public void setLastRevcTs(long lastRevcTs) {
        this.lastRevcTs = lastRevcTs;
    }

    public long getLastReadTs() {
        return lastReadTs;
    }

    public void setLastReadTs(long lastReadTs) {
        this.lastReadTs = lastReadTs;
    }

    public ChannelMessage getLastestChannelMessage() {
        return lastestChannelMessage;
    }

    public void setLastestChannelMessage(ChannelMessage lastestChannelMessage) {
        this.lastestChannelMessage = lastestChannelMessage;
    }

    public List<String> getUids() {
        return uids;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns a new blank ChannelInfo, never null, when jsonString is null, empty or not a JSON
     * object; missing string keys become empty strings through optString and missing numbers
     * become 0.
     */
    public static ChannelInfo getChannelInfo(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                ChannelInfo channelInfo = new ChannelInfo();
                channelInfo.setChannelId(jsonObject.optString("channelId"));
                channelInfo.setLastReadTs(jsonObject.optLong("lastReadTs"));
                channelInfo.setLastRevcTs(jsonObject.optLong("lastRevcTs"));
                channelInfo.setChannelName(jsonObject.optString("channelName"));
                channelInfo.setPushStatus(jsonObject.optString("pushStatus"));
                channelInfo.setChannelConfig(JsonTools.toMap(jsonObject.optJSONObject("channelConfig")));
                channelInfo.setExtra(JsonTools.toMap(jsonObject.optJSONObject("extra")));
                // The nested object is re-read as text with optString and parsed again by
                // getChannelMessage, so ChannelMessage decides which of its keys are read.
                if (jsonObject.optJSONObject("latestChannelMessage") == null) {
                    channelInfo.setLastestChannelMessage(new ChannelMessage());
                } else {
                    channelInfo.setLastestChannelMessage(ChannelMessage.getChannelMessage(jsonObject.optString("latestChannelMessage")));
                }
                // On success uids is always a fresh LinkedList, and an absent or non-array uids
                // key gives an empty list.
                JSONArray array = jsonObject.optJSONArray("uids");
                List<String> uids = new LinkedList<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        uids.add(array.getString(i));
                    }
                }
                channelInfo.setUids(uids);
                return channelInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new ChannelInfo();
    }

    @Override
    public String getJsonString() {
        JSONObject jsonObject = getJsonObject();
        return jsonObject.toString();
    }

    @Override
    public JSONObject getJsonObject() {
        try {
            JSONArray array = new JSONArray();
            // A null message or null uids is passed to put as null, which removes the key instead
            // of writing JSON null; getChannelInfo then reads them back as an empty message and an
            // empty list.
            JSONObject lastestChannelMessage = this.lastestChannelMessage == null ? null : (JSONObject) this.lastestChannelMessage.getJsonObject();
            if (uids == null) {
                array = null;
            } else {
                for (int i = 0; i < uids.size(); i++) {
                    array.put(uids.get(i));
                }
            }
            JSONObject object = new JSONObject();
            object.put("channelId", channelId);
            object.put("uids", array);
            object.put("channelName", channelName);
            object.put("pushStatus", pushStatus);
            object.put("latestChannelMessage", lastestChannelMessage);
            object.put("lastReadTs", lastReadTs);
            object.put("lastRevcTs", lastRevcTs);
            // The Map copy constructor wraps nested Map values as JSONObjects; a null map is put
            // as null and so is left out of the output.
            if (extra != null) {
                JSONObject extra = new JSONObject(this.extra);
                object.put("extra", extra);
            } else {
                object.put("extra", null);
            }
            if (channelConfig != null) {
                JSONObject channel = new JSONObject(this.channelConfig);
                object.put("channelConfig", channel);
            } else {
                object.put("channelConfig", null);
            }
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public Map getExtra() {
        return extra;
    }

    public void setExtra(Map extra) {
        this.extra = extra;
    }
}
