/*
 * A filter condition that lays out a grid of cells, each pairing a label chooser with a numeric
 * input; the chosen label maps through the configured options to an argument key, and the input
 * supplies that key's value. The constructor parses the JSON config and builds every cell once.
 * Labels are picked either from a dropdown dialog or from a drawer list that shows recent
 * selections, and both paths reject a label that another cell already shows. Entry i of
 * mLabelViews and entry i of mEtViews belong to the same cell, and getArgs, checkArgs,
 * getValueDesc and setArgs all walk the cells by that shared index. When a special template is
 * configured, each cell also holds an embedded child condition that takes the place of the numeric
 * input for labels listed in special_condition_labels.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.netease.cbg.condition.dialog.ConditionSingleSelectDialog;
import com.netease.cbg.condition.helper.PinnedSectionListWrapper;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;

import app.preference.StringPref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相同input运用不同的label，同时可配置labels下特殊可配置组件
 */
public class DuplicateSingleSelectInputCondition extends BaseCondition {
    /**
     * Filled by field name from the condition's JSON config through JsonBundleUtils, so field
     * names must match the JSON keys; column and child_count decide how many cells are built, and
     * options supplies each selectable label together with its argument key.
     */
    private class Config {
        public int max;
        public int min;
        public String hint;
        public String key;
        public String label;

        public List<JSONObject> depend_on_value;
        public String depend_on_args;

        public boolean list_select;
        public int list_column;
        public int max_checked_count;
        public List<GridButtonChecker.CheckOption> options;
        public String search_record_key;

        public JsonElement special_condition_template;
        public List<String> special_condition_labels;
        public Integer value_multiply;
        public int column;
        public int child_count;

        public String keyboard;
        public Integer digits_num;
    }

    private Config mConfig;
    /**
     * Parallel to mEtViews: both lists get one entry in the same loop pass for each cell.
     */
    private List<TextView> mLabelViews = new ArrayList<>();
    private List<EditText> mEtViews = new ArrayList<>();
    /**
     * Keyed by a cell's label TextView and filled only when special_condition_template is set, so
     * lookups can return null and every helper that receives a Model checks for null.
     */
    private Map<View, Model> mRightViewMap = new HashMap<>();
    private View mView;
    /**
     * Preference slot for recent drawer selections, named from label and search_record_key.
     */
    private final StringPref mRecentFilterSelect;

    /**
     * Forwards value changes from the embedded child conditions, so listeners of this condition
     * also fire when a child changes.
     */
    private BaseCondition.OnValueChangedListener mOnValueChangedListener = new BaseCondition.OnValueChangedListener() {
        @Override
        public void onValueChanged(BaseCondition condition) {
            notifyValueChanged();
        }
    };

    /**
     * Per-cell views that setRightConditionVisible switches between the numeric input (with its
     * symbol) and the embedded condition container.
     */
    static class Model {
        View tvSymbol;
        EditText etInput;
        View layoutCondition;
        BaseCondition condition;

        public Model(View tvSymbol, EditText etInput, View layoutCondition, BaseCondition condition) {
            this.tvSymbol = tvSymbol;
            this.etInput = etInput;
            this.layoutCondition = layoutCondition;
            this.condition = condition;
        }
    }

    public DuplicateSingleSelectInputCondition(ConditionFactory conditionFactory, Context context, JSONObject configJson) {
        super(conditionFactory, context, configJson);
        // mConfig must be parsed before the preference name and initView read its fields.
        mConfig = JsonBundleUtils.fromJson(configJson.toString(), Config.class);
        mRecentFilterSelect = PinnedSectionListWrapper.genRecentFilterSelectSettingString("duplicate_single_select_input_group_" + mConfig.label
                + "_" + mConfig.search_record_key, mContext);
        initView();
    }

    /**
     * @param labelTv 属性label
     * @param input   该label选中的值
     * @return true: 该值已被其他label选中（重复） false: 未重复
     */
    public boolean checkTxtItemSameSelect(TextView labelTv, String input) {
        // Picking the label the cell already shows returns false here, so the loop, which also
        // visits this cell's own TextView, only finds matches in other cells. "不限" may appear in
        // any number of cells. Example: cell A shows "X" and cell B picks "X", so a toast is shown
        // and true is returned.
        String label = labelTv.getText().toString().trim();
        if (TextUtils.equals(input, label)) {
            return false;
        }
        for (TextView textView : mLabelViews) {
            String itemLabel = textView.getText().toString().trim();
            if (TextUtils.equals(itemLabel, input)) {
                if (!TextUtils.equals(input, "不限")) {
                    ToastUtils.showToastText(mContext, "不能重复设置");
                    return true;
                }
            }
        }
        return false;
    }

