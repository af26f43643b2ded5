package com.netease.xyqcbg.config.model;

import org.json.JSONArray;
import org.json.JSONObject;

/** The kinds of subscription the config lists ("subscribe_types": type and name each). */
public class SubscribeTypeConfig {
    private final JSONArray types;

    public SubscribeTypeConfig(JSONArray types) {
        this.types = types == null ? new JSONArray() : types;
    }

    /** The kind with this type, or null when the config has none. */
    public SubscribeType getSubscribeType(String type) {
        for (int i = 0; i < types.length(); i++) {
            JSONObject item = types.optJSONObject(i);
            if (item != null && type != null && type.equals(item.optString("type"))) {
                SubscribeType subscribeType = new SubscribeType();
                subscribeType.type = type;
                subscribeType.name = item.optString("name");
                return subscribeType;
            }
        }
        return null;
    }

    /** The filter config (its text) of the kind with this type, or "" when the config has none. */
    public String getFilterConfig(String type) {
        for (int i = 0; i < types.length(); i++) {
            JSONObject item = types.optJSONObject(i);
            if (item != null && type != null && type.equals(item.optString("type"))) {
                return item.optString("filter_config");
            }
        }
        return "";
    }

    public static class SubscribeType {
        public String type;
        public String name;
    }
}
