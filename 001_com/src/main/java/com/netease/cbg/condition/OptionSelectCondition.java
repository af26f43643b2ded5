/*
 * Combines one "option" sub-condition with a list of value sub-conditions, all built through the
 * condition factory from the JSON description. Argument, reset, view-type and drawer-helper calls
 * are passed on to the children. getArgs and getValueDesc merge the children's output into one
 * bundle and one text, and only when some child has a value description. A single listener on
 * every child re-applies the max-check override and then notifies this condition's own listeners.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionSelectCondition extends BaseConfigCondition {

    /**
     * Vertical container created in onCreateView, holding the option view first and then each
     * value view in list order.
     */
    private LinearLayout mViewContainer;
    /**
     * The single config instance that createConfig returns for every key.
     */
    private Config mOptionSelectConfig = new Config();
    /**
     * Built from the "option" object; stays null if the factory returns null, for example when
     * search-group filtering drops it.
     */
    private BaseCondition mEitherOrCondition;

    public OptionSelectCondition(ConditionFactory conditionFactory, Context context, JSONObject value) {
        super(conditionFactory, context, value);
        mOptionSelectConfig.label = value.optString("label");
        mOptionSelectConfig.optionObj = value.optJSONObject("option");
        if (mOptionSelectConfig.optionObj != null) {
            // The flag is read only when "option" is an object, otherwise it keeps the default
            // false.
            mOptionSelectConfig.ignoreMaxCheckWhenOr = mOptionSelectConfig.optionObj.optBoolean("ignore_max_check_when_or");
        }
        List<JSONObject> valueJsonObjects = new ArrayList<>();
        JSONArray valueJsonArray = value.optJSONArray("values");
        for (int i = 0; i < valueJsonArray.length(); i++) {
            // Entries that are not JSON objects are stored as null.
            valueJsonObjects.add(valueJsonArray.optJSONObject(i));
        }
        mOptionSelectConfig.valueObjs = valueJsonObjects;
        try {
            // A null result from the factory is allowed and guarded below; the listener goes only
            // on conditions that were created.
            mEitherOrCondition = mConditionFactory.createCondition(mContext, mOptionSelectConfig.optionObj);
            if (mEitherOrCondition != null) {
                mEitherOrCondition.setOnValueChangedListener(mOnValueChangedListener);
            }

            for (JSONObject valueObj : mOptionSelectConfig.valueObjs) {
                BaseCondition condition = mConditionFactory.createCondition(mContext, valueObj);
                if (condition != null) {
                    // Only non-null results are kept, in the order given by "values".
                    mValueConditionList.add(condition);
                    condition.setOnValueChangedListener(mOnValueChangedListener);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the flag is on and the changed condition is an EitherOrCondition. If its
     * description equals the fixed text, the single IndexerListCondition gets
     * ignoreMaxCheckedCount(true, false), otherwise (false, true). With zero or several value
     * conditions, nothing happens.
     */
    private void checkIgnoreMaxCheckWhenOr(BaseCondition condition) {
        if (!mOptionSelectConfig.ignoreMaxCheckWhenOr || !(condition instanceof EitherOrCondition)) {
            return;
        }
        boolean orCheck = TextUtils.equals("满足一种", condition.getValueDesc());
        if (mValueConditionList.size() == 1) {
            BaseCondition valueCondition = mValueConditionList.get(0);
            if (valueCondition instanceof IndexerListCondition) {
                ((IndexerListCondition) valueCondition).ignoreMaxCheckedCount(orCheck, !orCheck);
            }
        }
    }

    /**
     * Although declared below the constructor, this field initializer runs before the constructor
     * body, so the list exists when the constructor fills it.
     */
    private final List<BaseCondition> mValueConditionList = new ArrayList<>();


    private OnValueChangedListener mOnValueChangedListener = new OnValueChangedListener() {

        @Override
        public void onValueChanged(BaseCondition valueCondition) {
            // Runs for changes from any child, but checkIgnoreMaxCheckWhenOr only acts when the
            // changed child is the either-or condition.
            checkIgnoreMaxCheckWhenOr(valueCondition);
            notifyValueChanged();
        }
    };

    /**
     * Keys only in from are copied. A key in both whose from value is a String is comma-joined,
     * and any other shared key keeps its value in to. Example: to {"a":"1"} and from
     * {"a":"2","b":3} give {"a":"1,2","b":3}.
     */
    private void mergeBundle(JSONObject to, JSONObject from) {
        Iterator<String> it = from.keys();
        while (it.hasNext()) {
            try {
                String currentKey = it.next();
                if (to.has(currentKey)) {
                    Object value = from.get(currentKey);
                    if (value instanceof String) {
                        to.put(currentKey, to.getString(currentKey) + "," + value);
                    }
                } else {
                    to.put(currentKey, from.opt(currentKey));
                }
            } catch (JSONException e) {
                // A failure on one key is logged and the loop goes on to the next key.
                e.printStackTrace();
            }
        }
    }

    public static class Config extends BaseConfig {
        public JSONObject optionObj;
        public List<JSONObject> valueObjs;
        public boolean ignoreMaxCheckWhenOr;
    }

    @Override
    public boolean checkArgs() {
        // Any value condition failing fails the whole check; the either-or condition is not
        // checked here.
        for (BaseCondition valueCondition : mValueConditionList) {
            if (!valueCondition.checkArgs()) {
                return false;
            }
        }
        return super.checkArgs();
    }

    @Override
    public List<String> getArgKeys() {
        // The either-or keys come first, then each value condition's keys, with duplicates kept.
        List<String> argKeys = new ArrayList<>();
        if (mEitherOrCondition != null) {
            argKeys.addAll(mEitherOrCondition.getArgKeys());
        }
        for (BaseCondition valueCondition : mValueConditionList) {
            argKeys.addAll(valueCondition.getArgKeys());
        }
        return argKeys;
    }

    @Override
    public JSONObject getArgs() {
        JSONObject bundle = new JSONObject();
        List<String> valueDescList = getValueDescList();
        // With no value descriptions, an empty bundle is returned. Value args go through
        // mergeBundle, so a string key repeated across value conditions ends up comma-joined.
        if (valueDescList != null && valueDescList.size() > 0) {
            if (mEitherOrCondition != null) {
                JsonBundleUtils.mergeJson(bundle, mEitherOrCondition.getArgs());
            }
            for (BaseCondition valueCondition : mValueConditionList) {
                JSONObject valueArgs = valueCondition.getArgs();
                if (valueArgs != null) {
                    mergeBundle(bundle, valueArgs);
                }
            }
        }
        return bundle;
    }

    @Override
    public String getValueDesc() {
        List<String> descList = new ArrayList<>();
        for (BaseCondition valueCondition : mValueConditionList) {
            List<String> valueDesc = valueCondition.getValueDescList();
            if (valueDesc != null) {
                descList.addAll(valueDesc);
            }
        }
        // The description list only decides whether text is built. The text itself comes from each
        // child's getValueDesc. Example: either-or "X" with values "a" and "b" gives "X:a,b".
        StringBuffer desc = new StringBuffer();
        if (descList.size() > 0) {
            if (mEitherOrCondition != null) {
                desc.append(mEitherOrCondition.getValueDesc());
            }
            desc.append(":");
            int count = mValueConditionList.size();
            for (int i = 0; i < count; i++) {
                BaseCondition condition = mValueConditionList.get(i);
                String valueDesc = condition.getValueDesc();
                if (!TextUtils.isEmpty(valueDesc)) {
                    desc.append(valueDesc);
                    desc.append(",");
                }
            }
            // This removes the trailing comma, or the colon when no value condition has a
            // non-empty description, so the text becomes just "X".
            desc.deleteCharAt(desc.length() - 1);
        }
        return desc.toString();
    }

    @Override
    public String getLabel() {
        return mOptionSelectConfig.label;
    }

    @Override
    public void onConfirm() {
        // The base confirm runs first, then each value condition's; the either-or condition is not
        // confirmed.
        super.onConfirm();
        for (BaseCondition valueCondition : mValueConditionList) {
            valueCondition.onConfirm();
        }
    }

    @Override
    protected BaseConfig createConfig(String currentKey) {
        return mOptionSelectConfig;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        mViewContainer = new LinearLayout(mContext);
        mViewContainer.setOrientation(LinearLayout.VERTICAL);
        // Without an either-or condition, the container stays empty and no value condition views
        // are created.
        if (mEitherOrCondition == null) {
            return mViewContainer;
        }
        mEitherOrCondition.dispatchCreateView(parent);
        mViewContainer.addView(Utils.removeFromParent(mEitherOrCondition.getView()));
        // The rule is applied once using the either-or condition's initial value, before any
        // change event arrives.
        checkIgnoreMaxCheckWhenOr(mEitherOrCondition);
        for (BaseCondition valueCondition : mValueConditionList) {
            valueCondition.dispatchCreateView(parent);
            // The drawer helper is passed on only when present; setConditionDrawerHelper does the
            // same later.
            if (getConditionDrawerHelper() != null) {
                valueCondition.setConditionDrawerHelper(getConditionDrawerHelper());
            }
            mViewContainer.addView(Utils.removeFromParent(valueCondition.getView()));
        }
        return mViewContainer;
    }

    @Override
    protected void onFoldStateUpdate(String filter) {
        // Only value conditions receive the fold state, not the either-or condition.
        for (BaseCondition valueCondition : mValueConditionList) {
            if (valueCondition != null) {
                valueCondition.onFoldStateUpdate(filter);
            }
        }
    }

    @Override
    public void resetArgs() {
        if (mEitherOrCondition != null) {
            mEitherOrCondition.resetArgs();
        }
        for (BaseCondition valueCondition : mValueConditionList) {
            valueCondition.resetArgs();
        }
    }

    @Override
    public void setArgs(JSONObject bundle) {
        // The same bundle is handed to the either-or condition and every value condition.
        if (mEitherOrCondition != null) {
            mEitherOrCondition.setArgs(bundle);
        }
        for (BaseCondition valueCondition : mValueConditionList) {
            valueCondition.setArgs(bundle);
        }
    }

    @Override
    public void setConditionDrawerHelper(ConditionDrawerHelper conditionDrawerHelper) {
        super.setConditionDrawerHelper(conditionDrawerHelper);
        for (BaseCondition valueCondition : mValueConditionList) {
            if (getConditionDrawerHelper() != null) {
                valueCondition.setConditionDrawerHelper(getConditionDrawerHelper());
            }
        }
    }

    @Override
    public void setViewType(int viewType) {
        // The view type is applied to this condition first, then to the either-or and each value
        // condition.
        super.setViewType(viewType);
        if (mEitherOrCondition != null) {
            mEitherOrCondition.setViewType(viewType);
        }
        for (BaseCondition valueCondition : mValueConditionList) {
            valueCondition.setViewType(viewType);
        }
    }
}
