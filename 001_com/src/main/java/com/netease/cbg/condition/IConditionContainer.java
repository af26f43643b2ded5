package com.netease.cbg.condition;

import org.json.JSONObject;

/**
 * Holds a set of conditions; a condition tells it its new values, and the container hands them on
 * to the conditions that depend on it.
 */
public interface IConditionContainer {
    void setDependOnValues(BaseCondition dependCondition, JSONObject newArgs);
}
