/*
 * Builds a titled block of filter options from a JSON description. Children whose type is
 * "condition_selection" become nested groups of the same class; every other child comes from the
 * factory and is wrapped so it shows as a text button. `onCreateView` builds the holder once and
 * lays the child views out in a flow layout, sizing each by the length of its label.
 * `setSelectLabels` then pushes the chosen labels down the tree, enabling or disabling buttons,
 * refreshing the single-select tip and setting the initial fold state. A click on a button passes
 * the wrapped condition to the shared listener.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.cbg.condition.viewholder.BaseConditionViewHolder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ViewLocationUtils;
import com.netease.cbgbase.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用法参考：
 * {
 * "type": "condition_selection",
 * "label": "客户端特性1",
 * "tip_no_select": "未选择",
 * "tip_select": "客户端特性1",
 * "single_select": false,
 * "foldable": false,
 * "childs": [{
 * "type": "condition_selection",
 * "label": "八维",
 * "single_select": false,
 * "foldable": false,
 * "childs": [{
 * "type": "condition_button_check",
 * "label": "特别关注",
 * "key_name": "max_price"
 * }]
 * }]
 */
public class ConditionSelectionGroup extends BaseCondition {
    /**
     * Raw JSON for this group; `getLabel` reads "label" from it on every call.
     */
    private JSONObject mData;
    private boolean isSingleSelect;
    private String mLabel;
    private String mTipSelect;
    private String mTipNoSelect;
    private boolean foldable;
    /**
     * Created lazily by the first `onCreateView` and reused afterwards, so the children are
     * created and laid out only once.
     */
    ConditionSelectViewHolder conditionSelectViewHolder;
    /**
     * Holds only nested `ConditionSelectionGroup`s and `ConditionWrapper`s, in the order of the
     * "childs" array; null results from the factory are dropped.
     */
    private List<BaseCondition> mChildConditions;
    /**
     * Labels passed to the last `setSelectLabels` call; the tip and fold checks compare child
     * labels against it.
     */
    private List<String> mSelectLabels = new ArrayList<>();
    /**
     * Read by every `ConditionWrapper` this group creates, because the wrapper is an inner class;
     * nested groups get the same listener through `setOnConditionSelectListener`.
     */
    private OnConditionSelectListener mOnConditionSelectListener;
    /**
     * Optional; when set, expanding a folded group scrolls it so the bottom of its options is on
     * screen.
     */
    private ScrollView mScrollView;
    /**
     * Makes `updateFoldableLayout` act only once, so only the first `setSelectLabels` call sets
     * the fold state and later calls leave the user's toggling alone.
     */
    private boolean hasInitFloableLayout = false;
    /**
     * Width units for one row: 6 is full width, 3 is half and 2 is a third.
     */
    private static final int MAX_WEIGHT = 6;

    /**
     * Throws `JSONException` only when "childs" is present but is not an array of objects; the
     * other keys are read with opt* and fall back to empty strings or false.
     */
    public ConditionSelectionGroup(ConditionFactory conditionFactory, Context mContext, JSONObject jsonObj)
            throws JSONException {
        super(conditionFactory, mContext, jsonObj);
        this.mData = jsonObj;
        this.mLabel = this.mData.optString("label");
        this.isSingleSelect = this.mData.optBoolean("single_select");
        this.mTipSelect = this.mData.optString("tip_select");
        this.mTipNoSelect = this.mData.optString("tip_no_select");
        this.foldable = this.mData.optBoolean("foldable");
        this.mChildConditions = new ArrayList<>();
        if (mData.has("childs")) {
            JSONArray assertJsons = mData.getJSONArray("childs");
            for (int i = 0; i < assertJsons.length(); i++) {
                JSONObject assetJson = assertJsons.getJSONObject(i);
                BaseCondition baseCondition;
                // A nested group gets its own group object instead of a wrapper, so it keeps its
                // own title, tip and fold behaviour.
                if ("condition_selection".equals(assetJson.optString("type"))) {
                    baseCondition = new ConditionSelectionGroup(mConditionFactory, mContext, assetJson);
                } else {
                    baseCondition = mConditionFactory.createCondition(this.mContext, assetJson);
                    if (baseCondition != null) {
                        // The wrapper shows a text button in place of the inner condition's own
                        // view and forwards the args calls to it.
                        baseCondition = new ConditionWrapper(mConditionFactory, mContext, baseCondition);
                    }
                }
                if (baseCondition != null) {
                    mChildConditions.add(baseCondition);
                }
            }
        }
    }

