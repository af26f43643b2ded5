/*
 * Builds condition objects from JSON config. createCondition first replaces "@name" string values
 * using a mapping JSON. It then picks a class by the config's "type", trying a fixed chain of
 * built-in types before creators registered at runtime. Unknown types, failed construction and
 * configs the condition rejects are reported through Condition.throwError and give null. Creators
 * are keyed by type, with at most one per type added through addCreator. The mapping can be
 * replaced whole or merged into.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cbgbase.common.LogHelper;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionFactory {

    /**
     * Runtime creators are consulted only after no built-in type matches, so a creator registered
     * under a built-in type name is never reached.
     */
    private List<Creator> mCreatorList = new ArrayList<>();

    private JSONObject mMappingJson;

    @Nullable
    private BaseCondition createConditionFormCreator(Context context, String type, JSONObject jsonObject) {
        fixConditionValue(jsonObject);
        // The first creator with an equal type wins.
        for (Creator conditionCreator : mCreatorList) {
            if (TextUtils.equals(conditionCreator.type, type)) {
                return conditionCreator.createCondition(ConditionFactory.this, context, jsonObject);
            }
        }
        return null;
    }

    private BaseCondition newCondition(Context context, JSONObject jobj, String type) throws JSONException {
        // Exact, case-sensitive string match on the type.
        if ("range_input".equals(type) || "range_input_with_select".equals(type)) {
            return new RangeInputCondition(this, context, jobj);
        }
        if ("range_slider".equals(type)) {
            return new RangeBarCondition(ConditionFactory.this, context, jobj);
        }
        if ("tow_level_select".equals(type)) {
            return new RadioGroupSelectCondition(ConditionFactory.this, context, jobj);
        }
        if ("condition_group".equals(type) || "condition_group_input".equals(type)) {
            return new ConditionGroup(ConditionFactory.this, context, jobj);
        }
        if ("condition_group.equip_effect_skill".equals(type)) {
            return new EffectSkillGroup(ConditionFactory.this, context, jobj);
        }
        if ("indexer_list_check".equals(type)) {
            return new IndexerListCondition(ConditionFactory.this, context, jobj);
        }
        if ("input_integer".equals(type)) {
            // input_integer is the only type constructed with an extra Bundle, here an empty one.
            return new InputIntegerCondition(ConditionFactory.this, context, jobj, new Bundle());
        }
        if ("input_float".equals(type)) {
            return new InputDecimalCondition(ConditionFactory.this, context, jobj);
        }
        if ("multiple_select".equals(type)) {
            return new ButtonCheckCondition(ConditionFactory.this, context, jobj);
        }
        if ("checkbox".equals(type)) {
            return new CheckBoxCondition(ConditionFactory.this, context, jobj);
        }
        if ("logic_radio".equals(type)) {
            return new LogicRadioCondition(ConditionFactory.this, context, jobj);
        }
        if ("single_select_and_input".equals(type)) {
            return new SingleSelectInputInnerCondition(ConditionFactory.this, context, jobj);
        }
        if ("either_or_select".equals(type)) {
            return new EitherOrCondition(ConditionFactory.this, context, jobj);
        }
        if ("option_selection".equals(type)) {
            return new OptionSelectCondition(ConditionFactory.this, context, jobj);
        }
        if ("condition_group".equals(type)
                || "condition_group_input".equals(type)) {
            return new ConditionGroup(ConditionFactory.this, context, jobj);
        }
        if ("duplicate_single_select_group".equals(type)) {
            return new DuplicateSingleSelectCondition(ConditionFactory.this, context, jobj);
        }
        if ("duplicate_single_select_input_group".equals(type)) {
            return new DuplicateSingleSelectInputCondition(ConditionFactory.this, context, jobj);
        }
        if ("multiple_level_single_select".equals(type)) {
            return new MultipleLevelSingleSelectCondition(ConditionFactory.this, context, jobj);
        }
        if ("condition_selection".equals(type)) {
            return new ConditionSelectionGroup(ConditionFactory.this, context, jobj);
        }
        if ("multi_level_group".equals(type)) {
            return new MultipleLevelGroupCondition(ConditionFactory.this, context, jobj);
        }
        if ("turn_grade".equals(type)) {
            return new TurnGradeCondition(ConditionFactory.this, context, jobj);
        }
        if (TextUtils.equals(type, "condition_seperator")) {
            return new SeperatorCondition(ConditionFactory.this, context, jobj);
        }
        if (TextUtils.equals(type, "condition_group_addition")) {
            return new AddConditionGroup(ConditionFactory.this, context, jobj);
        }
        if (TextUtils.equals(type, "single_input_with_select")) {
            return new SingleInputWithSelectCondition(ConditionFactory.this, context, jobj);
        }
        if (TextUtils.equals(type, "single_slider")) {
            return new SingleSliderCondition(ConditionFactory.this, context, jobj);
        }
        if (TextUtils.equals(type, "list_select")) {
            return new ListSelectCondition(ConditionFactory.this, context, jobj);
        }
        if (TextUtils.equals(type, "multi_select_and_input")) {
            return new MultiSelectWithSelectInputCondition(ConditionFactory.this, context, jobj);
        }
        if (TextUtils.equals(type, "condition_title")) {
            return new ConditionTitle(ConditionFactory.this, context, jobj);
        }
        // Not a built-in type: try registered creators, which return null when none matches.
        return createConditionFormCreator(context, type, jobj);
    }

    public void addCreator(Creator subscribeCreator) {
        // Removes an earlier creator of the same type before appending, so re-registering replaces
        // it. The break right after remove stops iterating a list that was just modified.
        for (Creator conditionCreator : mCreatorList) {
            if (TextUtils.equals(conditionCreator.getType(), subscribeCreator.getType())) {
                mCreatorList.remove(conditionCreator);
                break;
            }
        }
        mCreatorList.add(subscribeCreator);
    }

    public void appendConditionValueMapping(JSONObject jsonObject) {
        if (mMappingJson == null) {
            // Created lazily so appending works without a prior setConditionValueMapping.
            mMappingJson = new JSONObject();
        }
        if (jsonObject != null) {
            Iterator<String> keyItr = jsonObject.keys();
            while (keyItr.hasNext()) {
                String key = keyItr.next();
                try {
                    // Incoming keys overwrite existing ones; appending {"a":2} to {"a":1,"b":3}
                    // gives {"a":2,"b":3}.
                    mMappingJson.put(key, jsonObject.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Nullable
    public BaseCondition createCondition(Context context, JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            Condition.throwError(new IllegalArgumentException("筛选配置为空"));
            // Still returns null in case throwError returns instead of throwing.
            return null;
        }
        fixConditionValue(jsonObject);
        // getString throws JSONException when "type" is missing, and the exception goes to the
        // caller.
        String type = jsonObject.getString("type");
        BaseCondition condition = newCondition(context, jsonObject, type);
        if (condition == null) {
            // 控件类型无法识别，返回为空
            Condition.throwError(new IllegalArgumentException("不支持的控件类型：" + jsonObject.toString()));
            return null;
        } else if (condition instanceof BaseConfigCondition) {
            // A non-null throwable on a BaseConfigCondition counts as failed setup, and the object
            // is discarded.
            Throwable throwable = ((BaseConfigCondition) condition).throwable;
            if (throwable != null) {
                // 初始化参数失败
                Condition.throwError(throwable);
                return null;
            }
        }
        // 检查配置参数是否超出了处理范围
        String invalidMsg = condition.checkConfigInvalidMsg();
        // Any non-empty message from the condition rejects the config.
        if (!TextUtils.isEmpty(invalidMsg)) {
            Condition.throwError(new InvalidParameterException("筛选配置数据超出可处理范围：" + invalidMsg + "，具体配置" + "：" + jsonObject.toString()));
            return null;
        }
        return condition;
    }

    @Nullable
    public FilterCondition createFilterCondition(Context context, JSONObject jsonObject) throws JSONException {
        fixConditionValue(jsonObject);
        BaseCondition condition = createCondition(context, jsonObject);
        if (condition == null) {
            return null;
        }
        // The created condition is wrapped in a FilterCondition that uses the condition's own
        // context.
        return new FilterCondition(this, condition.mContext, condition);
    }

    public void fixConditionValue(JSONObject jsonObject) {
        if (jsonObject == null || mMappingJson == null) {
            return;
        }
        Map<String, Object> fixMap = new HashMap<>();
        Iterator<String> keyItr = jsonObject.keys();
        while (keyItr.hasNext()) {
            String key = keyItr.next();
            Object ori;
            try {
                ori = jsonObject.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            // Only strings starting with "@" are changed; all other strings stay as they are.
            if (ori instanceof String) {
                String oriStr = jsonObject.optString(key);
                if (oriStr == null || !oriStr.startsWith("@")) {
                    continue;
                }
                Object replaceStr = null;
                // The leading "@" is stripped to form the lookup key.
                oriStr = oriStr.substring(1);
                try {
                    if (mMappingJson.has(oriStr)) {
                        replaceStr = mMappingJson.get(oriStr);
                    } else {
                        LogHelper.h("undefined auto key", oriStr);
                    }
                    // Replacements are buffered and applied after the loop, so jsonObject is not
                    // changed while its keys are being iterated.
                    fixMap.put(key, replaceStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (ori instanceof JSONArray) {
                JSONArray jArr = jsonObject.optJSONArray(key);
                int length = jArr.length();
                for (int i = 0; i < length; i++) {
                    // optJSONObject gives null for non-object elements, and the null check at the
                    // top of the method skips them.
                    fixConditionValue(jArr.optJSONObject(i));
                }
            } else if (ori instanceof JSONObject) {
                fixConditionValue((JSONObject) ori);
            }
        }
        Iterator<String> fixItr = fixMap.keySet().iterator();
        while (fixItr.hasNext()) {
            String key = fixItr.next();
            try {
                // For a name missing from the mapping the value is null, and org.json's put with
                // null removes the key.
                jsonObject.put(key, fixMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Deprecated
    public BaseCondition createSubscribeCondition(Context context, JSONObject jsonObject) throws JSONException {
        // Behaves exactly like createCondition.
        return createCondition(context, jsonObject);
    }

    public void removeCreator(Creator creator) {
        // Removes this creator instance only; another creator registered under the same type is
        // not affected.
        mCreatorList.remove(creator);
    }

    public void setConditionValueMapping(JSONObject conditionValues) {
        // Replaces the mapping rather than merging into it; passing null turns substitution off.
        this.mMappingJson = conditionValues;
    }

    /**
     * Pairs a type name with a factory method; createConditionFormCreator matches on the type.
     */
    public static abstract class Creator {
        private String type;

        public String getType() {
            return type;
        }

        public Creator(String type) {
            this.type = type;
        }

        public abstract BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject);
    }


}
