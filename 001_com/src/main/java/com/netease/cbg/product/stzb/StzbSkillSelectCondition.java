package com.netease.cbg.product.stzb;

import android.content.Context;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.product.BaseMultiSelectCondition;

import org.json.JSONObject;

/**
 * The stzb skill filter: skills are picked on the two-level picker from the option groups that the
 * condition's own config lists, as any multi-select condition.
 */
public class StzbSkillSelectCondition extends BaseMultiSelectCondition {

    public StzbSkillSelectCondition(ConditionFactory factory, Context context, JSONObject options, ProductContext productContext) {
        super(factory, context, options, productContext);
    }
}