    private void addOptions(LinearLayout layout) {
        // Without options no cells are built, and every per-cell list stays empty.
        if (mConfig.options == null || mConfig.options.size() == 0) {
            return;
        }
        int totalRow;
        // Row count is child_count divided by column, rounded up: child_count 5 and column 2 give
        // 2 rows with remainder 1, so 3 rows. Every row is filled with column cells, so that case
        // builds 6 cells.
        if (mConfig.column > 0) {
            int remainder = mConfig.child_count % mConfig.column;
            totalRow = mConfig.child_count / mConfig.column;
            if (remainder > 0) {
                totalRow++;
            }
        } else {
            // A non-positive column becomes one row with one cell, and column is set to 1 so the
            // inner loop and the weight sum below use it.
            totalRow = 1;
            mConfig.column = 1;
        }
        for (int i = 0; i < totalRow; i++) {
            LinearLayout rowLayout = new LinearLayout(mContext);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Weight sum equals the column count, and each cell has weight 1, so cells share the
            // width equally; the spacers have fixed width.
            rowLayout.setWeightSum(mConfig.column);

            for (int j = 0; j < mConfig.column; j++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.con_item_single_select_input_view, null);
                TextView tvLabel = view.findViewById(R.id.txt_name);
                ImageView ivArrow = view.findViewById(R.id.iv_arrow);
                // Drawer mode starts at "不限" with a right arrow, while dropdown mode starts at the
                // first option with a down arrow; resetArgs and setArgs restore the same defaults.
                if (mConfig.list_select) {
                    tvLabel.setText("不限");
                    ivArrow.setImageResource(R.drawable.con_icon_arrow_right);
                } else {
                    tvLabel.setText(mConfig.options.get(0).label);
                    ivArrow.setImageResource(R.drawable.con_icon_arrow_bottom);
                }
                mLabelViews.add(tvLabel);
                EditText editText = view.findViewById(R.id.edit_txt_input);
                View tvSymbol = view.findViewById(R.id.tv_input_symbol);
                FrameLayout layoutCondition = view.findViewById(R.id.layout_custom_condition);

                // Each cell gets its own child condition built from the template and is registered
                // under its label view. If the template does not parse, the JSONException is only
                // logged and the cell gets no Model.
                try {
                    if (mConfig.special_condition_template != null) {
                        BaseCondition conditionView = mConditionFactory.createCondition(mContext, new JSONObject(mConfig.special_condition_template.toString()));
                        conditionView.dispatchCreateView(layoutCondition);
                        conditionView.addOnOnValueChangedListener(mOnValueChangedListener);
                        layoutCondition.addView(Utils.removeFromParent(conditionView.getView()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mRightViewMap.put(tvLabel, new Model(tvSymbol, editText, layoutCondition, conditionView));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                editText.setHint(mConfig.hint);
                // "input_float" allows a decimal point and a sign; any other keyboard value allows
                // digits only.
                if (TextUtils.equals(mConfig.keyboard, "input_float")) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                mEtViews.add(editText);

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each setText below fires this watcher again with the corrected text, so
                        // the early returns skip notifying here and let that nested call notify.
                        String value = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                double num = Double.parseDouble(value);
                                // The upper clamp applies only when max is positive, so max 0
                                // means no upper bound. Example: max 100 and input "150" becomes
                                // "100".
                                if (num > mConfig.max && mConfig.max > 0) {
                                    editText.setText(String.valueOf(mConfig.max));
                                    editText.setSelection(editText.getText().length());
                                    return;
                                }
                                // The lower clamp applies only when min is zero or negative; a
                                // positive min is checked later in checkArgs. Example: min -10 and
                                // input "-20" becomes "-10".
                                if (num < mConfig.min && mConfig.min <= 0) {
                                    editText.setText(String.valueOf(mConfig.min));
                                    editText.setSelection(editText.getText().length());
                                    return;
                                }
                                // Extra decimals are cut rather than rounded. Example: digits_num
                                // 2 and "3.14159" give index 1 and 5 decimals, so the substring up
                                // to index 4 is "3.14". index > 0 skips text that starts with the
                                // dot.
                                if (mConfig.digits_num != null) {
                                    int index = value.indexOf(".");
                                    if (index > 0) {
                                        int digitalCount = value.length() - index - 1;
                                        if (digitalCount > mConfig.digits_num) {
                                            String numStr = value.substring(0, index + mConfig.digits_num + 1);
                                            editText.setText(numStr);
                                            editText.setSelection(editText.getText().length());
                                            ToastUtils.showToastText(editText.getContext(), String.format("小数点位数不能大于%s", mConfig.digits_num));
                                            return;
                                        }
                                    }
                                }
                            } catch (NumberFormatException e) {
                                // Text that does not parse, such as a lone "-" or ".", is only
                                // logged and still falls through to notifyValueChanged.
                                e.printStackTrace();
                            }
                        }
                        notifyValueChanged();
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                rowLayout.addView(view, params);

                // A 15dp spacer sits between cells but not after the last one in a row.
                if (j != mConfig.column - 1) {
                    View blank = new View(mContext);
                    int space = DisplayUtil.dip2px(mContext, 15);
                    rowLayout.addView(blank, space, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Final copy for the anonymous listeners below.
                final TextView finalLabelTv = tvLabel;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mConfig.list_select) {
                            // Dropdown path: the dialog is as wide as the cell. A duplicate pick
                            // falls back to "不限". This path does not toggle the embedded
                            // condition.
                            ConditionSingleSelectDialog dialog = new ConditionSingleSelectDialog(mContext);
                            dialog.setWindowWidth(v.getWidth());
                            dialog.setData(mConfig.options);
                            dialog.show(v);
                            dialog.setOnItemClickListener(new ConditionSingleSelectDialog.ConditionItemClickListener() {
                                @Override
                                public void onItemClick(GridButtonChecker.CheckOption cb, int position) {
                                    if (checkTxtItemSameSelect(finalLabelTv, cb.label)) {
                                        finalLabelTv.setText("不限");
                                    } else {
                                        finalLabelTv.setText(cb.label);
                                    }
                                    notifyValueChanged();
                                }
                            });
                        } else {
                            // Drawer path, used when list_select is set.
                            openChooseOptionPage(finalLabelTv);
                        }
                    }
                });
            }
            layout.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Returns every option whose label equals the given label; the drawer uses this to pre-check
     * options when the cell has no stored tag. An empty label gives an empty list.
     */
    private List<GridButtonChecker.CheckOption> getSelectCheckOptionByLabel(String label) {
        List<GridButtonChecker.CheckOption> checkOptions = new ArrayList<>();
        if (TextUtils.isEmpty(label)) {
            return checkOptions;
        }
        for (GridButtonChecker.CheckOption checkOption : mConfig.options) {
            if (TextUtils.equals(checkOption.label, label)) {
                checkOptions.add(checkOption);
            }
        }
        return checkOptions;
    }

    /**
     * Returns the value of the first option with this label, or null when none matches, for
     * example for "不限" unless an option carries that label. A null result makes getArgs, checkArgs
     * and getValueDesc skip the cell's numeric input.
     */
    private String getValueByLabel(String label) {
        if (mConfig.options == null) {
            return null;
        }
        for (GridButtonChecker.CheckOption option : mConfig.options) {
            if (TextUtils.equals(label, option.label)) {
                return option.value;
            }
        }
        return null;
    }

    /**
     * Multiplies when exporting and divides when importing; whole results are printed without
     * ".0". Example: value_multiply 100 and "1.5" give 150.0, printed as "150"; dividing "150"
     * gives "1.5". A non-numeric arg throws NumberFormatException, which the callers' outer try
     * blocks catch.
     */
    private String getDoubleValueMultiply(String arg, boolean divide) {
        Double value = Double.parseDouble(arg);
        if (mConfig.value_multiply != null) {
            value = divide ? value / mConfig.value_multiply : value * mConfig.value_multiply;
        }
        if (value == value.intValue()) {
            return String.valueOf(value.intValue());
        } else {
            return String.valueOf(value);
        }
    }

    private void openChooseOptionPage(TextView finalLabelTv) {
        final PinnedSectionListWrapper wrapper = new PinnedSectionListWrapper(mContext, mConfig.options, false,
                mConfig.label + mConfig.key);
        wrapper.setColumn(mConfig.list_column);
        wrapper.setMaxCheckedCount(mConfig.max_checked_count);
        wrapper.showRecentSearch(mRecentFilterSelect, mConfig.key);
        // The tag holds the full checked list saved on the last confirm; without it, the checks
        // are rebuilt from the cell's label text.
        if (finalLabelTv.getTag() != null) {
            wrapper.setCheckedOptions((List<GridButtonChecker.CheckOption>) finalLabelTv.getTag());
        } else {
            List<GridButtonChecker.CheckOption> cbs = getSelectCheckOptionByLabel(finalLabelTv.getText().toString().trim());
            if (cbs.size() > 0) {
                wrapper.setCheckedOptions(cbs);
            }
        }
        wrapper.update();

        // The drawer helper is shared by every cell; its content, title and listeners are replaced
        // on each open, so the callbacks belong to the cell that opened it last.
        mConditionDrawerHelper.setPadding(0);
        mConditionDrawerHelper.setContent(wrapper.getView());
        mConditionDrawerHelper.setTitle(mConfig.label);
        mConditionDrawerHelper.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    List<GridButtonChecker.CheckOption> cbs = wrapper.getCheckedOptions();
                    Model model = mRightViewMap.get(finalLabelTv);
                    // An empty selection puts the cell back to "不限", clears its tag and hides its
                    // embedded condition.
                    if (cbs == null || cbs.size() == 0) {
                        finalLabelTv.setText("不限");
                        finalLabelTv.setTag(null);
                        setRightConditionVisible(model, false);
                    } else {
                        // Only the first checked option sets the label, but the whole list is
                        // stored as the tag so the drawer can restore the same checks.
                        GridButtonChecker.CheckOption option = cbs.get(0);
                        String label = option.label;
                        if (TextUtils.isEmpty(label) || checkTxtItemSameSelect(finalLabelTv, label)) {
                            finalLabelTv.setText("不限");
                            finalLabelTv.setTag(null);
                            setRightConditionVisible(model, false);
                        } else {
                            finalLabelTv.setText(label);
                            finalLabelTv.setTag(cbs);
                            // The embedded condition is shown only for labels in
                            // special_condition_labels. It then receives the option's value as its
                            // key and an empty args object, which replaces any earlier child args.
                            boolean show = mConfig.special_condition_labels != null && mConfig.special_condition_labels.contains(label);
                            setRightConditionVisible(model, show);
                            updateRightCondition(model, label, option.value, new JSONObject());
                        }
                    }
                    notifyValueChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mConditionDrawerHelper.setOnResetListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the checks inside the drawer; the cell's label changes only on
                // confirm.
                wrapper.reset();
            }
        });
        mConditionDrawerHelper.openDrawer();
    }

    private void setRightConditionVisible(Model model, boolean visible) {
        // A null model means no template was configured, so there is nothing to switch.
        if (model == null) {
            return;
        }
        // INVISIBLE keeps the symbol's space in the layout. The input is cleared so it cannot leak
        // into getArgs; clearing it also fires its watcher, which notifies listeners.
        if (visible) {
            model.tvSymbol.setVisibility(View.INVISIBLE);
            model.etInput.setVisibility(View.GONE);
            model.layoutCondition.setVisibility(View.VISIBLE);
            model.etInput.setText(null);
        } else {
            model.tvSymbol.setVisibility(View.VISIBLE);
            model.etInput.setVisibility(View.VISIBLE);
            model.layoutCondition.setVisibility(View.GONE);
            // Clearing the hidden child condition keeps its stale args from coming back when it is
            // shown again.
            model.condition.resetArgs();
        }
    }

    private void updateRightCondition(Model model, String label, String key, JSONObject args) {
        if (model == null) {
            return;
        }
        model.condition.setCustomTitle(label);
        model.condition.setKey(key);
        model.condition.setArgs(args);
    }

    private void initView() {
        // Guard so the constructor and onCreateView build the views only once.
        if (mView != null) {
            return;
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.con_layout_single_select_input_view, null);
        LinearLayout layout = mView.findViewById(R.id.layout_container);
        addOptions(layout);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        initView();
        return mView;
    }

    @Override
    protected void onFoldStateUpdate(String state) {
        // Any state other than "fold" shows the view.
        if (state.equals("fold")) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public JSONObject getArgs() {
        // Builds {key: {optionValue: number, ...}}. Example: config key "attr", a cell label that
        // maps to "hp", input "1.5" and value_multiply 100 give {"attr":{"hp":"150"}}, with the
        // number stored as a string. A cell whose embedded condition is visible merges that
        // condition's args directly into the inner object.
        JSONObject args = new JSONObject();
        try {
            for (int i = 0; i < mLabelViews.size(); i++) {
                TextView textView = mLabelViews.get(i);
                Model model = mRightViewMap.get(textView);
                String label = textView.getText().toString().trim();
                String value = getValueByLabel(label);
                if (isRightConditionVisible(model)) {
                    JSONObject subObj = model.condition.getArgs();
                    JsonBundleUtils.mergeJson(args, subObj);
                } else {
                    if (!TextUtils.isEmpty(value)) {
                        String etValue = mEtViews.get(i).getText().toString().trim();
                        // An empty input counts as "0" in drawer mode; in dropdown mode the cell
                        // is left out.
                        if (TextUtils.isEmpty(etValue)) {
                            if (mConfig.list_select) {
                                etValue = "0";
                            } else {
                                continue;
                            }
                        }
                        etValue = getDoubleValueMultiply(etValue, false);
                        args.put(value, etValue);
                    }
                }
            }
            JSONObject jsonObject = new JSONObject();
            // Returns null when no cell contributed anything or when any step throws.
            if (args.length() > 0) {
                jsonObject.put(mConfig.key, args);
                return jsonObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void resetArgs() {
        // Puts each cell back to its mode's starting label; the tag is cleared only in drawer mode
        // because only drawer confirms set it.
        for (TextView textView : mLabelViews) {
            if (mConfig.list_select) {
                textView.setText("不限");
                textView.setTag(null);
            } else {
                textView.setText(mConfig.options.get(0).label);
            }
            Model model = mRightViewMap.get(textView);
            setRightConditionVisible(model, false);
        }
        // Each setText here fires the cell's watcher, and a final notification follows the loop.
        for (EditText editText : mEtViews) {
            editText.setText("");
        }
        notifyValueChanged();
    }

    @Override
    public void setArgs(JSONObject arg) {
        if (JsonBundleUtils.isEmptyJson(arg)) {
            return;
        }
        try {
            if (arg.has(mConfig.key)) {
                // Reverses getArgs by reading the inner object stored under the config key.
                String argStr = arg.optString(mConfig.key);
                JSONObject jsonObject = new JSONObject(argStr);
                Iterator iterator = jsonObject.keys();
                List<String> keys = new ArrayList<>();
                List<String> values = new ArrayList<>();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Keys ending in _min or _max are cut at their first underscore, so
                    // "speed_min" and "speed_max" collapse into one "speed" entry with value "0";
                    // the contains check keeps only one entry per base key.
                    if (key.endsWith("_min") || key.endsWith("_max")) {
                        key = key.substring(0, key.indexOf("_"));
                        if (!keys.contains(key)) {
                            keys.add(key);
                            values.add("0");
                        } else {
                            continue;
                        }
                    } else {
                        keys.add(key);
                        values.add(jsonObject.optString(key));
                    }
                }
                // Cells are filled in order: cell i takes labels.get(i), and its embedded
                // condition gets keys.get(i) as its key.
                List<String> labels = ConditionUtil.optionValueToLabels(mConfig.options, keys, false);
                int labelCount = labels != null ? labels.size() : 0;
                int tvCount = mLabelViews.size();
                for (int i = 0; i < tvCount; i++) {
                    TextView textView = mLabelViews.get(i);
                    if (i < labelCount) {
                        String label = labels.get(i);
                        textView.setText(label);
                        Model model = mRightViewMap.get(textView);
                        if (!CollectionUtils.isEmpty(mConfig.special_condition_labels)) {
                            if (mConfig.special_condition_labels.contains(label)) {
                                // The whole inner object is passed as args, so the child condition
                                // reads its own entries from it.
                                updateRightCondition(model, label, keys.get(i), jsonObject);
                                setRightConditionVisible(model, true);
                            } else {
                                setRightConditionVisible(model, false);
                            }
                        } else {
                            setRightConditionVisible(model, false);
                        }
                    } else {
                        // Cells beyond the decoded labels go back to their mode's starting label
                        // and a hidden embedded condition.
                        if (mConfig.list_select) {
                            textView.setText("不限");
                        } else {
                            textView.setText(mConfig.options.get(0).label);
                        }
                        textView.setTag(null);
                        setRightConditionVisible(mRightViewMap.get(textView), false);
                    }
                }
                // Values go into the inputs by position and are divided by value_multiply.
                // Example: "150" with multiply 100 shows "1.5". An input whose embedded condition
                // is shown receives "0", but getArgs ignores that input while the condition is
                // visible.
                for (int i = 0; i < values.size(); i++) {
                    String v = getDoubleValueMultiply(values.get(i), true);
                    mEtViews.get(i).setText(v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getArgKeys() {
        // Only the config key is declared, because every value is nested under it.
        List<String> list = new ArrayList<>();
        list.add(mConfig.key);
        return list;
    }

    private boolean isRightConditionVisible(Model model) {
        // The visibility of the condition container decides whether a cell's value comes from the
        // embedded condition or from the numeric input.
        return model != null && model.layoutCondition.getVisibility() == View.VISIBLE;
    }

    @Override
    public String getLabel() {
        return mConfig.label;
    }

    @Override
    public boolean checkArgs() {
        try {
            // Each cell's visible embedded condition is validated first, then the numeric range.
            // An empty input is checked as "0" in drawer mode, so a positive min rejects it there;
            // in dropdown mode an empty input is skipped.
            for (int i = 0; i < mLabelViews.size(); i++) {
                TextView textView = mLabelViews.get(i);
                Model model = mRightViewMap.get(textView);
                if (!checkRightConditionArgs(model)) {
                    return false;
                }
                String label = textView.getText().toString().trim();
                String value = getValueByLabel(label);
                if (!TextUtils.isEmpty(value)) {
                    String etValue = mEtViews.get(i).getText().toString().trim();
                    if (TextUtils.isEmpty(etValue)) {
                        if (mConfig.list_select) {
                            etValue = "0";
                        } else {
                            continue;
                        }
                    }
                    double num;
                    try {
                        num = Double.parseDouble(etValue);
                    } catch (NumberFormatException e) {
                        ToastUtils.showToastText(mContext, label + "输入有误");
                        return false;
                    }
                    // max is enforced only when it is positive, while min is always enforced.
                    // Other exceptions are logged, and the check falls through to the base class.
                    if (num > mConfig.max && mConfig.max > 0) {
                        ToastUtils.showToastText(mContext, label + "不能大于" + mConfig.max);
                        return false;
                    }
                    num = Double.parseDouble(etValue);
                    if (num < mConfig.min) {
                        ToastUtils.showToastText(mContext, label + "不能小于" + mConfig.min);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.checkArgs();
    }

    private boolean checkRightConditionArgs(Model model) {
        if (model != null && isRightConditionVisible(model)) {
            return model.condition.checkArgs();
        }
        return true;
    }

    @Override
    public String getValueDesc() {
        // 形如: label≥value,label≥value
        try {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < mLabelViews.size(); i++) {
                TextView textView = mLabelViews.get(i);
                Model model = mRightViewMap.get(textView);
                String label = textView.getText().toString().trim();
                String value = getValueByLabel(label);
                String etValue = mEtViews.get(i).getText().toString().trim();
                // A cell with a visible embedded condition contributes that condition's own
                // description.
                if (isRightConditionVisible(model)) {
                    String str = model.condition.getValueDesc();
                    if (!TextUtils.isEmpty(str)) {
                        list.add(str);
                    }
                } else {
                    // Unlike getArgs, an empty input is shown as 0 in both modes, for example
                    // "HP≥0", and the raw input is shown without value_multiply.
                    if (!TextUtils.isEmpty(value)) {
                        String arg = label + "≥";
                        if (TextUtils.isEmpty(etValue)) {
                            etValue = "0";
                        }
                        arg += etValue;
                        list.add(arg);
                    }
                }
            }
            return UrlUtils.joinNonEmpty(list, ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onConfirm() {
        // After the base confirm, stores the comma-joined argument keys of the current selection
        // under the config key as a recent selection, for example {"attr":"hp,mp"}. Nothing is
        // saved when getArgs returns null, and a JSONException while saving is ignored.
        super.onConfirm();
        JSONObject obj = getArgs();
        if (obj == null) {
            return;
        }
        JSONObject args = obj.optJSONObject(mConfig.key);
        if (args != null) {
            Iterator iterator = args.keys();
            JSONObject saveObj = new JSONObject();
            List<String> list = new ArrayList<>();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                list.add(key);
            }
            String value = UrlUtils.joinNonEmpty(list, ",");
            try {
                saveObj.put(mConfig.key, value);
                PinnedSectionListWrapper.saveRecentFilterSelect(mRecentFilterSelect, saveObj);
            } catch (JSONException e) {
            }
        }
    }
}
