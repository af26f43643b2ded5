/*
 * Wraps another condition so that it can stand in its place. Value calls (args, keys,
 * descriptions, checks, reset) are passed straight to the inner condition. Most setup calls go
 * both to this object's own base state and to the inner one. The constructor switches off the
 * inner condition's label flag. onCreateView subscribes to the inner condition's changes and
 * re-sends them as this object's own, then hosts the inner view in a FrameLayout. Config adds a
 * type field to the base config fields.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 条件装饰器
 * 在不改变原有数据的基础上
 */
public class ConditionDecorator extends BaseConfigCondition<ConditionDecorator.Config> {

    /**
     * May be null; the view and setup forwards check for this before touching it.
     */
    protected BaseCondition mCondition;

    public ConditionDecorator(ConditionFactory conditionFactory, Context context, BaseCondition condition, JSONObject jsonObject) {
        super(conditionFactory, context, jsonObject);
        mCondition = condition;
        if (mCondition != null) {
            // Cleared before any view is created, so the inner condition's label setting is off
            // from the start.
            mCondition.mIsShowLabel = false;
        }
    }

    protected static class Config extends BaseConfig {
        private String type;
    }

    @Override
    protected Config createConfig(String json) {
        // Parses the subclass Config so the extra type field is read along with the base fields.
        return JsonBundleUtils.fromJson(json, Config.class);
    }

    /**
     * Re-sends inner changes as this wrapper's own notification, so listeners registered on the
     * wrapper hear about edits made in the inner view.
     */
    private OnValueChangedListener mOnValueChangedListener = new OnValueChangedListener() {
        @Override
        public void onValueChanged(BaseCondition condition) {
            notifyValueChanged();
        }
    };

    @Override
    public View onCreateView(ViewGroup parent) {
        FrameLayout v = new FrameLayout(mContext);
        if (mCondition != null) {
            // Subscribed before the inner view is created and added.
            mCondition.addOnOnValueChangedListener(mOnValueChangedListener);
            mCondition.dispatchCreateView(v);
            // The inner view is built with this FrameLayout as its parent, then added to it at
            // full width and its own height.
            v.addView(mCondition.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return v;
    }

    @Override
    protected void onFoldStateUpdate(String foldValue) {
        if (mCondition != null) {
            mCondition.onFoldStateUpdate(foldValue);
        }
    }

    @Override
    public void setConditionContainer(IConditionContainer conditionContainer) {
        // Only the inner condition receives the container; super is not called, so the wrapper's
        // own container stays unset.
        if (mCondition != null) {
            mCondition.setConditionContainer(conditionContainer);
        }
    }

    @Override
    public void setConditionDrawerHelper(ConditionDrawerHelper conditionDrawerHelper) {
        // Base first, then inner, so the wrapper and the wrapped condition share one drawer
        // helper.
        super.setConditionDrawerHelper(conditionDrawerHelper);
        if (mCondition != null) {
            mCondition.setConditionDrawerHelper(conditionDrawerHelper);
        }
    }

    @Override
    public void setForceGetValueDesc(boolean value) {
        super.setForceGetValueDesc(value);
        if (mCondition != null) {
            mCondition.setForceGetValueDesc(value);
        }
    }

    @Override
    public void setLocalArgs(JSONObject localArgs) {
        // Local args go only to the inner condition.
        if (mCondition != null) {
            mCondition.setLocalArgs(localArgs);
        }
    }

    @Override
    public void setOptionConfig(JSONObject optionConfig) {
        // An empty config is ignored by both the wrapper and the inner condition, so an earlier
        // option config stays in force.
        if (JsonBundleUtils.isEmptyJson(optionConfig)) {
            return;
        }
        super.setOptionConfig(optionConfig);
        if (mCondition != null) {
            mCondition.setOptionConfig(optionConfig);
        }
    }

    @Override
    public void setViewType(int viewType) {
        super.setViewType(viewType);
        if (mCondition != null) {
            mCondition.setViewType(viewType);
        }
    }

    /**
     * Gives callers direct access to the wrapped condition.
     */
    public BaseCondition getInnerCondition() {
        return mCondition;
    }

    /******************* 以下为mCondition属性的对外公开接口 *****************************************/

    public boolean checkArgs() {
        return mCondition.checkArgs();
    }

    public boolean checkChildConditionAllSelect() {
        return mCondition.checkChildConditionAllSelect();
    }

    public boolean checkHide(String currentArgs) {
        return mCondition.checkHide(currentArgs);
    }

    /**
     * Reports the inner condition's view state, because the wrapper's own view is only a
     * FrameLayout shell.
     */
    protected boolean checkViewCreated() {
        return mCondition.checkViewCreated();
    }

    public List<String> getArgKeys() {
        return mCondition.getArgKeys();
    }

    public JSONObject getArgs() {
        return mCondition.getArgs();
    }

    public String getValueDesc() {
        return mCondition.getValueDesc();
    }

    public List<String> getValueDescList() {
        return mCondition.getValueDescList();
    }

    protected void onDependOnValueChanged(BaseCondition dependCondition, JSONObject configJson) {
        mCondition.onDependOnValueChanged(dependCondition, configJson);
    }

    public void resetArgs() {
        mCondition.resetArgs();
    }

    public void setArgs(JSONObject args) {
        // Null args stop here and never reach the inner setArgs.
        if (args == null) {
            return;
        }
        mCondition.setArgs(args);
    }

    public void setOnConditionItemClickListener(BaseCondition.OnConditionItemClickListener onConditionItemClickListener) {
        mCondition.setOnConditionItemClickListener(onConditionItemClickListener);
    }

    public void setOnToastListener(BaseCondition.OnToastListener onToastListener) {
        mCondition.setOnToastListener(onToastListener);
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        mCondition.setParentScrollView(parentScrollView);
    }
    /******************* 公开接口定义完毕 *******************************************************/
}
