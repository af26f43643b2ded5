package com.netease.cbg.condition;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * The app's condition group ("condition_group", "condition_group_input"); its child conditions are
 * open to the filter page, which lays them out.
 */
public class MyConditionGroup extends ConditionGroup {

    public MyConditionGroup(ConditionFactory conditionFactory, Context context, JSONObject jsonConfig) {
        super(conditionFactory, context, jsonConfig);
    }

    public List<BaseCondition> getChildConditions() {
        return mChilds;
    }
}
