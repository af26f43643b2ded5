package com.netease.cbg.condition;

import android.content.Context;

import org.json.JSONObject;

/**
 * The choice of equip parts ("equip_part_condition"): a grid of buttons, one a part, whose checked
 * values go to the query under the config key.
 */
public class EquipPartCondition extends ButtonCheckCondition {

    public EquipPartCondition(ConditionFactory factory, Context context, JSONObject jsonCondition) {
        super(factory, context, jsonCondition);
    }
}
