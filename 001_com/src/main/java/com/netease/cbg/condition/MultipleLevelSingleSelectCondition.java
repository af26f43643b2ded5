/*
 * Shows a two-level single-select filter whose current choice lives only in the text of two
 * TextViews: mTvLabel holds the top-level option label and mTvValue holds a child label. Reads
 * such as getArgs and getValueDesc recover values by matching that text back against
 * mConfig.options. updateCondition is the single place that writes the selection, sets sub-row
 * visibility and attaches the tap listeners. Setting the sub-row INVISIBLE marks a top-level
 * option with no children, and the argument and description paths branch on that visibility. Taps
 * open a dropdown dialog or a side drawer, and each confirmed change calls notifyValueChanged.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.condition.dialog.ConditionSingleSelectDialog;
import com.netease.cbg.condition.helper.PinnedSectionListWrapper;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipleLevelSingleSelectCondition extends BaseConfigCondition<MultipleLevelSingleSelectCondition.Config> {
    private View mView;
    private TextView mTvLabel;
    private TextView mTvValue;
    private View mLayoutLabel;
    private View mLayoutValue;
    private View mViewSubCondition;
    private TextView mTvSubLabel;
    private TextView mTvTitleLabel;
    private TextView mTvSymbol;

    public static class Config extends BaseConfig {
        public List<GridButtonChecker.CheckOption> options;
        /**
         * How many grid columns the drawer picker uses; listSelect falls back to 2 for any value
         * of zero or below.
         */
        public int column;//默认为2
        /**
         * The single JSON key under which the selected value is read by setArgs and written by
         * getArgs.
         */
        public String key;
        /**
         * When true, initView stretches the label container to MATCH_PARENT width.
         */
        public boolean fill_layout;

        /**
         * Prefix for the description when the chosen top-level option has no children.
         */
        public String symbol;
        public boolean show_label_on_desc;
        public String title_label;

        /**
         * Makes a label tap open the drawer list instead of the dropdown dialog, and shows a right
         * arrow instead of a down arrow.
         */
        public boolean list_select;
        public String list_select_title;
        /**
         * With list_select, this label is shown on init and reset in place of the first option.
         */
        public String list_select_show_no_limit_label;
    }

    public MultipleLevelSingleSelectCondition(ConditionFactory conditionFactory, Context context, JSONObject jsonCondition) {
        super(conditionFactory, context, jsonCondition);
        // initView reads mConfig, so the config must already be parsed by the time the super
        // constructor returns.
        initView();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Usually a no-op, because the constructor has already built mView; the same inflated view
        // is returned on every call.
        initView();
        return mView;
    }

    @Override
    protected Config createConfig(String config) {
        return JsonBundleUtils.fromJson(config.toString(), Config.class);
    }

    /**
     * Sets the default selection; it is shared by first build and resetArgs. With no options it
     * returns early and leaves the label text unchanged.
     */
    private void initData() {
        if (mConfig.options == null || mConfig.options.size() == 0) {
            return;
        }
        GridButtonChecker.CheckOption option;
        // The synthetic option carries only a label, with no value or children. findCurrentOption
        // then matches no option unless one shares that label, so getArgs returns null, which
        // means "no limit".
        if (mConfig.list_select && !TextUtils.isEmpty(mConfig.list_select_show_no_limit_label)) {
            option = new GridButtonChecker.CheckOption();
            option.label = mConfig.list_select_show_no_limit_label;
        } else {
            option = mConfig.options.get(0);
        }
        updateCondition(option);
        if (TextUtils.isEmpty(mConfig.title_label)) {
            mTvTitleLabel.setVisibility(View.GONE);
        } else {
            mTvTitleLabel.setVisibility(View.VISIBLE);
            mTvTitleLabel.setText(mConfig.title_label);
        }
    }

    private void initView() {
        // Guards against inflating twice, since both the constructor and onCreateView call this
        // method.
        if (mView != null) {
            return;
        }
        // Inflated with a null parent, so any layout params come from whoever attaches the view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.con_layout_multi_level_single_select_view, null);
        mTvLabel = (TextView) mView.findViewById(R.id.tv_label);
        mViewSubCondition = mView.findViewById(R.id.layout_sub_condition);
        mTvSubLabel = (TextView) mView.findViewById(R.id.tv_sub_label);
        mTvSymbol = (TextView) mView.findViewById(R.id.tv_symbol);
        mTvTitleLabel = (TextView) mView.findViewById(R.id.tv_title_label);
        mTvValue = (TextView) mView.findViewById(R.id.tv_value);
        mLayoutLabel = mView.findViewById(R.id.layout_label);
        mLayoutValue = mView.findViewById(R.id.layout_value);
        ((ImageView) mView.findViewById(R.id.iv_arrow)).setImageResource(mConfig.list_select ? R.drawable.con_ic_arrow_right_1 : R.drawable.con_ic_arrow_bottom_1);

        if (mConfig.fill_layout) {
            FrameLayout layoutLabelContainer = (FrameLayout) mView.findViewById(R.id.layout_label_container);
            ViewGroup.LayoutParams layoutParams = layoutLabelContainer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutLabelContainer.setLayoutParams(layoutParams);
        }
        // Must run after every findViewById above, because updateCondition writes to these views.
        initData();
    }

    @Override
    protected void onFoldStateUpdate(String newFoldState) {
        if (TextUtils.equals(newFoldState, "fold")) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public List<String> getArgKeys() {
        List<String> args = new ArrayList<>();
        args.add(mConfig.key);
        return args;
    }

    @Override
    public JSONObject getArgs() {
        String value;
        // INVISIBLE means the selected top-level option has no children, so the value comes from
        // the top-level option itself; otherwise it comes from the matching child.
        if (mViewSubCondition.getVisibility() == View.INVISIBLE) {
            value = getValueFromLabel();
        } else {
            value = getValueFromValueLabel();
        }
        // An empty or unmatched value yields null instead of an object with an empty entry.
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject();
                object.put(mConfig.key, value);
                return object;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setArgs(JSONObject args) {
        // Empty JSON, or JSON without this condition's key, leaves the current selection
        // untouched.
        if (JsonBundleUtils.isEmptyJson(args)) {
            return;
        }
        if (args.has(mConfig.key)) {
            updateByValue(args.optString(mConfig.key));
        }
    }

    @Override
    public void resetArgs() {
        // Restores the default option chosen by initData and then notifies listeners, even if
        // nothing changed.
        initData();
        notifyValueChanged();
    }

    @Override
    public String getValueDesc() {
        String desc = "";
        // Example without children: symbol ">" and label "10" give ">10". With children, a
        // non-empty child desc is used as-is; otherwise it is the child label, prefixed by the
        // parent option's symbol.
        if (mViewSubCondition.getVisibility() == View.INVISIBLE) {
            if (!TextUtils.isEmpty(getValueFromLabel())) {
                desc = mTvLabel.getText().toString().trim();
                if (!TextUtils.isEmpty(mConfig.symbol)) {
                    desc = mConfig.symbol + desc;
                }
            }
        } else {
            GridButtonChecker.CheckOption option1 = getOptionFromLabel();
            GridButtonChecker.CheckOption option2 = getOptionFromValueLabel();
            if (option1 != null && option2 != null) {
                if (TextUtils.isEmpty(option2.desc)) {
                    desc = mTvValue.getText().toString().trim();
                    if (!TextUtils.isEmpty(option1.symbol)) {
                        desc = option1.symbol + desc;
                    }
                } else {
                    desc = option2.desc;
                }
            }
        }
        // The title prefix is applied only when there is a description, so an empty selection
        // still returns "".
        return !TextUtils.isEmpty(desc) && mConfig.show_label_on_desc ? mConfig.title_label + desc : desc;
    }

    @Override
    public String getLabel() {
        return mConfig.label;
    }

    private String getValueFromLabel() {
        GridButtonChecker.CheckOption option = findCurrentOption();
        return option == null ? null : option.value;
    }

    /**
     * Matches the top label against parents that have children, then the value text against their
     * child labels, and returns the child's value.
     */
    private String getValueFromValueLabel() {
        if (mConfig.options == null) {
            return null;
        }
        String label = mTvLabel.getText().toString().trim();
        String valueLabel = mTvValue.getText().toString().trim();
        for (GridButtonChecker.CheckOption option : mConfig.options) {
            if (option.values != null && option.values.size() != 0 && TextUtils.equals(label, option.label)) {
                for (GridButtonChecker.CheckOption childOption : option.values) {
                    if (TextUtils.equals(valueLabel, childOption.label)) {
                        return childOption.value;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Compares against the untrimmed option label, unlike findCurrentOption, which trims option
     * labels and skips empty ones.
     */
    private GridButtonChecker.CheckOption getOptionFromLabel() {
        String label = mTvLabel.getText().toString().trim();
        for (GridButtonChecker.CheckOption option : mConfig.options) {
            if (TextUtils.equals(label, option.label)) {
                return option;
            }
        }
        return null;
    }

    private GridButtonChecker.CheckOption getOptionFromValueLabel() {
        GridButtonChecker.CheckOption option = getOptionFromLabel();
        if (option != null && option.values != null) {
            String valueLabel = mTvValue.getText().toString().trim();
            for (GridButtonChecker.CheckOption childOption : option.values) {
                if (TextUtils.equals(childOption.label, valueLabel)) {
                    return childOption;
                }
            }
        }
        return null;
    }

    private void updateByValue(String value) {
        if (mConfig == null || mConfig.options == null) {
            return;
        }

        // A top-level value match stops the scan. A child match breaks only the inner loop, so the
        // outer scan goes on, and a later parent whose value equals the argument would call
        // updateCondition again.
        for (GridButtonChecker.CheckOption option : mConfig.options) {
            if (TextUtils.equals(option.value, value)) {
                updateCondition(option);
                break;
            } else {
                if (option.values != null) {
                    for (GridButtonChecker.CheckOption childOption : option.values) {
                        if (TextUtils.equals(childOption.value, value)) {
                            updateCondition(option, childOption);
                            break;
                        }
                    }
                }
            }
        }
        // Runs whether or not any option matched the value.
        notifyValueChanged();
    }

    private void updateCondition(GridButtonChecker.CheckOption selectedOption) {
        updateCondition(selectedOption, null);
    }

    /**
     * With no explicit child, the first child is selected, so an option with children always shows
     * a child label.
     */
    private void updateCondition(GridButtonChecker.CheckOption selectedOption, GridButtonChecker.CheckOption selectedValueOption) {
        mTvLabel.setText(selectedOption.label);
        mLayoutLabel.setOnClickListener(mLabelListener);
        if (selectedOption.values == null || selectedOption.values.size() == 0) {
            mViewSubCondition.setVisibility(View.INVISIBLE);
        } else {
            mViewSubCondition.setVisibility(View.VISIBLE);
            mTvSubLabel.setText(selectedOption.sub_label);
            mTvSymbol.setText(selectedOption.symbol);
            if (selectedValueOption != null) {
                mTvValue.setText(selectedValueOption.label);
            } else {
                mTvValue.setText(selectedOption.values.get(0).label);
            }
        }
        // The tag gives mValueListener the parent whose children it should list; it is refreshed
        // on every selection.
        mLayoutValue.setTag(selectedOption);
        mLayoutValue.setOnClickListener(mValueListener);
    }

    private GridButtonChecker.CheckOption findCurrentOption() {
        if (mConfig.options == null) {
            return null;
        }
        String label = mTvLabel.getText().toString().trim();
        for (GridButtonChecker.CheckOption option : mConfig.options) {
            // Options without a label are skipped, so they can never be the current one.
            if (TextUtils.isEmpty(option.label)) {
                continue;
            }
            if (TextUtils.equals(label, option.label.trim())) {
                return option;
            }
        }
        return null;
    }

    View.OnClickListener mLabelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drawer or dropdown, chosen by list_select, the same flag that picks the arrow icon
            // in initView.
            if (mConfig.list_select) {
                listSelect();
            } else {
                dialogSelect(v);
            }
        }

        private void dialogSelect(View v) {
            ConditionSingleSelectDialog conditionSingleSelectDialog = new ConditionSingleSelectDialog(mContext);
            conditionSingleSelectDialog.setData(mConfig.options);
            conditionSingleSelectDialog.setWindowWidth(v.getWidth());
            conditionSingleSelectDialog.show(v);
            conditionSingleSelectDialog.setOnItemClickListener(new ConditionSingleSelectDialog.ConditionItemClickListener() {
                @Override
                public void onItemClick(GridButtonChecker.CheckOption option, int position) {
                    // Choosing the option that is already shown does nothing, so the child choice
                    // is kept and no change is sent.
                    if (mTvLabel.getText().toString().equals(option.label)) {
                        return;
                    }
                    mTvLabel.setText(option.label);
                    // Resets the child label to the new option's first child.
                    updateCondition(option);
                    notifyValueChanged();
                }
            });
        }

        private void listSelect() {
            // The last argument, key plus label, is passed to the wrapper as a string built from
            // this condition's config.
            final PinnedSectionListWrapper wrapper = new PinnedSectionListWrapper(mContext, mConfig.options, false, mConfig.key + mConfig.label);
            wrapper.setColumn(mConfig.column > 0 ? mConfig.column : 2);
            // Limiting the wrapper to one checked option keeps this a single-select condition;
            // confirm reads only index 0.
            wrapper.setMaxCheckedCount(1);
            // Padding is set to 0 only when the wrapper supports search.
            if (mConditionDrawerHelper != null && wrapper.isSupportSearch()) {
                mConditionDrawerHelper.setPadding(0);
            }
            GridButtonChecker.CheckOption option = findCurrentOption();
            List<GridButtonChecker.CheckOption> currentOptions = new ArrayList<>();
            // Pre-checks the option now shown; the no-limit label matches no option, so nothing is
            // pre-checked.
            if (option != null) {
                currentOptions.add(option);
            }
            wrapper.setCheckedOptions(currentOptions);
            wrapper.update();
            mConditionDrawerHelper.setContent(wrapper.getView());
            mConditionDrawerHelper.setTitle(TextUtils.isEmpty(mConfig.list_select_title) ? mConfig.title_label : mConfig.list_select_title);
            mConditionDrawerHelper.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<GridButtonChecker.CheckOption> list = wrapper.getCheckedOptions();
                    // Confirming with nothing checked goes back to the default via resetArgs,
                    // which also notifies.
                    if (CollectionUtils.isEmpty(list)) {
                        resetArgs();
                    } else {
                        GridButtonChecker.CheckOption selectedOption = list.get(0);
                        mTvLabel.setText(selectedOption.label);
                        updateCondition(selectedOption);
                        notifyValueChanged();
                    }
                }
            });
            mConditionDrawerHelper.setOnResetListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears only the checks in the drawer; the condition keeps its value until
                    // confirm is pressed.
                    wrapper.reset();
                }
            });
            mConditionDrawerHelper.openDrawer();
        }
    };

    View.OnClickListener mValueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GridButtonChecker.CheckOption selectedOption = (GridButtonChecker.CheckOption) v.getTag();
            // The tag is set in updateCondition; when it is missing or the option has no children,
            // no dialog opens.
            if (selectedOption == null || selectedOption.values == null) {
                return;
            }
            ConditionSingleSelectDialog conditionSingleSelectDialog = new ConditionSingleSelectDialog(mContext);
            conditionSingleSelectDialog.setData(selectedOption.values);
            conditionSingleSelectDialog.setWindowWidth(v.getWidth());
            conditionSingleSelectDialog.show(v);
            conditionSingleSelectDialog.setOnItemClickListener(new ConditionSingleSelectDialog.ConditionItemClickListener() {
                @Override
                public void onItemClick(GridButtonChecker.CheckOption option, int position) {
                    // Only the child text changes; getArgs then resolves the value from this label
                    // under the current parent label.
                    mTvValue.setText(option.label);
                    notifyValueChanged();
                }
            });
        }
    };
}
