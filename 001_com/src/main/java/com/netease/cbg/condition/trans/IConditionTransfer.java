package com.netease.cbg.condition.trans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one condition of the old filter config format into the new format.
 */
public interface IConditionTransfer {
    boolean match(JSONObject conditionItem);

    void transfer(JSONObject dest, JSONObject condition) throws JSONException;
}
