/*
 * Shows a subscription filter panel built on FilterView. It adds a server-choice condition at the
 * top, hides the search, toolbar, title, spinner and result areas, and routes the confirm button
 * to its own click handler. init must run first, because it builds the server condition that the
 * other methods read, and each of them copes with it being null. getArgs, getLabelsForServer and
 * getValidConditionCount look at the same set of conditions: the server one plus the inherited
 * filter conditions, keeping only those whose args are non-empty. A change of server type switches
 * which condition group is shown, and setSubscribeArgs clears both parts before refilling them.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.FilterCondition;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.subscribe.SubscribeHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.condition.SubscribeServerCondition;
import com.netease.xyqcbg.model.ServerTypeInfo;

import subscribe.SubscribeConditions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubscribeFilterView extends FilterView implements View.OnClickListener, BaseCondition.OnValueChangedListener {
    // Runtime patch hook checked at the start of each method
    public static Thunder thunder;
    /**
     * Null when createServerCondition returns null or in edit mode, so every method guards its use
     * with a null check.
     */
    private BaseCondition mSubscribeServerCondition;

    public SubscribeFilterView(Context context) {
        super(context);
    }

    public SubscribeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(ProductContext productFactory) {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null) {
            Class<?>[] parameterTypes = {ProductContext.class};
            // The hook gets the arguments, their types, this view and the id 24950; when it claims
            // the call, dropVoid runs in place of the body.
            if (ThunderUtil.canDrop(new Object[]{productFactory}, parameterTypes, this, thunder, false, 24950)) {
                ThunderUtil.dropVoid(new Object[]{productFactory}, parameterTypes, this, SubscribeFilterView.thunder, false, 24950);
                return;
            }
        }
        ThunderUtil.canTrace(24950);
        // Runs before initView, which then reads mProductFactory and mTopContainer from the base
        // class.
        super.init(productFactory);
        initView();
    }

    @Override
    protected int getViewType() {
        // FilterView reads this value; this subclass always reports 2.
        return 2;
    }

    private void initView() {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24951)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeFilterView.thunder, false, 24951);
            return;
        }
        ThunderUtil.canTrace(24951);
        // In the layout editor preview nothing is built, so the server condition stays null.
        if (isInEditMode()) {
            return;
        }
        mSubscribeServerCondition = SubscribeConditions.createServerCondition(getContext(), mProductFactory);
        if (mSubscribeServerCondition != null) {
            // The condition builds its view with the top container as parent before that view is
            // added to the same container.
            mSubscribeServerCondition.dispatchCreateView(mTopContainer);
            mTopContainer.addView(mSubscribeServerCondition.getView());
        }
        // Only the condition area and the confirm button stay visible for subscribing.
        findViewById(R.id.layout_search_type).setVisibility(View.GONE);
        findViewById(R.id.layout_filter_toolbar).setVisibility(View.GONE);
        findViewById(R.id.fl_index_title).setVisibility(View.GONE);
        findViewById(R.id.ll_spinner_container).setVisibility(View.GONE);
        findViewById(R.id.fl_filter_result_container).setVisibility(View.GONE);
        // Replaces whatever click handling the base gave the confirm button, so confirmation goes
        // through onClick below.
        getNormalConfirmButton().setOnClickListener(this);
    }

    @Override
    protected boolean checkArgs() {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24955)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, SubscribeFilterView.thunder, false, 24955);
        }
        ThunderUtil.canTrace(24955);
        // Stops at the first condition that fails its own check; every condition keyed "price" is
        // skipped whatever it holds, and the server condition is never checked here.
        for (FilterCondition condition : mFilterConditions) {
            //订阅的价格可以为空
            if ("price".equals(condition.key)) {
                continue;
            }
            if (!condition.checkArgs()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void focusEmpty() {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24953)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeFilterView.thunder, false, 24953);
            return;
        }
        ThunderUtil.canTrace(24953);
        // Focus goes to the confirm button rather than to any condition's input.
        getNormalConfirmButton().requestFocus();
    }

    @Override
    public JSONObject getArgs() {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24957)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, SubscribeFilterView.thunder, false, 24957);
        }
        ThunderUtil.canTrace(24957);
        JSONObject args = super.getArgs();
        // With no server condition this is null, which isEmptyJson is expected to treat as empty,
        // so the base args are returned unchanged.
        JSONObject server = mSubscribeServerCondition != null ? mSubscribeServerCondition.getArgs() : null;
        if (!JsonBundleUtils.isEmptyJson(server)) {
            // Server fields are merged into the base object itself, so the returned object is the
            // one super.getArgs produced.
            JsonBundleUtils.mergeJson(args, server);
        }
        return args;
    }

    public String getLabelsForServer() {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24958)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, SubscribeFilterView.thunder, false, 24958);
        }
        ThunderUtil.canTrace(24958);
        // The server condition goes first, then the filter conditions in their own order, and this
        // is the order handed to buildLabel.
        List<BaseCondition> conditionList = new ArrayList<>();
        if (mSubscribeServerCondition != null) {
            if (!JsonBundleUtils.isEmptyJson(mSubscribeServerCondition.getArgs())) {
                conditionList.add(mSubscribeServerCondition);
            }
        }
        for (BaseCondition condition : mFilterConditions) {
            if (!JsonBundleUtils.isEmptyJson(condition.getArgs())) {
                conditionList.add(condition);
            }
        }
        return SubscribeHelper.INSTANCE.buildLabel(conditionList);
    }

    public int getValidConditionCount() {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24956)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, SubscribeFilterView.thunder, false, 24956);
        }
        ThunderUtil.canTrace(24956);
        // Each non-empty condition counts once however many keys it sets; for example, two filled
        // filter conditions plus a chosen server give 3.
        int count = 0;
        for (BaseCondition condition : mFilterConditions) {
            if (!JsonBundleUtils.isEmptyJson(condition.getArgs())) {
                count++;
            }
        }
        if (mSubscribeServerCondition != null && !JsonBundleUtils.isEmptyJson(mSubscribeServerCondition.getArgs())) {
            count++;
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null) {
            Class<?>[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 24954)) {
                ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, SubscribeFilterView.thunder, false, 24954);
                return;
            }
        }
        ThunderUtil.canTrace(24954);
        // Only the confirm button acts; clicks from other views are ignored.
        if (v.getId() == R.id.btn_normal_filter_confirm) {
            // A failed check ends the click silently, so the listener never sees incomplete input.
            if (!checkArgs()) {
                return;
            }

            if (mOnConfirmListener != null) {
                // getArgs already holds the server fields, so the Bundle carries both the filter
                // and the server choices.
                Bundle data = JsonBundleUtils.jsonToBundle(getArgs());
                // The server type info comes from the server condition, which must be a
                // SubscribeServerCondition for this cast to succeed; with none, it is null.
                mOnConfirmListener.onConfirm(data, mSubscribeServerCondition != null ? ((SubscribeServerCondition) mSubscribeServerCondition).getServerTypeInfo() : null);
            }
        }
    }

    @Override
    public void onValueChanged(BaseCondition condition) {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null) {
            Class<?>[] parameterTypes = {BaseCondition.class};
            if (ThunderUtil.canDrop(new Object[]{condition}, parameterTypes, this, thunder, false, 24960)) {
                ThunderUtil.dropVoid(new Object[]{condition}, parameterTypes, this, SubscribeFilterView.thunder, false, 24960);
                return;
            }
        }
        ThunderUtil.canTrace(24960);
        // The server type info is rebuilt from the changed condition's args on every change; when
        // it comes back null, the visible group stays as it was.
        mSelectTypeInfo = ServerTypeInfo.generateServerTypeInfo(condition.getArgs(), mProductFactory);
        if (mSelectTypeInfo != null) {
            // Type 4 shows the "given" group, 2 shows "can_buy", and any other value, for example
            // 3, falls to "overall".
            switch (mSelectTypeInfo.selectedServerType) {
                case 4:
                    showConditions("given");
                    break;
                case 2:
                    showConditions("can_buy");
                    break;
                default:
                    showConditions("overall");
            }
        }
    }

    @Override
    protected void resetArgs() {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24959)) {
            ThunderUtil.dropVoid(new Object[0], null, this, SubscribeFilterView.thunder, false, 24959);
            return;
        }
        ThunderUtil.canTrace(24959);
        // The base conditions are cleared first and the server condition after; with no server
        // condition only the base part is reset.
        super.resetArgs();
        if (mSubscribeServerCondition != null) {
            mSubscribeServerCondition.resetArgs();
        }
    }

    public void setSubscribeArgs(JSONObject json) {
        Thunder thunder = SubscribeFilterView.thunder;
        if (thunder != null) {
            Class<?>[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, parameterTypes, this, thunder, false, 24952)) {
                ThunderUtil.dropVoid(new Object[]{json}, parameterTypes, this, SubscribeFilterView.thunder, false, 24952);
                return;
            }
        }
        ThunderUtil.canTrace(24952);
        // Resetting first means any value absent from json ends up cleared, and an empty or null
        // json leaves the whole view in its reset state.
        resetArgs();
        if (!JsonBundleUtils.isEmptyJson(json)) {
            // The same json goes to the base conditions and to the server condition.
            setArgs(json);
            if (mSubscribeServerCondition != null) {
                mSubscribeServerCondition.setArgs(json);
            }
        }
    }
}
