/*
 * Implements a numeric range filter condition with two text fields for a lower and an upper bound,
 * plus an optional grid of preset range buttons, all built from a Config read from JSON. The
 * cached strings mEditMinString and mEditMaxString hold the current bounds whether or not the view
 * exists. Text watchers, preset clicks, setArgs and resetArgs each write these strings and then
 * call notifyValueChanged. getArgs turns the strings into "<key>_min" and "<key>_max" entries
 * scaled by value_multiply, and setArgs divides incoming values back into display text. checkArgs
 * validates the strings against the Config bounds, decimal precision and maximum span, while fold
 * state changes swap the option list shown by the table adapter and reselect the matching preset.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.widget.AdaptTableLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RangeInputCondition extends BaseConfigCondition<RangeInputCondition.Config> {

    private EditText mEditMin;
    private EditText mEditMax;
    /**
     * Cached text of the upper bound. getArgs, checkArgs and getValueDesc read this rather than
     * the EditText, so it stays usable before onCreateView runs and after setArgs is called on a
     * condition whose view was never built.
     */
    private String mEditMaxString;
    private String mEditMinString;
    private AdaptTableLayout mChoiceContainer;
    /**
     * Options currently handed to the table adapter: either the full Config list or a leading
     * sublist when folded, so an adapter position is also a valid index into mConfig.options.
     */
    private List<RangeChoiceOption> mOptions;
    private int mColumn;
    /**
     * Filled by the adapter's getView as buttons are built, with each button tagged with its
     * option position; it is cleared before each setAdapter call so buttons from an earlier build
     * drop out.
     */
    private List<View> mChoiceButtons = new ArrayList<>();
    private ImageView mIvClearMin;
    private ImageView mIvClearMax;
    /**
     * setText inside afterTextChanged re-enters this watcher with the new text, so the nested call
     * performs the state update and the outer call returns early after a clamp.
     */
    private TextWatcher minTextWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String editable = s.toString();
            // Strips one leading zero unless a decimal point follows: "05" becomes "5", while "0"
            // and "0.5" are kept. The setText fires the watcher again with "5", and this call then
            // continues with the stripped text.
            if (editable.length() > 1 && editable.startsWith("0") && !editable.startsWith("0.")) {
                editable = editable.substring(1);
                mEditMin.setText(editable);
                mEditMin.setSelection(mEditMin.getText().length());
            }
            try {
                String maxValue = mEditMin.getText().toString().trim();
                // Clamps only when the Config sets a positive upper bound. With max 100, typing
                // "150" rewrites the field to "100", the re-entrant call records that value, and
                // this call returns without notifying. The bound is written as an int, so a
                // fractional limit such as 99.5 shows as 99.
                if (mConfig.max > 0 && !TextUtils.isEmpty(maxValue)) {
                    Double max = Double.parseDouble(maxValue);
                    if (max > mConfig.max) {
                        mEditMin.setText(String.valueOf((int)mConfig.max));
                        mEditMin.setSelection(mEditMin.getText().length());
                        return;
                    }
                }
                // A lower clamp applies only for a negative Config min, for example -10 turning
                // "-25" into "-10". Positive minimums are left to checkInputValue at submit time,
                // so a number still being typed is not forced upward.
                if (mConfig.min < 0 && !TextUtils.isEmpty(maxValue)) {
                    Double min = Double.parseDouble(maxValue);
                    if (min < mConfig.min) {
                        mEditMin.setText(String.valueOf((int)mConfig.min));
                        mEditMin.setSelection(mEditMin.getText().length());
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Notifies only on a real change, which lets callers that set the cached string before
            // calling setText avoid a second notification.
            if (!TextUtils.equals(mEditMinString, editable)) {
                mEditMinString = editable;
                checkSelectedState(mEditMinString, mEditMaxString);
                notifyValueChanged();
            }
            if (TextUtils.isEmpty(editable)) {
                mIvClearMin.setVisibility(View.GONE);
            } else {
                mIvClearMin.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Mirror of the min watcher for the upper field, with the same leading-zero stripping,
     * clamping and early returns; here parse failures are swallowed without a stack trace.
     */
    private TextWatcher maxTextWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String editable = s.toString();
            if (editable.length() > 1 && editable.startsWith("0") && !editable.startsWith("0.")) {
                editable = editable.substring(1);
                mEditMax.setText(editable);
                mEditMax.setSelection(mEditMax.getText().length());
            }
            try {
                String maxValue = mEditMax.getText().toString().trim();
                if (mConfig.max > 0 && !TextUtils.isEmpty(maxValue)) {
                    Double max = Double.parseDouble(maxValue);
                    if (max > mConfig.max) {
                        mEditMax.setText(String.valueOf((int)mConfig.max));
                        mEditMax.setSelection(mEditMax.getText().length());
                        return;
                    }
                }
                if (mConfig.min < 0 && !TextUtils.isEmpty(maxValue)) {
                    Double min = Double.parseDouble(maxValue);
                    if (min < mConfig.min) {
                        mEditMax.setText(String.valueOf((int)mConfig.min));
                        mEditMax.setSelection(mEditMax.getText().length());
                        return;
                    }
                }
            } catch (Exception e) {
                //ignore
            }

            if (!TextUtils.equals(mEditMaxString, editable)) {
                mEditMaxString = editable;
                checkSelectedState(mEditMinString, mEditMaxString);
                notifyValueChanged();
            }
            if (TextUtils.isEmpty(editable)) {
                mIvClearMax.setVisibility(View.GONE);
            } else {
                mIvClearMax.setVisibility(View.VISIBLE);
            }
        }
    };

    public RangeInputCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
        super(factory, context, jsonObject);
    }

    @Override
    public boolean checkArgs() {
        Double min = null;
        Double max = null;
        if (!TextUtils.isEmpty(mEditMinString)) {
            if (!checkInputValue(mEditMinString)) {
                return false;
            }
            try {
                min = Double.parseDouble(mEditMinString);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("输入内容错误");
                return false;
            }
        }
        if (!TextUtils.isEmpty(mEditMaxString)) {
            if (!checkInputValue(mEditMaxString)) {
                return false;
            }
            try {
                max = Double.parseDouble(mEditMaxString);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("输入内容错误");
                return false;
            }
        }
        if (min != null && max != null) {
            if (min > max) {
                showToast("最小值不能超过最大值");
                return false;
            }
        }

        if (mConfig.range > 0 && min != null && max != null) {
            double diff = max - min;
            if (diff > mConfig.range) {
                if (!TextUtils.isEmpty(mConfig.range_tip)) {
                    showToast(mConfig.range_tip);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Checks one bound string. It must have no more than digits_num decimals when digits_num is
     * positive, must not fall below the effective minimum, and must not exceed a positive Config
     * max. For "1.234" the point is at index 1, so 5 - 1 - 1 = 3 decimals, which fails when
     * digits_num is 2. A leading point, as in ".5", has index 0 and skips this count.
     */
    private boolean checkInputValue(String inputValue) {
        if (mConfig.digits_num > 0) {
            int index = inputValue.indexOf(".");
            if (index > 0) {
                int digitsNum = inputValue.length() - index - 1;
                if (digitsNum > this.mConfig.digits_num) {
                    showToast("小数点位数不能大于" + mConfig.digits_num);
                    return false;
                }
            }
        }

        // An unparsable string leaves 0.0 here; checkArgs parses the string again afterward and
        // rejects it there.
        Double minValue = 0.0;
        try {
            minValue = Double.parseDouble(inputValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In the subscribe view a positive subscribe_min replaces the Config min. A lower bound of
        // zero or below is not enforced by this check.
        Double minParamValue = mConfig.min;
        if (isViewInSubsribe() && mConfig.subscribe_min > 0) {
            minParamValue = mConfig.subscribe_min;
        }
        if (minParamValue > 0 && minValue < minParamValue) {
            // In int mode the raw double is shown, so a bound of 5 appears as "5.0"; otherwise
            // doubleToString gives "5" or the digits_num format.
            if (mConfig.is_convert_int) {
                showToast("不能小于" + String.valueOf(minParamValue));
            } else {
                showToast("不能小于" + doubleToString(minParamValue));
            }
            return false;
        }
        if (mConfig.max > 0 && minValue > mConfig.max) {
            if (mConfig.is_convert_int) {
                showToast("不能大于" + String.valueOf(mConfig.max));
            } else {
                showToast("不能大于" + doubleToString(mConfig.max));
            }
            return false;
        }
        return true;
    }

    @Override
    protected void setKey(String key) {
        if (mConfig != null) {
            mConfig.key = key;
        }
    }

    @Override
    public List<String> getArgKeys() {
        List<String> list = new ArrayList<>();
        list.add(getMinKey());
        list.add(getMaxKey());
        return list;
    }

    @Override
    public void setArgs(JSONObject args) {
        if (args == null) {
            return;
        }
        String minKey = getMinKey();
        String maxKey = getMaxKey();
        if (!args.has(minKey) && !args.has(maxKey)) {
            return;
        }

        if (args.has(minKey)) {
            if (mConfig.is_convert_int) {
                mEditMinString = getTextByArgValue(args.optInt(minKey));
            } else {
                mEditMinString = getTextByArgValue(args.optDouble(minKey));
            }
        }
        if (args.has(maxKey)) {
            if (mConfig.is_convert_int) {
                mEditMaxString = getTextByArgValue(args.optInt(maxKey));
            } else {
                mEditMaxString = getTextByArgValue(args.optDouble(maxKey));
            }
        }
        // The cached strings are already set, so the watchers see equal text and stay quiet; a
        // single notifyValueChanged follows.
        if (checkViewCreated()) {
            mEditMax.setText(mEditMaxString);
            mEditMin.setText(mEditMinString);
        }
        notifyValueChanged();
        checkSelectedState(args);
    }

    /**
     * Reselects the preset whose values match the arguments. Both keys are read with optInt, and a
     * missing key leaves that bound as "".
     */
    private void checkSelectedState(JSONObject params) {
        String min = "";
        String max = "";
        if (params.has(mConfig.key + "_min")) {
            min = getTextByArgValue(params.optInt(mConfig.key + "_min"));
        }
        if (params.has(mConfig.key + "_max")) {
            max = getTextByArgValue(params.optInt(mConfig.key + "_max"));
        }
        checkSelectedState(min, max);
    }

    /**
     * A button is selected only when its option's two values equal the given strings exactly as
     * text, so "5" and "5.0" do not match. Options without exactly two values keep whatever
     * selection they already have.
     */
    private void checkSelectedState(String min, String max) {
        for (View view : mChoiceButtons) {
            // The tag is the adapter position. Because a folded list is a leading sublist, this
            // position indexes mConfig.options directly.
            int position = (Integer) view.getTag();
            RangeChoiceOption choiceOption = mConfig.options.get(position);
            String[] values = choiceOption.values;
            if (values.length != 2) {
                continue;
            }
            if (TextUtils.equals(String.valueOf(values[0]), min)
                && TextUtils.equals(String.valueOf(values[1]), max)) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.con_condition_range_input, parent, false);
        View layout_input_range = root.findViewById(R.id.layout_input_range);
        mChoiceContainer = root.findViewById(R.id.table_choice_container);
        if (mConfig.hide_range_input) {
            layout_input_range.setVisibility(View.GONE);
        } else {
            layout_input_range.setVisibility(View.VISIBLE);
        }
        mEditMin = root.findViewById(R.id.edit_min);
        mEditMax = root.findViewById(R.id.edit_max);
        mIvClearMin = root.findViewById(R.id.iv_clear_min);
        mIvClearMax = root.findViewById(R.id.iv_clear_max);
        TextView tvLeftTitle = root.findViewById(R.id.tv_show_left_title);
        if (!TextUtils.isEmpty(mConfig.label_left_title)) {
            tvLeftTitle.setVisibility(View.VISIBLE);
            tvLeftTitle.setText(mConfig.label_left_title);
        }
        initView();
        initEvents();
        // Restored strings are set after the watchers are attached, so they pass through clamping.
        // The default text written in initView comes before the watchers exist, so initView copies
        // it into any empty cached string itself.
        if (!TextUtils.isEmpty(mEditMinString)) {
            mEditMin.setText(mEditMinString);
        }
        if (!TextUtils.isEmpty(mEditMaxString)) {
            mEditMax.setText(mEditMaxString);
        }
        return root;
    }

    /**
     * Watchers attach here, after initView, so the default text written there does not notify.
     * Tapping a clear icon runs through the watcher, which empties the cached string and notifies.
     */
    private void initEvents() {
        mEditMin.addTextChangedListener(minTextWatcher);
        mEditMax.addTextChangedListener(maxTextWatcher);
        mIvClearMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditMin.setText("");
            }
        });
        mIvClearMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditMax.setText("");
            }
        });
    }

    /**
     * Only a positive default_value produces text, and it is the double form, so a default of 5
     * gives "5.0".
     */
    private String getDefaultText() {
        if (mConfig.default_value > 0) {
            return String.valueOf(mConfig.default_value);
        }
        return "";
    }

    private void initView() {
        // Any keyboard value other than the three recognised strings, including null, falls to
        // plain digits with no sign or decimal point.
        if (TextUtils.equals(mConfig.keyboard, "input_float")) {
            mEditMax.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mEditMin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (TextUtils.equals(mConfig.keyboard, "input_signed")) {
            mEditMax.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            mEditMin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if (TextUtils.equals(mConfig.keyboard, "input_float_signed")) {
            mEditMax.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            mEditMin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            mEditMin.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditMax.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        String defaultText = getDefaultText();
        mEditMin.setText(defaultText);
        mEditMax.setText(defaultText);
        // Defaults fill only empty cached strings, so values already loaded through setArgs before
        // the view existed are kept and then restored in onCreateView.
        if (TextUtils.isEmpty(mEditMinString)) {
            mEditMinString = defaultText;
        }
        if (TextUtils.isEmpty(mEditMaxString)) {
            mEditMaxString = defaultText;
        }
        if (!TextUtils.isEmpty(mConfig.hint_min)) {
            mEditMin.setHint(mConfig.hint_min);
        }
        if (!TextUtils.isEmpty(mConfig.hint_max)) {
            mEditMax.setHint(mConfig.hint_max);
        }
        initChoice();
    }

    /**
     * Without options the table gets no adapter. Otherwise the full option list is shown until a
     * fold state update narrows it.
     */
    private void initChoice() {
        mChoiceButtons.clear();
        if (mConfig.options == null) {
            return;
        }
        mOptions = mConfig.options;
        mChoiceContainer.setAdapter(mTableAdapter);
    }

    /**
     * Any state other than "unfold" shows column × fold_rows_default leading options, capped at
     * the list size. Three columns and two rows give 6, or all 4 options if only 4 exist; a
     * fold_rows_default of 0 shows none.
     */
    private void setOptionByFoldState(String foldState) {
        if ("unfold".equals(foldState)) {
            mOptions = mConfig.options;
        } else {
            int minCount = mColumn * mConfig.fold_rows_default;
            if (minCount > mConfig.options.size()) {
                minCount = mConfig.options.size();
            } else {
                minCount = mColumn * mConfig.fold_rows_default;
            }
            mOptions = mConfig.options.subList(0, minCount);
        }
    }

    private AdaptTableLayout.Adapter mTableAdapter = new AdaptTableLayout.Adapter() {

        @Override
        public int getColumn() {
            // view type 3 uses the filter column count
            if (mViewType == 3) {
                return mConfig.filter_column == 0 ? 2 : mConfig.filter_column;
            }
            return mColumn;
        }

        @Override
        public int getCount() {
            return mOptions.size();
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            RangeChoiceOption option = mOptions.get(position);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layoutBtn = inflater.inflate(R.layout.con_item_btn_filter_range_input, parent, false);
            TextView choiceText = layoutBtn.findViewById(R.id.btn);
            choiceText.setText(option.label);
            choiceText.setTag(position);
            choiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChoiceButtonClicked(v);
                }
            });
            mChoiceButtons.add(choiceText);
            return layoutBtn;
        }

        @Override
        public int getSpacing() {
            return ResourceUtils.getDimensionPixelSize2(R.dimen.con_padding_L);
        }
    };

    /**
     * Clicking a selected preset clears both bounds through resetArgs. Clicking any other fills
     * both fields with its values, selects it and deselects the rest. The item click listener is
     * told in both cases, but not when the option has fewer than two values.
     */
    private void onChoiceButtonClicked(View view) {
        if (view.isSelected()) {
            view.setSelected(false);
            resetArgs();
        } else {
            int position = (Integer) view.getTag();
            RangeChoiceOption choiceOption = mConfig.options.get(position);
            String[] values = choiceOption.values;
            if (values.length < 2) {
                return;
            }

            // The cached strings are set before setText so the watchers see no change, and a
            // single notification follows. Zero stripping or clamping in the watchers can still
            // rewrite the shown text.
            mEditMinString = String.valueOf(values[0]);
            mEditMaxString = String.valueOf(values[1]);
            mEditMin.setText(String.valueOf(values[0]));
            mEditMax.setText(String.valueOf(values[1]));
            mEditMax.setSelection(mEditMax.getText().length());
            mEditMin.setSelection(mEditMin.getText().length());
            view.setSelected(true);
            for (int i = 0; i < mChoiceButtons.size(); i++) {
                if (i != position) {
                    mChoiceButtons.get(i).setSelected(false);
                }
            }
            notifyValueChanged();
        }
        if (mConditionItemClickListener != null) {
            mConditionItemClickListener.onConditionItemClick(this);
        }
    }

    @Override
    public void resetArgs() {
        mEditMaxString = "";
        mEditMinString = "";
        if (checkViewCreated()) {
            mEditMin.setText("");
            mEditMax.setText("");
            for (int i = 0; i < mChoiceButtons.size(); i++) {
                mChoiceButtons.get(i).setSelected(false);
            }
        }
        notifyValueChanged();
    }

    @Override
    public JSONObject getArgs() {
        JSONObject object = new JSONObject();
        String min = mEditMinString;
        String max = mEditMaxString;
        if (TextUtils.isEmpty(mEditMinString) && !TextUtils.isEmpty(mEditMaxString)) {
            if (isViewInSubsribe()) {
                // String.valueOf of a double yields text such as "0.0", which parses normally
                // below.
                min = String.valueOf(mConfig.subscribe_min);
            } else {
                min = String.valueOf(mConfig.min);
            }
        } else if (!TextUtils.isEmpty(mEditMinString) && TextUtils.isEmpty(mEditMaxString)) {
            if (mConfig.max > 0) {
                max = String.valueOf(mConfig.max);
            }
        }
        try {
            if (!TextUtils.isEmpty(min)) {
                if (mConfig.is_convert_int) {
                    object.put(getMinKey(), getIntValue(min));
                } else {
                    object.put(getMinKey(), getDoubleValue(min));
                }
            }
            if (!TextUtils.isEmpty(max)) {
                if (mConfig.is_convert_int) {
                    object.put(getMaxKey(), getIntValue(max));
                } else {
                    object.put(getMaxKey(), getDoubleValue(max));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Turns an int argument back into display text by dividing by value_multiply. With multiply
     * 100, the value 150 gives 1.5, which differs from the int quotient 1, so doubleToString is
     * used; 200 gives exactly 2 and becomes "2".
     */
    private String getTextByArgValue(int value) {
        if (value == 0) {
            return String.valueOf(value);
        }
        Double ret = value * 1.0 / mConfig.value_multiply;
        int intRet = value / mConfig.value_multiply;
        if (ret == (double) intRet) {
            return String.valueOf(intRet);
        } else {
            return doubleToString(ret);
        }
    }

    /**
     * optDouble returns NaN for a missing or non-numeric value, which maps to empty text.
     */
    private String getTextByArgValue(Double value) {
        if (value.isNaN()) {
            return "";
        }
        value = value / mConfig.value_multiply;
        return doubleToString(value);
    }

    /**
     * A positive digits_num gives fixed decimals, so 1.5 with digits_num 2 becomes "1.50".
     * Otherwise whole values drop the fraction, so 3.0 becomes "3", and other values use
     * Double.toString, so 3.25 stays "3.25".
     */
    private String doubleToString(Double value) {
        if (mConfig.digits_num > 0) {
            return String.format("%." + mConfig.digits_num + "f", value);
        } else {
            if (value == value.intValue()) {
                return String.valueOf(value.intValue());
            }
            return String.valueOf(value);
        }
    }

    private int getIntValue(String text) {
        // BigDecimal.valueOf uses the decimal string of the double, so 0.29 × 100 gives exactly
        // 29, whereas a plain double multiply gives 28.999999999999996 and intValue would truncate
        // that to 28. intValue truncates toward zero.
        Double ret = BigDecimal.valueOf(Double.parseDouble(text)).multiply(BigDecimal.valueOf(mConfig.value_multiply)).doubleValue();
        return ret.intValue();
    }

    private Double getDoubleValue(String text) {
        // A plain double multiply, so the result can carry binary rounding, for example 0.29 × 100
        // giving 28.999999999999996.
        Double ret = Double.valueOf(Double.parseDouble(text));
        ret = ret * mConfig.value_multiply;
        return ret;
    }

    @Override
    public String getValueDesc() {
        if (mConfig.force_min_value && TextUtils.isEmpty(mEditMaxString) &&
                TextUtils.isEmpty(mEditMinString)) {
            return getShowValueDesc(mConfig.hint_min, mConfig.hint_max);
        }
        return getShowValueDesc(mEditMinString, mEditMaxString);
    }

    @Override
    public List<String> getValueDescList() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(getValueDesc())) {
            list.add(getValueDesc());
        }
        return list;
    }

    /**
     * label_left_title takes precedence over customTitle as the name. With the name "Lv", bounds
     * 10 and 20 give "10≤Lv≤20" and without a name "10 - 20". Equal bounds give "Lv=10", only a
     * max gives "Lv≤20", only a min gives "Lv≥10", and two empty bounds give "".
     */
    private String getShowValueDesc(String min, String max) {
        String showText;
        String showName = mConfig.label_left_title;
        boolean hasShowName = !TextUtils.isEmpty(showName);
        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
            showText = "";
        } else {
            if (!hasShowName) {
                showName = customTitle;
            }
            boolean hasCustomTitle = !TextUtils.isEmpty(showName);
            if (TextUtils.equals(min, max)) {
                if (hasCustomTitle) {
                    showText = showName + "=" + min;
                } else {
                    showText = min;
                }
            } else {
                if (TextUtils.isEmpty(min)) {
                    if (hasCustomTitle) {
                        showText = String.format("%s≤%s", showName, max);
                    } else {
                        showText = String.format("≤%s", max);
                    }
                } else if (TextUtils.isEmpty(max)) {
                    if (hasCustomTitle) {
                        showText = String.format("%s≥%s", showName, min);
                    } else {
                        showText = String.format("≥%s", min);
                    }
                } else {
                    if (hasCustomTitle) {
                        showText = String.format("%s≤%s≤%s", min, showName, max);
                    } else {
                        showText = String.format("%s - %s", min, max);
                    }
                }
            }
        }
        return showText;
    }

    private String getMaxKey() {
        return mConfig.key + "_max";
    }

    private String getMinKey() {
        return mConfig.key + "_min";
    }

    @Override
    protected Config createConfig(String configJson) {
        Config c = JsonBundleUtils.fromJson(configJson, Config.class);
        mColumn = c.column == 0 ? 3 : c.column;
        return c;
    }

    @Override
    protected void onFoldStateUpdate(String foldState) {
        if (mConfig.options == null) {
            return;
        }
        setOptionByFoldState(foldState);
        mChoiceButtons.clear();
        mChoiceContainer.setAdapter(mTableAdapter);
        checkSelectedState(mEditMinString, mEditMaxString);
    }

    /**
     * Settings read from JSON. A zero max, range or digits_num turns off the matching clamp, check
     * or fixed format, and options drive the preset grid.
     */
    public static class Config extends BaseConfig {
        public boolean hide_range_input;
        public int range;
        public String hint_min;
        public String hint_max;
        public double min;
        public double max;
        /**
         * Multiplier between display text and argument values: getArgs multiplies by it and
         * setArgs divides by it.
         */
        public int value_multiply = 1;
        public boolean is_convert_int = false;
        public List<RangeChoiceOption> options;
        public int digits_num;
        public int filter_column;
        public String keyboard;
        public boolean is_support_check;
        public boolean auto_fix;
        public int column;
        public String range_tip;
        public double subscribe_min;
        private boolean force_min_value;
        public String key;
        public int fold_rows_default;
        public String label_left_title;
        public double default_value;
    }

    /**
     * values holds the lower and upper bound text for a preset; only options with exactly two
     * entries can be selected by matching.
     */
    public static class RangeChoiceOption {
        public String label;
        public String[] values;
    }
}
