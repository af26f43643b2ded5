/*
 * Shows the subscription condition groups for one search type and reports the user's picks.
 * setSearchType rebuilds everything: it reads that type's conditions from the product's bookmark
 * store, converts each one into a subscription condition through the product's condition factory,
 * and places each resulting ConditionSelectionGroup into the inflated container. Every group
 * reports selections to a shared inner listener, which forwards them to whichever outside listener
 * is set at that moment. getChoiceCount and setSelectLabels then work over the groups kept in
 * mConditionList.
 */
package com.netease.xyqcbg.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionSelectionGroup;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.CollectionUtils;

import account.login.EquipHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Only the (Context, ProductContext) constructor exists, so this view can be built in code but
 * cannot be inflated from an XML layout.
 */
@SuppressLint("ViewConstructor")
public class SubscribeConditionSelectView extends FrameLayout {
    /**
     * When non-null, the guarded methods may have their body replaced through ThunderUtil.canDrop
     * and drop, keyed by a fixed id. The anonymous listeners and the transformer carry their own
     * thunder fields for the same check.
     */
    public static Thunder thunder;

    /**
     * Set once by the constructor; setSearchType and cloneCondition both read it.
     */
    private ProductContext mProductFactory;

    private ConditionSelectionGroup.OnConditionSelectListener mOnConditionSelectListener;
    /**
     * Holds only the groups shown by the latest setSearchType, in the same order as their views in
     * layoutConditions; it is cleared and refilled on each call.
     */
    private List<ConditionSelectionGroup> mConditionList;

    /**
     * Never looked up in the inflated layout; only setScrollView assigns it.
     */
    private ScrollView mScrollView;
    private ViewGroup layoutConditions;

    public SubscribeConditionSelectView(Context context, ProductContext product) {
        super(context);
        mProductFactory = product;
        initView();
    }

