package com.netease.cbg.conditionparser;

import com.netease.cbg.models.Condition;

import java.util.Map;

/** One search condition's behaviour: what it shows, what a tap opens, what it adds to the query. */
public abstract class ConditionParser {
    protected final Condition mCondition;

    public ConditionParser(Condition condition) {
        mCondition = condition;
    }

    /** A tap on the condition; the base opens nothing. */
    public void onClick(IConditionActivity activity) {
    }

    public abstract String getShowText();

    public abstract void setQueryParam(Map<String, String> paramsMap);

    /** Applies the condition's choice; the base holds none of its own. */
    public void apply() {
    }
}
