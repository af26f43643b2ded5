/*
 * Drives a filter condition drawn as a grid of toggle buttons; the checked labels are mapped back
 * to option values and sent as one comma-joined argument under the configured key. The constructor
 * parses the JSON into Config, keeps an optional table of option lists keyed by a joint string,
 * fixes the column count and builds a group layout padded with placeholders. The grid widget is
 * built lazily in initView, and initView copies any selection made before that onto the new grid.
 * Clicks, setArgs, depend-on events and resetArgs all edit the two parallel lists mCheckedLabels
 * and mCheckedOptions and then call notifyValueChanged; getArgs and getValueDesc read those lists
 * back.
 */
package com.netease.cbg.condition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.netease.cbg.condition.helper.LogicUiHelper;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbg.condition.widget.GridButtonChecker.CheckOption;
import com.netease.cbg.condition.widget.GridButtonChecker.EmptyPlaceHolderOption;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonCheckCondition extends BaseCondition {
    /**
     * Grid widget, created in initView; setArgs, resetArgs and setMaxCheckedCount call
     * checkViewCreated before touching it.
     */
    private GridButtonChecker mChecker;
    /**
     * Checked labels in the order they were checked. Index i matches index i of mCheckedOptions,
     * and trimCheckedToSize drops index 0, so the oldest choice goes first.
     */
    private List<String> mCheckedLabels = new ArrayList<>();
    private List<GridButtonChecker.CheckOption> mCheckedOptions = new ArrayList<>();
    /**
     * Options for view type 1, chosen from the fold state by setOptionByFoldState; it may be a
     * subList view backed by mConfig.options.
     */
    private List<GridButtonChecker.CheckOption> mOptions;
    /**
     * Tail of mConfig.options hidden behind the expand view. It is set only on unfold when
     * fold_rows_default and show_label_left are both set.
     */
    private List<GridButtonChecker.CheckOption> mFoldedOptions;
    /**
     * Head of mConfig.options shown before expanding; in that case it is the same list object as
     * mOptions.
     */
    private List<GridButtonChecker.CheckOption> mUnFoldedOptions;
    private Config mConfig;
    private LinearLayout mViewContainer;
    private LinearLayout mLeftTitleViewContainer;
    private List<TextView> textViewList;
    /**
     * Column count used by the group layout, the fold view and expand/collapse. It is column, else
     * 3; when prefix_url is set, it is icon_column, else 7.
     */
    private int mColumn;
    private boolean mShowLogicUi;
    private LogicUiHelper mLogicUiHelper;
    private List<GridButtonChecker.CheckOption> mAllOptions;
    /**
     * Options loaded from optionsObj by updateChildDisplayOptions. When these are present, getArgs
     * maps labels through them instead of mConfig.options, and hasOptions reports on them alone.
     */
    private List<GridButtonChecker.CheckOption> mShowOptions = new ArrayList<>();
    /**
     * The source options padded with EmptyPlaceHolderOption entries so each group begins on a new
     * row. It is null when the source is empty or any option has no group, and when present it
     * replaces whatever list is passed to getShownOptions.
     */
    private List<GridButtonChecker.CheckOption> optionsWithPlaceHolderData;
    /**
     * Table from a joint string to a JSON array of label/value objects, read by
     * updateChildDisplayOptions.
     */
    private JSONObject optionsObj;
    /**
     * Last joint string handled; a repeat call with the same string returns at once.
     */
    private String oldJointString;
    private ConditionDrawerHelper mNewConditionDrawer;

    public ButtonCheckCondition(ConditionFactory factory, Context context, JSONObject jsonCondition) {
        // The shorter form shows the label.
        this(factory, context, jsonCondition, true);
    }

    public ButtonCheckCondition(ConditionFactory factory, Context context, JSONObject jsonCondition, boolean isShowLabel) {
        super(factory, context, jsonCondition);
        this.mIsShowLabel = isShowLabel;
        try {
            if (jsonCondition.has("options_jsonobject")) {
                Object obj = jsonCondition.get("options_jsonobject");
                if (obj instanceof JSONObject) {
                    optionsObj = (JSONObject) obj;
                    // The table is removed from jsonCondition, which is the caller's object. It
                    // then lives only in optionsObj and is left out of the JSON parsed into Config
                    // below.
                    jsonCondition.remove("options_jsonobject");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mConfig = JsonBundleUtils.fromJson(jsonCondition.toString(), Config.class);
        // Example: column 0 gives 3 columns and column 4 gives 4. A non-empty prefix_url overrides
        // this with icon_column, or 7 when that is 0.
        mColumn = mConfig.column > 0 ? mConfig.column : 3;
        if (!TextUtils.isEmpty(mConfig.prefix_url)) {
            mColumn = mConfig.icon_column > 0 ? mConfig.icon_column : 7;
        }
        // Must run after mColumn is fixed, because the placeholder count for each group is
        // computed from it.
        getOptionsWithPlaceHolderData(mConfig.options);
        mOptions = new ArrayList<>();
        textViewList = new ArrayList<>();
        mShowLogicUi = showLogicUi(mConfig.show_logic_ui, mConfig.key);
        if (mShowLogicUi) {
            mLogicUiHelper = new LogicUiHelper(mContext);
            // With the logic UI on, a change of the logic choice alone counts as a value change.
            mLogicUiHelper.setOnLogicUpdateListener(new LogicUiHelper.OnLogicUpdateListener() {
                @Override
                public void onLogicUpdate() {
                    notifyValueChanged();
                }
            });
        }
    }

    @Override
    public String getKey() {
        return mConfig.key;
    }

    @Override
    public String getLabel() {
        return mConfig.label;
    }

    @Override
    public List<String> getArgKeys() {
        List<String> keys = new ArrayList<>();
        // Same key that getArgs writes, passed through the logic helper's formatKey when the logic
        // UI is on.
        keys.add(mShowLogicUi? mLogicUiHelper.formatKey(mConfig.key) : mConfig.key);
        return keys;
    }

    /**
     * Maps each checked label back to its value and joins the values with commas. The lookup goes
     * through mShowOptions when updateChildDisplayOptions has loaded any, and otherwise through
     * mConfig.options. Example: options A=1, B=2, C=3 with A and C checked give {key: "1,3"}.
     * Returns null rather than an empty object when no label maps to a value.
     */
    @Override
    public JSONObject getArgs() {
        List<String> vals = new ArrayList<>();
        if (mShowOptions != null && mShowOptions.size() > 0) {
            vals = ConditionUtil.optionLabelToValues(mShowOptions, mCheckedLabels);
        } else {
            vals = ConditionUtil.optionLabelToValues(mConfig.options, mCheckedLabels);
        }
        if (CollectionUtils.isEmpty(vals)) {
            return null;
        }
        JSONObject args = new JSONObject();
        try {
            args.put(mShowLogicUi ? mLogicUiHelper.formatKey(mConfig.key) : mConfig.key, UrlUtils.joinNonEmpty(vals, ","));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return args;
    }

    /**
     * Returns the first checked option's value, but only for the keys level and kindid. The key
     * test does not depend on the loop index, so any other key gives null, as does an empty
     * selection.
     */
    @Override
    public String getSelectedOptionValue() {
        if (mCheckedOptions != null && mCheckedOptions.size() > 0) {
            for (int i = 0; i < mCheckedOptions.size(); i++) {
                GridButtonChecker.CheckOption checkedOption = mCheckedOptions.get(i);
                if (TextUtils.equals(getKey(), "level") || TextUtils.equals(getKey(), "kindid")) {
                    return checkedOption.value;
                }
            }
        }
        return null;
    }

    /**
     * Builds the summary text from the checked labels. Example: labels A and B, label Type and
     * show_label_on_desc give "Type:A,B"; with the logic UI on, the helper's description and a
     * colon go in front. An empty selection stays empty, with no prefix.
     */
    @Override
    public String getValueDesc() {
        if (hideDesc()) {
            return "";
        }
        List<String> desc = getValueDescList();
        String descStr = CollectionUtils.isEmpty(desc) ? "" : UrlUtils.joinNonEmpty(desc, ",");
        if (!TextUtils.isEmpty(descStr) && mConfig.show_label_on_desc && !TextUtils.isEmpty(mConfig.label)) {
            descStr = mConfig.label + ":" + descStr;
        }
        return mShowLogicUi && !TextUtils.isEmpty(descStr)
                ? String.format("%s:%s", mLogicUiHelper.getValueDesc(), descStr) : descStr;
    }

    /**
     * Returns a copy, so callers can't change the selection through it.
     */
    @Override
    public List<String> getValueDescList() {
        return new ArrayList<>(mCheckedLabels);
    }

    /**
     * Clears both selection lists, the grid if it is built, and the logic helper, then notifies
     * once.
     */
    @Override
    public void resetArgs() {
        mCheckedLabels.clear();
        mCheckedOptions.clear();
        if (checkViewCreated()) {
            mChecker.resetCheck();
        }
        if (mShowLogicUi) {
            mLogicUiHelper.resetArgs();
        }
        notifyValueChanged();
    }

    @Override
    public void setArgs(JSONObject args) {
        setArgs(args, false);
    }


    /**
     * Applies an incoming value for this key to the selection. is_depend marks a call from
     * onDependOnValueChanged: an empty value is then ignored, and new labels are added to the
     * current ones instead of replacing them. Returns without notifying when args is null, has no
     * value for the key, or carries exactly the values already checked.
     */
    @SuppressLint("NewApi")
    public void setArgs(JSONObject args, boolean is_depend) {
        if (args == null) {
            return;
        }
        // is_special means the value holds labels rather than values; they are converted to values
        // below, before matching.
        boolean isSpecial = args.optBoolean("is_special");
        Object obj = null;
        if (mShowLogicUi) {
            // With the logic UI, the helper takes its own part of args first, and the value is
            // then read under the formatted key.
            mLogicUiHelper.setArgs(args, mConfig.key);
            if (LogicUiHelper.containsKey(args, mConfig.key)) {
                try {
                    obj = args.get(mLogicUiHelper.formatKey(mConfig.key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (args.has(mConfig.key)) {
            if (is_depend && TextUtils.isEmpty(args.optString(mConfig.key))) {
                return;
            }
            try {
                obj = args.get(mConfig.key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (obj == null) {
            return;
        }
        String vals = null;
        // Only Integer and String values are used; any other type leaves vals null.
        if (obj instanceof Integer) {
            vals = String.valueOf((int) obj);
        } else if (obj instanceof String) {
            vals = (String) obj;
        }
        // Compares the value with the current selection. The same comma-joined values means there
        // is nothing to do, and no value with nothing checked also returns. A null value with
        // something checked falls through and only notifies.
        List<String> list = ConditionUtil.optionLabelToValues(mConfig.options, mCheckedLabels);
        if (vals != null && !CollectionUtils.isEmpty(list)) {
            String val = UrlUtils.joinNonEmpty(list, ",");
            if (vals.equals(val)) {
                return;
            }
        } else if (vals == null && CollectionUtils.isEmpty(list)) {
            return;
        }
        if (isSpecial) {
            // Example: "A,B" is split and each label is looked up in mShowOptions. A single label
            // is looked up in mConfig.options first, and in mShowOptions only when there are no
            // config options.
            if (vals.contains(",")) {
                List<String> items = Arrays.asList(vals.split(","));
                vals = String.join(",", ConditionUtil.optionLabelToValues(mShowOptions, items));
            } else {
                if (mConfig.options != null && mConfig.options.size() > 0) {
                    vals = ConditionUtil.optionSingleLabelToValue(mConfig.options, vals);
                } else if (mShowOptions != null && mShowOptions.size() > 0) {
                    vals = ConditionUtil.optionSingleLabelToValue(mShowOptions, vals);
                }
            }
        }

        if (vals != null) {
            boolean find = false;
            List<String> labelList = new ArrayList<>();
            List<GridButtonChecker.CheckOption> options = new ArrayList<>();
            // Config options are matched against the whole string, so this finds a single value or
            // an option whose value equals the full joined text. mShowOptions are matched value by
            // value after splitting on commas.
            if (mConfig.options != null && mConfig.options.size() > 0) {
                for (GridButtonChecker.CheckOption option : mConfig.options) {
                    if (TextUtils.equals(option.value, vals)) {
                        labelList.add(option.label);
                        options.add(option);
                        find = true;
                    }
                }
            } else if (mShowOptions != null && mShowOptions.size() != 0) {
                if (vals.contains(",")) {
                    String[] valArray = vals.split(",");
                    for (String val : valArray) {
                        for (GridButtonChecker.CheckOption option : mShowOptions) {
                            if (TextUtils.equals(option.value, val)) {
                                labelList.add(option.label);
                                options.add(option);
                                find = true;
                            }
                        }
                    }
                } else {
                    for (GridButtonChecker.CheckOption option : mShowOptions) {
                        if (TextUtils.equals(option.value, vals)) {
                            labelList.add(option.label);
                            options.add(option);
                            find = true;
                        }
                    }
                }
            }
            // Fallback for several values against config options. Example: with A=1, B=2, C=3,
            // "1,3" matches no single option, so it is split and mapped to labels A and C, and the
            // first option carrying each label is added.
            if (!find) {
                List<String> items = Arrays.asList(vals.split(","));
                List<String> labels = ConditionUtil.optionValueToLabels(mConfig.options,
                        items);
                if (labels != null) {
                    labelList.addAll(labels);
                    for (String label : labels) {
                        for (GridButtonChecker.CheckOption option : mConfig.options) {
                            if (TextUtils.equals(option.label, label)) {
                                options.add(option);
                                break;
                            }
                        }
                    }
                }
            }
            // Stores the result, then mirrors it on the grid if the grid exists. A selection set
            // before the view exists is applied later by initView.
            setCheckLabels(options, labelList, is_depend);
            if (checkViewCreated()) {
                mChecker.setCheckedLabels(labelList, false, is_depend);
            }
        }
        notifyValueChanged();
    }

    private void setCheckLabels(List<GridButtonChecker.CheckOption> options, List<String> labels) {
        setCheckLabels(options, labels, false);
    }

    /**
     * Replaces the selection, or with is_depend adds to it. Labels and options already held are
     * skipped, so repeated calls don't duplicate entries. It notifies on its own, and setArgs then
     * notifies again.
     */
    private void setCheckLabels(List<GridButtonChecker.CheckOption> options, List<String> labels, boolean is_depend) {
        if (!is_depend) {
            mCheckedLabels.clear();
            mCheckedOptions.clear();
        }
        if (labels != null) {
            mCheckedLabels.addAll(CollectionUtils.filter(labels, new CollectionUtils.Predicate<String>() {
                @Override
                public boolean filter(String label) {
                    return !mCheckedLabels.contains(label);
                }
            }));
        }
        if (options != null) {
            mCheckedOptions.addAll(CollectionUtils.filter(options, new CollectionUtils.Predicate<GridButtonChecker.CheckOption>() {
                @Override
                public boolean filter(GridButtonChecker.CheckOption option) {
                    return !mCheckedOptions.contains(option);
                }
            }));
        }
        notifyValueChanged();
    }

    /**
     * View type 4 wraps the content in a ScrollView so a long grid can scroll; other types return
     * the container itself.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        initView();
        if (mViewType == 4) {
            ScrollView scrollView = new ScrollView(mContext);
            scrollView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return scrollView;
        }
        return mViewContainer;
    }

    /**
     * Builds the view tree once; later calls return because mViewContainer is already set. The
     * container holds, in order: the logic UI, then a 30dp label row or a 5dp spacer, then the
     * grid (alone or beside a left label), then any fold controls.
     */
    private void initView() {
        if (mViewContainer != null) {
            return;
        }
        mViewContainer = new LinearLayout(mContext);
        mViewContainer.setOrientation(LinearLayout.VERTICAL);
        if (mShowLogicUi) {
            mViewContainer.addView(mLogicUiHelper.createView());
        }

        if ((showLabel() || mConfig.show_label_in_new_version) && !TextUtils.isEmpty(mConfig.label)) {
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.button_check_condition_text_view, null, false);
            textView.setText(mConfig.label);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            //icon旁边文字边框距边框长度设置
            int padding = DisplayUtil.dpToPx(mContext, 5);
            textView.setCompoundDrawablePadding(padding);
            textViewList.add(textView);
            mViewContainer.addView(textView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dpToPxInt(mContext, 30));
        } else {
            View emptyView = new View(mContext);
            mViewContainer.addView(emptyView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dpToPxInt(mContext, 5));
        }

        mChecker = new GridButtonChecker(mContext);
        // The show-more text is used only with view type 1 and a non-empty
        // default_options_show_more.
        if (mViewType == 1 && !TextUtils.isEmpty(mConfig.default_options_show_more)) {
            mChecker.setShowMore(true);
            mChecker.setMoreText(mConfig.default_options_show_more);
        }
        mChecker.setOnOptionClickListener(new GridButtonChecker.OnOptionClickListener() {
            @Override
            public void onOptionClick(GridButtonChecker.CheckOption option) {
                // Type 0 toggles a normal option. Type 1 opens the drawer for this condition when
                // a drawer helper is available. Other types are ignored.
                switch (option.type) {
                    case 0:
                        String label = option.label;
                        // The label and the option are toggled together to keep the two lists
                        // aligned.
                        if (mCheckedLabels.contains(label)) {
                            mCheckedLabels.remove(label);
                            mCheckedOptions.remove(option);
                        } else {
                            mCheckedLabels.add(label);
                            mCheckedOptions.add(option);
                        }
                        // With a limit, trimCheckedToSize drops the oldest choice and notifies,
                        // since the view exists here; without a limit, this notifies directly.
                        // Example: limit 2, checked A and B, clicking C leaves B and C.
                        if (mConfig.max_checked_count > 0) {
                            trimCheckedToSize(mConfig.max_checked_count);
                        } else {
                            notifyValueChanged();
                        }
                        // Depend-on values are sent only when this click checked the option, not
                        // when it unchecked it. They are copied into a fresh JSONObject through
                        // their string form.
                        if (mCheckedLabels.contains(label) && option.depend_on_values != null) {
                            try {
                                notifyDependOnValueChanged(new JSONObject(option.depend_on_values.toString()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case 1:
                        if (getConditionDrawerHelper() != null) {
                            ConditionDrawerHelper drawerHelper = getConditionDrawerHelper();
                            drawerHelper.setCondition(ButtonCheckCondition.this);
                            drawerHelper.openDrawer();
                        }
                        break;

                }
            }
        });

        mChecker.setLargeSize(mJsonConfig.optBoolean("large_size"));
        mChecker.setGrayStyle(mConfig.is_gray_style);
        mChecker.setPrefixUrl(mConfig.prefix_url);
        mChecker.setShowBiggerPicture(mConfig.show_bigger_picture);
        // Columns by view type: type 3 uses icon_column (else 7) when prefix_url is set, otherwise
        // filter_column (else 2); type 1 uses mColumn on the fold-state options; other types use
        // column (else 2). In each case a non-empty placeholder list takes the place of the list
        // passed in.
        if (mViewType == 3) {
            if (!TextUtils.isEmpty(mConfig.prefix_url)) {
                mChecker.setViewType(3);
                mChecker.setConfig(getShownOptions(mConfig.options), mConfig.icon_column > 0 ? mConfig.icon_column : 7);
            } else {
                mChecker.setConfig(getShownOptions(mConfig.options),
                        mConfig.filter_column > 0 ? mConfig.filter_column : 2);
            }
        } else if (mViewType == 1) {
            setOptionByFoldState(mFoldState);
            mChecker.setConfig(getShownOptions(mOptions), mColumn);
        } else {
            List<GridButtonChecker.CheckOption> list;
            // Options are reordered by default_options only when there is no group layout, since
            // the placeholder list would replace them anyway.
            if (CollectionUtils.isEmpty(optionsWithPlaceHolderData)) {
                list = getOrderedOptions();
            } else {
                list = mConfig.options;
            }
            mChecker.setConfig(getShownOptions(list), mConfig.column > 0 ? mConfig.column : 2);
        }
        // The left label needs show_label_left and no top label. Only in this layout are the
        // expand and collapse views added.
        if (mConfig.show_label_left && !showLabel()) {
            mLeftTitleViewContainer = new LinearLayout(mContext);
            mLeftTitleViewContainer.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.button_check_condition_left_text_view, null, false);
            textView.setText(mConfig.label);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            //icon旁边文字边框距边框长度设置
            int padding = DisplayUtil.dpToPx(mContext, 5);
            textView.setCompoundDrawablePadding(padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtil.dpToPxInt(mContext, 10f), DisplayUtil.dpToPxInt(mContext, 10f), 0);
            textView.setLayoutParams(params);
            mLeftTitleViewContainer.addView(textView);
            mLeftTitleViewContainer.addView(mChecker);
            mViewContainer.addView(mLeftTitleViewContainer);
            dealFoldOptions();
        } else {
            mViewContainer.addView(mChecker);
        }

        if (mConfig.max_checked_count > 0) {
            mChecker.setMaxCheckedCount(mConfig.max_checked_count);
        }

        // Restores a selection made before the view existed, passing values rather than labels to
        // the grid.
        if (mCheckedLabels.size() > 0) {
            List<String> values = ConditionUtil.optionLabelToValues(mConfig.options, mCheckedLabels);
            if (values != null) {
                mChecker.setValues(values);
            }
        }
    }

    /**
     * Adds an expand view under the grid when setOptionByFoldState has stored folded options.
     * Clicking it hides the view, shows the head plus the folded options, reapplies the checked
     * labels to the rebuilt grid and adds a collapse view.
     */
    private void dealFoldOptions() {
        if (mFoldedOptions == null || mFoldedOptions.size() == 0) {
            return;
        }
        TextView tvMore = (TextView) LayoutInflater.from(mContext).inflate(
                R.layout.button_check_condition_more_text_view, null, false);
        tvMore.setCompoundDrawablePadding(DisplayUtil.dpToPx(mContext, 5));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DisplayUtil.dpToPxInt(mContext, 10f), 0, 0);
        params.gravity = Gravity.CENTER;
        tvMore.setLayoutParams(params);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.con_ic_arrow_down);
        drawable.setBounds(0, 0, DisplayUtil.dpToPxInt(mContext, 12), DisplayUtil.dpToPxInt(mContext, 12));
        tvMore.setCompoundDrawables(null, null, drawable, null);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMore.setVisibility(View.GONE);
                List<GridButtonChecker.CheckOption> allOptions = new ArrayList<>();
                allOptions.addAll(mUnFoldedOptions);
                allOptions.addAll(mFoldedOptions);
                mChecker.setConfig(getShownOptions(allOptions), mColumn);
                mChecker.setCheckedLabels(mCheckedLabels, false);
                dealExpandState(tvMore);
            }
        });
        mViewContainer.addView(tvMore);
    }

    /**
     * Each expand inflates and appends a new collapse view. Clicking that view hides it, puts the
     * grid back to the unfolded head and shows the expand view again.
     */
    private void dealExpandState(TextView tvMore) {
        TextView tvFold = (TextView) LayoutInflater.from(mContext).inflate(
                R.layout.button_check_condition_fold_text_view, null, false);
        tvFold.setCompoundDrawablePadding(DisplayUtil.dpToPx(mContext, 5));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DisplayUtil.dpToPxInt(mContext, 10f), 0, 0);
        params.gravity = Gravity.CENTER;
        tvFold.setLayoutParams(params);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.con_ic_arrow_up);
        drawable.setBounds(0, 0, DisplayUtil.dpToPxInt(mContext, 12), DisplayUtil.dpToPxInt(mContext, 12));
        tvFold.setCompoundDrawables(null, null, drawable, null);
        tvFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvFold.setVisibility(View.GONE);
                mChecker.setConfig(getShownOptions(mUnFoldedOptions), mColumn);
                mChecker.setCheckedLabels(mCheckedLabels, false);
                tvMore.setVisibility(View.VISIBLE);
            }
        });
        mViewContainer.addView(tvFold);
    }

    /**
     * Builds optionsWithPlaceHolderData so each group starts at column 0, and sets showGroup and
     * shouldRowShowGroup on the option objects themselves. A new group starts wherever group
     * differs from the previous option. shouldRowShowGroup marks the first mColumn options of each
     * group.
     */
    private void getOptionsWithPlaceHolderData(List<GridButtonChecker.CheckOption> options) {
        optionsWithPlaceHolderData = null;
        if (CollectionUtils.isEmpty(options)) {
            return;
        }

        String group = null;
        int rowLeftIndex = mColumn - 1;
        int optionsCount = 0;
        for (int i = 0; i < options.size(); i++) {
            CheckOption option = options.get(i);
            if (TextUtils.isEmpty(option.group)) {
                optionsWithPlaceHolderData = null;
                return;
            }
            if (TextUtils.equals(group, option.group)) {
                if (rowLeftIndex > 0) {
                    option.shouldRowShowGroup = true;
                }
                rowLeftIndex--;
                option.showGroup = false;
            } else {
                group = option.group;

                option.showGroup = true;
                option.shouldRowShowGroup = true;
                rowLeftIndex = mColumn - 1;
                int placeHolderCount = 0;
                // Example with 3 columns and groups A, A, B: B arrives when the count is 2, and 2
                // mod 3 is 2, so one placeholder is added and B lands at position 3, the start of
                // a new row.
                int mod = optionsCount % mColumn;
                if (mod > 0) {
                    placeHolderCount = mColumn - mod;
                }

                optionsCount += placeHolderCount;
                // The first option never needs a placeholder, since the count is 0. So whenever
                // this loop runs, the list already exists and i-1 is a valid index.
                for (int j = 0; j < placeHolderCount; j++) {
                    CheckOption temp = new EmptyPlaceHolderOption();
                    //把temp的shouldRowShowGroup与小组一致
                    if (options.get(i - 1).showGroup) {
                        temp.shouldRowShowGroup = true;
                    } else {
                        if (i > 1 && options.get(i - 2).showGroup) {
                            temp.shouldRowShowGroup = true;
                        }
                    }
                    optionsWithPlaceHolderData.add(temp);
                }
            }
            // The list is created at the first option. An early return for a missing group
            // therefore leaves it null.
            if (optionsWithPlaceHolderData == null) {
                optionsWithPlaceHolderData = new ArrayList<>();
            }
            optionsWithPlaceHolderData.add(option);
            optionsCount++;
        }
    }

    //把mOption按照default进行排序
    private List<GridButtonChecker.CheckOption> getOrderedOptions() {
        // Reorders mConfig.options in place so it begins with default_options in their order,
        // comparing by label and value. This is skipped when there are no defaults, when there are
        // 20 or more, or when there are more defaults than options.
        List<GridButtonChecker.CheckOption> checkOptions = mConfig.options;
        if (mConfig.default_options == null || mConfig.default_options.size() >= 20 || mConfig.options.size() < mConfig.default_options.size()) {
            return checkOptions;
        }

        int diff = -1;
        for (int i = 0; i < mConfig.default_options.size(); i++) {
            CheckOption defaultOption = mConfig.default_options.get(i);
            CheckOption option = mConfig.options.get(i);
            if (!TextUtils.equals(defaultOption.label, option.label) || !TextUtils.equals(defaultOption.value, option.value)) {
                diff = i;
                break;
            }
        }
        // From the first mismatch on, each misplaced default is moved from wherever it is to index
        // i, and the loop stops at the first default not found among the options. Example: options
        // A, B, C and defaults C, A: C moves to index 0, giving C, A, B, and A then already
        // matches.
        if (diff >= 0) {
            for (int i = diff; i < mConfig.default_options.size(); i++) {
                CheckOption defaultOption = mConfig.default_options.get(i);
                CheckOption option = mConfig.options.get(i);
                if (TextUtils.equals(defaultOption.label, option.label) && TextUtils.equals(defaultOption.value, option.value)) {
                    continue;
                }

                boolean shouldBreak = true;
                for (CheckOption tempOption : mConfig.options) {
                    if (TextUtils.equals(defaultOption.label, tempOption.label) && TextUtils.equals(defaultOption.value, tempOption.value)) {
                        // The remove and insert inside the for-each are followed at once by break,
                        // so iteration does not continue over the changed list.
                        mConfig.options.remove(tempOption);
                        mConfig.options.add(i, tempOption);
                        shouldBreak = false;
                        break;
                    }
                }

                if (shouldBreak) {
                    break;
                }
            }
        }
        return mConfig.options;
    }

    private List<GridButtonChecker.CheckOption> getShownOptions(List<GridButtonChecker.CheckOption> list) {
        if (!CollectionUtils.isEmpty(optionsWithPlaceHolderData)) {
            return optionsWithPlaceHolderData;
        } else {
            return list;
        }
    }

    /**
     * Drops entries from the front of both lists, keeping the newest choices. It notifies only
     * when the grid exists.
     */
    private void trimCheckedToSize(int size) {
        while (mCheckedLabels.size() > size) {
            mCheckedLabels.remove(0);
            mCheckedOptions.remove(0);
        }
        if (checkViewCreated()) {
            notifyValueChanged();
        }
    }

    /**
     * Kept in the config so later clicks trim to it, and pushed to the grid if the grid exists.
     */
    public void setMaxCheckedCount(int count) {
        mConfig.max_checked_count = count;
        if (checkViewCreated()) {
            mChecker.setMaxCheckedCount(count);
        }
    }

    @Override
    protected void onDependOnValueChanged(BaseCondition from, JSONObject args) {
        JSONObject curArgs = getArgs();
        if (mConfig.be_depend_on) {
            if (JsonBundleUtils.isEmptyJson(curArgs) || !containCheckedValue(args, curArgs)) {
                setArgs(args, true);
            }
        } else {
            super.onDependOnValueChanged(from, args);
        }
    }

    /**
     * Returns true when args lacks this key, when any current value is among the args values, or
     * when reading either of them fails. Example: args "1,2" with current "2" gives true; current
     * "3" gives false.
     */
    private boolean containCheckedValue(JSONObject args, JSONObject curArgs) {
        if (!args.has(mConfig.key)) {
            return true;
        }
        try {
            List<String> oldValues = Arrays.asList(args.getString(mConfig.key).split(","));
            List<String> curValues = Arrays.asList(curArgs.getString(mConfig.key).split(","));
            for (String value : curValues) {
                if (oldValues.contains(value)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Recomputes the fold-state options, hands mOptions to the grid directly, then reapplies the
     * checked labels.
     */
    @Override
    protected void onFoldStateUpdate(String foldState) {
        if (mConfig.options == null) {
            return;
        }
        setOptionByFoldState(foldState);
        mChecker.setConfig(mOptions, mColumn);
        mChecker.setCheckedLabels(mCheckedLabels, false);
    }

    /**
     * On unfold: default_options when show-more text is set, else the first fold_rows_default rows
     * when the label is on the left (keeping the rest as folded), else all options. On fold: the
     * first fold_rows_default rows, or a copy of default_options. Example: 2 rows, 3 columns and
     * 10 options show 6 and fold 4.
     */
    private void setOptionByFoldState(String foldState) {
        if ("unfold".equals(foldState)) {
            if (mConfig.default_options != null && !TextUtils.isEmpty(mConfig.default_options_show_more)) {
                mOptions = mConfig.default_options;
            } else if (mConfig.fold_rows_default > 0 && mConfig.show_label_left) {
                if (mConfig.options != null) {
                    int showCount = mConfig.fold_rows_default * mColumn;
                    showCount = Math.min(showCount, mConfig.options.size());
                    // subList returns views backed by mConfig.options, so later changes to that
                    // list show through mOptions and the fold lists.
                    mOptions = mConfig.options.subList(0, showCount);
                    mUnFoldedOptions = mOptions;
                    if (mConfig.options != null) {
                        mFoldedOptions = mConfig.options.subList(showCount, mConfig.options.size());
                    }
                }

            } else {
                mOptions = mConfig.options;
            }
            mViewContainer.setVisibility(View.VISIBLE);
        } else {
            if (mConfig.fold_rows_default > 0) {
                int showCount = mConfig.fold_rows_default * mColumn;
                showCount = Math.min(showCount, mConfig.options.size());
                mOptions = mConfig.options.subList(0, showCount);
            } else {
                mOptions = new ArrayList<>();
                if (mConfig.default_options != null) {
                    mOptions.addAll(mConfig.default_options);
                }
            }
        }
        if (mOptions == null) {
            mOptions = new ArrayList<>();
        }
        // An empty option list hides the whole container, label included.
        if (mOptions.size() == 0) {
            mViewContainer.setVisibility(View.GONE);
        } else {
            mViewContainer.setVisibility(View.VISIBLE);
        }
        // The group layout is rebuilt from the options now shown.
        getOptionsWithPlaceHolderData(mOptions);
    }

    /**
     * Narrows the options to value_range, in value_range order, then appends the
     * user_defined_value entries. The result is written back into mJsonConfig and Config is
     * re-parsed from it. An empty value_range, or an object without one, changes nothing. Each new
     * option keeps only its label and value, and the current selection is left as it is.
     */
    @Override
    public void setOptionConfig(JSONObject object) {
        if (JsonBundleUtils.isEmptyJson(object)) {
            return;
        }
        List<CheckOption> list = mConfig.options;
        if (object.has("value_range")) {
            JSONArray valueRange = object.optJSONArray("value_range");
            if (JsonBundleUtils.isEmptyArray(valueRange)) {
                return;
            }
            try {
                mJsonConfig.remove("options");
                int len = valueRange.length();
                JSONArray target = new JSONArray();
                for (int i = 0; i < len; i++) {
                    String value = valueRange.optString(i);
                    for (CheckOption option : list) {
                        if (TextUtils.equals(value, option.value)) {
                            JSONObject obj = new JSONObject();
                            obj.put("label", option.label);
                            obj.put("value", option.value);
                            target.put(obj);
                        }
                    }
                }
                if (object.has("user_defined_value")) {
                    JSONArray userDefinedValue = object.optJSONArray("user_defined_value");
                    if (!JsonBundleUtils.isEmptyArray(userDefinedValue)) {
                        int userDefinedLen = userDefinedValue.length();
                        for (int i = 0; i < userDefinedLen; i++) {
                            JSONObject obj = userDefinedValue.getJSONObject(i);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("label", obj.optString("label"));
                            jsonObject.put("value", obj.optString("value"));
                            target.put(jsonObject);
                        }
                    }
                }
                mJsonConfig.put("options", target);
                mConfig = JsonBundleUtils.fromJson(mJsonConfig.toString(), Config.class);
                // The grid is reset with the new options, using filter_column columns, or 2.
                mChecker.setConfig(mConfig.options, mConfig.filter_column > 0 ? mConfig.filter_column : 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports only on options loaded by updateChildDisplayOptions, not on mConfig.options.
     */
    @Override
    public boolean hasOptions() {
        if (mShowOptions.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Swaps the grid to the option list stored under jointString in optionsObj and clears the
     * selection. A key missing from the table empties the grid. A present but empty array leaves
     * the grid and the selection as they were. oldJointString is set before parsing, so after a
     * failure the same string is not retried; a missing label or value leaves mShowOptions filled
     * up to that entry.
     */
    @Override
    public void updateChildDisplayOptions(String jointString) {
        if (optionsObj == null || optionsObj.length() == 0) {
            return;
        }
        if (TextUtils.equals(jointString, oldJointString)) {
            return;
        }
        try {
            oldJointString = jointString;
            if (mShowOptions.size() != 0) {
                mShowOptions.clear();
            }
            if (optionsObj.has(jointString)) {
                JSONArray jsonArray = (JSONArray) optionsObj.get(jointString);
                String label;
                String value;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    label = jsonObject.getString("label");
                    value = jsonObject.getString("value");
                    CheckOption checkOption = new CheckOption();
                    checkOption.label = label;
                    checkOption.value = value;
                    mShowOptions.add(checkOption);
                }
                if (mShowOptions.size() != 0) {
                    // Uses icon_column, else 6 columns. A non-empty group layout still takes the
                    // place of these options.
                    mChecker.setConfig(getShownOptions(mShowOptions), mConfig.icon_column > 0 ? mConfig.icon_column : 6);
                    mCheckedLabels.clear();
                    mCheckedOptions.clear();
                }
            } else {
                mChecker.setConfig(null, 1);
                mCheckedLabels.clear();
                mCheckedOptions.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsed from the condition JSON by JsonBundleUtils.fromJson. A column count of 0 means the
     * default chosen where that count is read.
     */
    public static class Config {
        public String key;
        public String label;
        public boolean is_gray_style;
        /**
         * Full option list; getOrderedOptions may reorder it in place.
         */
        public List<CheckOption> options;
        /**
         * Shown when folded, or when unfolded with show-more text set; also the order that
         * getOrderedOptions applies.
         */
        public List<CheckOption> default_options;
        public boolean show_bigger_picture;
        public int column;
        public int filter_column;
        /**
         * 0 or less means no limit on checked options.
         */
        public int max_checked_count;
        public boolean show_logic_ui;
        public boolean show_label_left;
        /**
         * A non-empty value switches the grid to icon columns.
         */
        public String prefix_url;
        public int icon_column;
        /**
         * 默认折叠几行
         */
        public int fold_rows_default;
        public boolean depend_on_component;
        /**
         * 被依赖，数据源有变化，重置勾选内容
         */
        public boolean be_depend_on;
        public JsonElement depend_on_values;
        /**
         * Text for the show-more button; a non-empty value also makes unfold show default_options.
         */
        private String default_options_show_more;
        /**
         * Puts the label in front of the description.
         */
        private boolean show_label_on_desc;
        public boolean show_label_in_new_version;
    }
}
