/*
 * Base for condition transfers, each matching condition item JSON objects by their "type" field
 * against the type given to its constructor.
 */
package com.netease.cbg.condition.trans;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONObject;

public abstract class BaseConditionTransfer implements IConditionTransfer {
    public static Thunder thunder = null;

    public String type;

    public BaseConditionTransfer(String type) {
        this.type = type;
    }

    @Override
    public boolean match(JSONObject conditionItem) {
        // When the static thunder is set and ThunderUtil.canDrop accepts this call with 11832, the
        // result of ThunderUtil.drop is returned in place of the type check.
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{conditionItem}, parameterTypes, this, thunder, false, 11832))
                return (Boolean) ThunderUtil.drop(new Object[]{conditionItem}, parameterTypes, this, thunder, false, 11832);
        }
        ThunderUtil.canTrace(11832);
        // Exact, case-sensitive comparison of the item's type field with this transfer's type.
        return TextUtils.equals(conditionItem.optString("type"), type);
    }
}
