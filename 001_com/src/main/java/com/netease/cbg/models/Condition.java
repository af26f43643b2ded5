package com.netease.cbg.models;

import org.json.JSONObject;

/** A search condition: its settings from the filter config and the values the user picked. */
public class Condition {
    private final JSONObject extraConfigs;
    private final JSONObject extraValues = new JSONObject();

    public Condition(JSONObject extraConfigs) {
        this.extraConfigs = extraConfigs;
    }

    public JSONObject getExtraConfigs() {
        return extraConfigs;
    }

    public JSONObject getExtraValues() {
        return extraValues;
    }
}
