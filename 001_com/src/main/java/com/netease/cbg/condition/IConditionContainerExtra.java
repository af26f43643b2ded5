package com.netease.cbg.condition;

import org.json.JSONObject;

/**
 * A condition container that also gives the values of all its conditions.
 */
public interface IConditionContainerExtra {
    JSONObject getConditionValues();
}
