/*
 * Adds a typed config that the subclass parses from the same JSON given to BaseCondition. If
 * parsing fails, the error is logged and kept in throwable, and mConfig stays null.
 */
package com.netease.cbg.condition;

import android.content.Context;

import com.netease.cbgbase.common.LogHelper;

import org.json.JSONObject;

public abstract class BaseConfigCondition<T extends BaseConfig> extends BaseCondition {

    protected T mConfig;
    protected Throwable throwable;

    public BaseConfigCondition(ConditionFactory conditionFactory, Context context, JSONObject json) {
        super(conditionFactory, context, json);
        try {
            // Runs inside the superclass constructor, before any field initializers of the
            // subclass.
            mConfig = createConfig(json.toString());
        } catch (Exception e) {
            LogHelper.h("createCondition", "BaseConfigCondition error:" + e.getMessage());
            e.printStackTrace();
            throwable = new IllegalArgumentException("筛选配置数据非法：" + json.toString(), e);
        }
    }

    protected abstract T createConfig(String json);

    @Override
    public String getLabel() {
        return mConfig.label;
    }

}
