/*
 * Lets the user edit a condition inside a drawer through a scratch copy. setCondition builds a
 * second condition from the same JSON config, shows its view as the drawer content and keeps the
 * original in mCondition. Opening the drawer copies the original's args into the copy. Confirm
 * copies them back only when checkArgs passes, and reset clears only the copy, so edits are
 * dropped unless confirmed. Until setCondition builds a copy, mTempCondition is null and all three
 * handlers skip their copying.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.condition.helper.AbsDrawerHelper;
import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONException;

public class ConditionDrawerHelper extends AbsDrawerHelper {
    protected BaseCondition mCondition;
    protected BaseCondition mTempCondition;
    protected ConditionFactory mConditionFactory;

    public ConditionDrawerHelper(ConditionFactory conditionFactory, Context context) {
        super(context);
        mConditionFactory = conditionFactory;
    }

    protected void onConfirm() {
        super.onConfirm();
        if (mTempCondition != null && mTempCondition.checkArgs()) {
            // Reset comes first because setArgs alone may keep old values. For example, a checkbox
            // whose copy yields {} would stay checked, since its setArgs ignores an empty object.
            mCondition.resetArgs();
            mCondition.setArgs(mTempCondition.getArgs());
        }
    }

    protected void onReset() {
        if (mTempCondition != null) {
            mTempCondition.resetArgs();
        }
    }

    public void openDrawer() {
        super.openDrawer();
        if (mTempCondition != null) {
            mTempCondition.resetArgs();
            // Same reset-then-set order as onConfirm, so the copy starts from the original's
            // current value each time the drawer opens.
            mTempCondition.setArgs(mCondition.getArgs());
        }
    }

    public void setCondition(BaseCondition condition) {
        setTitle(condition.getLabel());

        mCondition = condition;

        try {
            mTempCondition = mConditionFactory.createCondition(mContext, condition.getJsonConfig());
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastText(mContext, "参数错误");
            // The title has already changed; the content and mTempCondition keep their previous
            // values.
            return;
        }
        // Set before dispatchCreateView so the copy builds its view for this type.
        mTempCondition.setViewType(4);
        mTempCondition.dispatchCreateView(mLayoutContent);
        mTempCondition.setConditionDrawerHelper(this);

        setContent(mTempCondition.getView());

        setControlLayout(mCondition.showDrawerControl());
    }

    public void setContent(View view) {
        mLayoutContent.removeAllViews();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the content fills the drawer in both
        // directions.
        mLayoutContent.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * 内容padding
     */
    public void setPadding(int padding) {
        mLayoutContent.setPadding(padding, padding, padding, padding);
    }

}