    private List<BaseCondition> cloneCondition(List<BaseCondition> conditionList) {
        if (thunder != null) {
            Class[] cs = {List.class};
            if (ThunderUtil.canDrop(new Object[]{conditionList}, cs, this, thunder, false, 25014)) {
                return (List) ThunderUtil.drop(new Object[]{conditionList}, cs, this, thunder, false, 25014);
            }
        }
        ThunderUtil.canTrace(25014);
        // Builds a new subscription condition from each input's JSON config rather than reusing
        // the input objects. A conversion that throws JSONException yields null, and the removeIf
        // pass below drops those nulls. So five inputs with one bad config give four results.
        List<BaseCondition> subscribeCondition = CollectionUtils.transform(conditionList, new CollectionUtils.Transformer<BaseCondition, BaseCondition>() {
            public static Thunder thunder;

            @Override
            public BaseCondition transfer(BaseCondition data) {
                if (thunder != null) {
                    Class[] cs = {BaseCondition.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, cs, this, thunder, false, 25216)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{data}, cs, this, thunder, false, 25216);
                    }
                }
                ThunderUtil.canTrace(25216);
                BaseCondition subscribeCondition = null;
                try {
                    subscribeCondition = mProductFactory.getConditionFactory().createSubscribeCondition(getContext(), data.getJsonConfig());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return subscribeCondition;
            }
        });
        CollectionUtils.removeIf(subscribeCondition, new CollectionUtils.Predicate<BaseCondition>() {
            public static Thunder thunder;

            @Override
            public boolean filter(BaseCondition data) {
                return data == null;
            }
        });
        return subscribeCondition;
    }

    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25011)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25011);
            return;
        }
        ThunderUtil.canTrace(25011);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_subscribe_condition_select, this);
        layoutConditions = findViewById(R.id.layout_subscribe_conditions);
        mConditionList = new ArrayList<>();
    }

    public int getChoiceCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25012)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25012);
        }
        ThunderUtil.canTrace(25012);
        int count = 0;
        for (ConditionSelectionGroup conditionSelectionGroup : mConditionList) {
            // Sums each group's own count. For groups reporting 2, 0 and 3 the result is 5, and it
            // is 0 when no groups are shown.
            count += conditionSelectionGroup.getChoiceCount();
        }
        return count;
    }

    public void setSearchType(String searchType) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{searchType}, cs, this, thunder, false, 25013)) {
                ThunderUtil.dropVoid(new Object[]{searchType}, cs, this, thunder, false, 25013);
                return;
            }
        }
        ThunderUtil.canTrace(25013);
        // The old views and groups are cleared before anything that can fail, so if getConditions
        // throws JSONException the view is left empty with a choice count of zero.
        layoutConditions.removeAllViews();
        if (mConditionList != null) {
            mConditionList.clear();
        }
        try {
            List<BaseCondition> subscribeConditionList = cloneCondition(mProductFactory.getBookmarkStore().getConditions(getContext(), searchType));
            if (mConditionList != null) {
                for (BaseCondition bc : subscribeConditionList) {
                    // Conditions that are not ConditionSelectionGroup instances are skipped
                    // entirely: they are not shown, not counted and not given labels.
                    if (bc != null && bc instanceof ConditionSelectionGroup) {
                        mConditionList.add((ConditionSelectionGroup) bc);
                        // The group builds its view against the container, and that view is passed
                        // through EquipHelper.detachFromParent before addView; addView throws
                        // IllegalStateException for a view that already has a parent.
                        bc.dispatchCreateView(layoutConditions);
                        layoutConditions.addView(EquipHelper.detachFromParent(bc.getView()));
                        ((ConditionSelectionGroup) bc).setOnConditionSelectListener(new ConditionSelectionGroup.OnConditionSelectListener() {
                            public static Thunder thunder;

                            @Override
                            public void onConditionSelect(BaseCondition condition) {
                                if (thunder != null) {
                                    Class[] cs = {BaseCondition.class};
                                    if (ThunderUtil.canDrop(new Object[]{condition}, cs, this, thunder, false, 24961)) {
                                        ThunderUtil.dropVoid(new Object[]{condition}, cs, this, thunder, false, 24961);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(24961);
                                // The inner listener reads mOnConditionSelectListener at event
                                // time, so setOnConditionSelectListener works whether it is called
                                // before or after setSearchType.
                                mInnerConditionSelectListener.onConditionSelect(condition);
                            }
                        });
                        ((ConditionSelectionGroup) bc).setScrollView(mScrollView);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSelectLabels(List<String> labels) {
        if (thunder != null) {
            Class[] cs = {List.class};
            if (ThunderUtil.canDrop(new Object[]{labels}, cs, this, thunder, false, 25015)) {
                ThunderUtil.dropVoid(new Object[]{labels}, cs, this, thunder, false, 25015);
                return;
            }
        }
        ThunderUtil.canTrace(25015);
        // Every shown group receives the same labels list; ConditionSelectionGroup decides which
        // of those labels each group matches.
        if (mConditionList!=null){
            for (BaseCondition bc:mConditionList){
                if (bc instanceof ConditionSelectionGroup){
                    ((ConditionSelectionGroup) bc).setSelectLabels(labels);
                }
            }
        }
    }

    /**
     * Shared by all groups through the per-group listeners set in setSearchType; it drops events
     * while no outside listener is set.
     */
    private ConditionSelectionGroup.OnConditionSelectListener mInnerConditionSelectListener = new ConditionSelectionGroup.OnConditionSelectListener() {
        public static Thunder thunder;

        @Override
        public void onConditionSelect(BaseCondition condition) {
            if (thunder != null) {
                Class[] cs = {BaseCondition.class};
                if (ThunderUtil.canDrop(new Object[]{condition}, cs, this, thunder, false, 25096)) {
                    ThunderUtil.dropVoid(new Object[]{condition}, cs, this, thunder, false, 25096);
                    return;
                }
            }
            ThunderUtil.canTrace(25096);
            if (mOnConditionSelectListener != null) {
                mOnConditionSelectListener.onConditionSelect(condition);
            }
        }
    };

    public void setOnConditionSelectListener(ConditionSelectionGroup.OnConditionSelectListener listener) {
        mOnConditionSelectListener = listener;
    }


    /**
     * Must be called before setSearchType for the groups to receive it; groups that already exist
     * keep the scroll view they were given.
     */
    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

}