    /**
     * Runs in two passes: the first gives each child a weight, the second sets its width and adds
     * it to the flow layout. A weight of 0 (empty label) matches no branch, so that child is never
     * added.
     */
    private void calculateAndAddView(List<BaseCondition> childConditions, ConditionSelectViewHolder conditionSelectViewHolder, ViewGroup container) {
        List<View> views = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        // Label-length thresholds in characters, read from integer resources; a label longer than
        // the first goes full width, one longer than only the second goes half width, and anything
        // else takes a third.
        int labelLengthHalfScreen = mContext.getResources().getInteger(R.integer.con_condition_select_text_size_half);
        int labelLengthThirdScreen = mContext.getResources().getInteger(R.integer.con_condition_select_text_size_third);
        for (BaseCondition baseCondition : childConditions) {
            View view = baseCondition.getView();
            views.add(view);
            // Nested groups always take a full row, whatever their label.
            if (baseCondition instanceof ConditionSelectionGroup) {
                weights.add(MAX_WEIGHT);
                continue;
            }
            String label = baseCondition.getLabel();
            if (TextUtils.isEmpty(label)) {
//                label为空，weight为0，不添加到布局
                weights.add(0);
            } else if (label.length() > labelLengthHalfScreen) {
//                控件宽度为match_parent，weight为6
                weights.add(MAX_WEIGHT);
            } else if (label.length() > labelLengthThirdScreen) {
//                控件宽度为一半，weight为3
                weights.add(MAX_WEIGHT / 2);
            } else {
//                控件宽度为1/3，weight为2
                weights.add(MAX_WEIGHT / 3);
            }
        }

        // Row width is the screen width minus the horizontal padding on both sides; `margin` is
        // the gap between two cells in a row.
        float screenWidth = ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.con_padding_L) * 2;
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.con_padding_XXL);
        for (int i = 0; i < childConditions.size(); i++) {
            View view = views.get(i);
            int weight = weights.get(i);
            // With, say, a usable width of 1000 and a margin of 30, a half cell is floor(970/2)-2
            // = 483 px and a third cell is floor(940/3)-2 = 311 px; the -2 keeps two or three
            // cells from overflowing one row.
            if (weight == MAX_WEIGHT) {
                view.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT));
                conditionSelectViewHolder.addCondition(view);
            } else if (weight == MAX_WEIGHT / 2) {
                view.setLayoutParams(new FlowLayout.LayoutParams((int)Math.floor((screenWidth - margin)/2)-2, FlowLayout.LayoutParams.WRAP_CONTENT));
                conditionSelectViewHolder.addCondition(view);
            } else if (weight == MAX_WEIGHT / 3) {
                view.setLayoutParams(new FlowLayout.LayoutParams((int) Math.floor((screenWidth - margin * 2) / 3)-2, FlowLayout.LayoutParams.WRAP_CONTENT));
                conditionSelectViewHolder.addCondition(view);
            }
        }
    }

    /**
     * The group contributes no args of its own; its values live in the child conditions.
     */
    @Override
    public JSONObject getArgs() {
        return null;
    }

    /**
     * Hands the whole args object to each child, and each child picks out its own keys; a null
     * object is ignored.
     */
    @Override
    public void setArgs(JSONObject argsObj) {
        if (argsObj == null) {
            return;
        }
        for (BaseCondition condition : mChildConditions) {
            condition.setArgs(argsObj);
        }
    }

    @Override
    public void resetArgs() {
        for (BaseCondition condition : mChildConditions) {
            condition.resetArgs();
        }
    }

    /**
     * Children are created inside the flow layout as their parent and only then measured and added
     * by `calculateAndAddView`; later calls just return the cached view.
     */
    @Override
    public View onCreateView(ViewGroup container) {
        if (conditionSelectViewHolder == null) {
            conditionSelectViewHolder = new ConditionSelectViewHolder(mContext, container);
            conditionSelectViewHolder.setTitle(getLabel());
            conditionSelectViewHolder.clearAllCondition();
            for (BaseCondition condition : mChildConditions) {
                condition.dispatchCreateView(conditionSelectViewHolder.getContentLayout());
            }
            calculateAndAddView(mChildConditions, conditionSelectViewHolder, container);
        }

        return conditionSelectViewHolder.getView();
    }

    /**
     * Does nothing before the view exists, or when neither this group nor any nested group is
     * single-select.
     */
    private void updateSingleTip() {
        if (conditionSelectViewHolder == null) {
            return;
        }
        if (checkHasSingleSelectFlag()) {
            boolean hasValue = checkHasSingleSelectValue();
            conditionSelectViewHolder.setTip(getSingleTip(hasValue));
            conditionSelectViewHolder.setTipSeletected(hasValue);
        }
    }

    /**
     * With no nested groups, it is true when any direct child's label is in `mSelectLabels`. When
     * any child is a nested group, only the first child is consulted, and it counts only if it is
     * a group whose own check is true.
     */
    private boolean checkHasSingleSelectValue() {
        boolean containChildConditon = false;
        for (BaseCondition condition : mChildConditions) {
            if (condition instanceof ConditionSelectionGroup) {
                containChildConditon = true;
                break;
            }
        }

        for (BaseCondition condition : mChildConditions) {
            if (containChildConditon) {
                if (condition instanceof ConditionSelectionGroup) {
                    if (((ConditionSelectionGroup) condition).checkHasSingleSelectValue()) {
                        return true;
                    }
                }
                break;
            } else {
                if (mSelectLabels.contains(condition.getLabel())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if this group or any group below it is single-select.
     */
    protected boolean checkHasSingleSelectFlag() {
        if (isSingleSelect) {
            return true;
        }
        for (BaseCondition condition : mChildConditions) {
            if (condition instanceof ConditionSelectionGroup) {
                if (((ConditionSelectionGroup) condition).checkHasSingleSelectFlag()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A single-select group uses its own tips; otherwise it defers to its first nested group, and
     * returns null when there is none.
     */
    private String getSingleTip(boolean hasValue) {
        if (isSingleSelect) {
            if (hasValue) {
                return mTipSelect;
            } else {
                return mTipNoSelect;
            }
        }
        for (BaseCondition condition : mChildConditions) {
            if (condition instanceof ConditionSelectionGroup) {
                return ((ConditionSelectionGroup) condition).getSingleTip(hasValue);
            }
        }
        return null;
    }

    /**
     * Starts collapsed when nothing below this group is selected and expanded when something is;
     * it needs the holder built by `onCreateView`.
     */
    private void updateFoldableLayout() {
        if (!foldable) return;
        if (hasInitFloableLayout) return;
        hasInitFloableLayout = true;

        boolean collapsed = !checkHasValue();
        conditionSelectViewHolder.updateCondition(collapsed);

    }

    /**
     * Recursive: true as soon as any leaf anywhere below has its label in this group's
     * `mSelectLabels`.
     */
    private boolean checkHasValue() {
        for (BaseCondition condition : mChildConditions) {
            if (condition instanceof ConditionSelectionGroup) {
                if (((ConditionSelectionGroup) condition).checkHasValue()) {
                    return true;
                }
            } else {
                if (mSelectLabels.contains(condition.getLabel())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A single-select group counts as one choice; otherwise each leaf counts one and nested groups
     * add their own counts. For example, two buttons plus a nested single-select group give 3.
     */
    public int getChoiceCount() {
        if (isSingleSelect) {
            return 1;
        }
        int count = 0;
        for (BaseCondition condition : mChildConditions) {
            if (condition instanceof ConditionSelectionGroup) {
                count += ((ConditionSelectionGroup) condition).getChoiceCount();
            } else {
                count++;
            }
        }
        return count;
    }

    @Override
    public String getLabel() {
        return mData.optString("label");
    }

    @Override
    public String getValueDesc() {
        return null;
    }

    /**
     * Concatenates the description lists of all children in order and skips null lists; the result
     * is never null.
     */
    @Override
    public List<String> getValueDescList() {
        List<String> valueDescs = new ArrayList<>();
        for (BaseCondition condition : mChildConditions) {
            List<String> descs = condition.getValueDescList();
            if (descs != null) {
                valueDescs.addAll(descs);
            }
        }
        return valueDescs;
    }

    /**
     * Sets the view type recursively, so wrapped conditions get it too.
     */
    @Override
    public void setViewType(int type) {
        super.setViewType(type);
        for (BaseCondition condition : mChildConditions) {
            condition.setViewType(type);
        }
    }

    /**
     * Inner class, so its click handler reads the group's `foldable` and `mScrollView` fields.
     */
    public class ConditionSelectViewHolder extends BaseConditionViewHolder {
        private TextView tvTitle;
        private ImageView ivClose;
        private TextView tvTip;
        private LinearLayout mLayoutTitle;
        private FlowLayout lvConditionsSelections;
        private View mBottomView;

        public ConditionSelectViewHolder(Context context, ViewGroup container) {
            super(context, container, R.layout.con_layout_condition_select);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            ivClose = (ImageView) findViewById(R.id.iv_close);
            tvTip = (TextView) findViewById(R.id.tv_tip);
            mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
            lvConditionsSelections = (FlowLayout) findViewById(R.id.fl_condition_selections);
            mBottomView = findViewById(R.id.view_bottom);
            // The whole title row toggles the options, but only for foldable groups.
            mLayoutTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!foldable) return;
                    if (lvConditionsSelections.getVisibility() == View.VISIBLE) {
                        lvConditionsSelections.setVisibility(View.GONE);
                        ivClose.setImageResource(R.drawable.con_ic_arrow_bottom);
                    } else {
                        lvConditionsSelections.setVisibility(View.VISIBLE);
                        ivClose.setImageResource(R.drawable.con_ic_arrow_top);
                        // 展开后若内容超出滚动区域底部，则向下滚动使其可见
                        lvConditionsSelections.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mScrollView != null) {
                                    int[] mLocation = new int[2];
                                    mScrollView.getLocationOnScreen(mLocation);
                                    int[] conditionLocation = new int[2];
                                    lvConditionsSelections.getLocationOnScreen(conditionLocation);
                                    // How far the bottom of the options lies below the bottom of
                                    // the scroll view, in screen pixels. E.g. scroll view top 200
                                    // and height 1000 (bottom 1200), options top 1100 and height
                                    // 300 (bottom 1400): offset 200, so it scrolls by 220.
                                    int offset = conditionLocation[1] + lvConditionsSelections.getHeight() - mLocation[1] - mScrollView.getHeight();
                                    if (offset > 0) {
                                        mScrollView.smoothScrollBy(0, offset + 20);
                                    }
                                }
                            }
                        }, 250);
                    }
                }
            });
        }

        /**
         * An empty title hides both the title row and the bottom divider view, so the options sit
         * directly in the parent.
         */
        public void setTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                mLayoutTitle.setVisibility(View.GONE);
                mBottomView.setVisibility(View.GONE);
            } else {
                mLayoutTitle.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
        }

        /**
         * Shows the arrow, which may start hidden, and sets the arrow direction and the options'
         * visibility to match the collapsed state.
         */
        public void updateCondition(boolean isClose) {
            ivClose.setImageResource(isClose ? R.drawable.con_ic_arrow_bottom : R.drawable.con_ic_arrow_top);
            ivClose.setVisibility(View.VISIBLE);
            lvConditionsSelections.setVisibility(isClose ? View.GONE : View.VISIBLE);
        }

        public void addCondition(View conditionView) {
            lvConditionsSelections.addView(conditionView);
        }

        public void clearAllCondition(){

            lvConditionsSelections.removeAllViews();
        }

        public ViewGroup getContentLayout() {
            return lvConditionsSelections;
        }

        @Override
        public View getView() {
            return mView;
        }

        public void setTip(String tip) {
            tvTip.setText(tip);
        }

        public void setTipSeletected(boolean isSeleted) {
            tvTip.setSelected(isSeleted);
        }
    }

    /**
     * Passed down recursively so buttons at any depth report to the same listener.
     */
    public void setOnConditionSelectListener(OnConditionSelectListener onConditionSelectListener) {
        this.mOnConditionSelectListener = onConditionSelectListener;
        for (BaseCondition condition : mChildConditions) {
            if (condition instanceof ConditionSelectionGroup) {
                ((ConditionSelectionGroup) condition).setOnConditionSelectListener(onConditionSelectListener);
            }
        }
    }

    /**
     * Each nested group gets the same list and keeps its own copy, which its tip and fold checks
     * read.
     */
    public void setSelectLabels(List<String> selectLabels) {
        mSelectLabels.clear();
        if (selectLabels != null) {
            mSelectLabels.addAll(selectLabels);
        }
        boolean isOneDiabled = false;
        for (BaseCondition condition : mChildConditions) {
            if (condition instanceof ConditionSelectionGroup) {
                ((ConditionSelectionGroup) condition).setSelectLabels(selectLabels);
            } else if (condition instanceof ConditionWrapper) {
                // A wrapped button whose label is already selected is disabled, and any other
                // wrapped button is re-enabled.
                if (selectLabels != null && selectLabels.contains(condition.getLabel())) {
                    isOneDiabled = true;
                    condition.getView().setEnabled(false);
                } else {
                    condition.getView().setEnabled(true);
                }
            }
        }
        // In a single-select group, one selected button disables every non-group child, so no
        // second choice can be made there.
        if (isSingleSelect && isOneDiabled) {
            for (BaseCondition condition : mChildConditions) {
                if (!(condition instanceof ConditionSelectionGroup)) {
                    condition.getView().setEnabled(false);
                }
            }
        }
        // The tip and fold state are refreshed only after the children have been updated, since
        // both read the selection of the whole subtree.
        updateSingleTip();
        updateFoldableLayout();
    }

    public void setScrollView(ScrollView scrollView) {
        this.mScrollView = scrollView;
    }

    /**
     * Returns the unwrapped conditions whose description lists are non-empty, collected
     * depth-first in child order.
     */
    public List<BaseCondition> getValueConditions() {
        List<BaseCondition> valueConditions = new ArrayList<>();
        for (BaseCondition condition : mChildConditions) {
            if (condition instanceof ConditionWrapper) {

                if (!CollectionUtils.isEmpty(condition.getValueDescList()))
                    valueConditions.add(((ConditionWrapper) condition).getInnerCondition());
            } else if (condition instanceof ConditionSelectionGroup) {
                List<BaseCondition> conditions = ((ConditionSelectionGroup) condition).getValueConditions();
                if (conditions != null)
                    valueConditions.addAll(conditions);
            } else {
                throw new IllegalArgumentException("condition type not support");
            }
        }
        return valueConditions;
    }

    /**
     * Adapter that makes any factory-built condition appear in the group as a single text button
     * while keeping its args behaviour.
     */
    private class ConditionWrapper extends BaseCondition {
        private BaseCondition mBaseCondition;

        public ConditionWrapper(ConditionFactory conditionFactory, Context mContext, BaseCondition condition) {
            // The wrapper's own config is an empty object; label, config and arg keys all come
            // from the inner condition.
            super(conditionFactory, mContext, new JSONObject());
            this.mBaseCondition = condition;
        }

        @Override
        public List<String> getArgKeys() {
            // Returns a new list, so a caller that changes it does not change the inner
            // condition's list through this reference.
            List<String> keys = new ArrayList<>();
            keys.addAll(mBaseCondition.getArgKeys());
            return keys;
        }

        @Override
        public JSONObject getJsonConfig() {
            return mBaseCondition.getJsonConfig();
        }

        @Override
        public void setViewType(int type) {
            super.setViewType(type);
            mBaseCondition.setViewType(type);
        }

        @Override
        public JSONObject getArgs() {
            return mBaseCondition.getArgs();
        }

        public BaseCondition getInnerCondition() {
            return mBaseCondition;
        }

        @Override
        public void setArgs(JSONObject argsObj) {
            mBaseCondition.setArgs(argsObj);
        }

        @Override
        public void resetArgs() {
            mBaseCondition.resetArgs();
        }

        @Override
        public String getLabel() {
            return mBaseCondition.getLabel();
        }

        @Override
        public String getValueDesc() {
            return mBaseCondition.getValueDesc();
        }

        @Override
        public List<String> getValueDescList() {
            return mBaseCondition.getValueDescList();
        }

        @Override
        public View onCreateView(ViewGroup viewGroup) {
            // The inner condition still builds its own view in this parent, while the wrapper
            // returns a separate button that `calculateAndAddView` sizes and adds.
            mBaseCondition.dispatchCreateView(viewGroup);
            TextView view = (TextView) ViewLocationUtils.inflateByType(mContext, null, "TextView");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.con_btn_bg_options);
            view.setMinHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.con_condition_check_button_height));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.con_size_M));
            view.setText(getLabel());
            view.setTextAppearance(R.style.ButtonSubscribeOptionTextAppearance);

            // The wrapper itself holds no selection; a click only reports the inner condition to
            // the listener, and nothing happens while none is set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnConditionSelectListener != null) {
                        mOnConditionSelectListener.onConditionSelect(mBaseCondition);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Gets the unwrapped condition whose button was tapped, from any depth of the group.
     */
    public interface OnConditionSelectListener {
        void onConditionSelect(BaseCondition condition);
    }
}
