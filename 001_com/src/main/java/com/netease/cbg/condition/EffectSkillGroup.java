package com.netease.cbg.condition;

import android.content.Context;

import org.json.JSONObject;

/**
 * The group of an equip's effect and skill conditions ("condition_group.equip_effect_skill"),
 * shown and read as a condition group.
 */
public class EffectSkillGroup extends ConditionGroup {

    public EffectSkillGroup(ConditionFactory conditionFactory, Context context, JSONObject jsonConfig) {
        super(conditionFactory, context, jsonConfig);
    }
}
