/*
 * Presents one numeric text field alongside a grid of preset options. Picking an option writes its
 * value into the field, and typing passes the text back to the grid as its selected value.
 * initView builds the view once, on the first onCreateView, so it must run before getArgs,
 * getValueDesc, hasCheckedLabel, resetArgs or setArgs touch the fields. show_edit_under_options
 * decides which of the two fields counts: the bottom one when true, the top one otherwise. The
 * option listener and setArgs write both fields.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SingleInputWithSelectCondition extends BaseConfigCondition<SingleInputWithSelectCondition.Config> {

    private View mView;
    private EditText mEtBottomInput;
    private TextView mTvLabel;
    private TextView mTvLeftLabel;
    private EditText mEtInput;
    private TextView mTvSymbol;
    private GridButtonChecker mGbOptions;
    private List<String> mInputValues = new ArrayList<>();
    /**
     * This is true when the keyboard setting is "input_integer" or empty. It is set in initView
     * and read by filter and the watcher to choose between integer and decimal handling.
     */
    private boolean mInputInteger;

    public SingleInputWithSelectCondition(ConditionFactory factory, Context context, JSONObject args) {
        super(factory, context, args);
    }

    /**
     * In integer mode, or for empty text, the value is returned unchanged. Otherwise a whole
     * number loses its fraction, so "12.0" gives "12", while "12.5" stays "12.5", and NaN gives an
     * empty string.
     */
    private String filter(String value) {
        if (mInputInteger) {
            return value;
        }
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        Double number = Double.parseDouble(value);
        if (number.isNaN()) {
            return "";
        }
        if (number == number.intValue()) {
            return String.valueOf(number.intValue());
        }
        return String.valueOf(number);
    }

    private void initView() {
        // Repeated onCreateView calls reuse the same view, so listeners are not attached twice.
        if (mView != null) {
            return;
        }
        // A missing or empty keyboard setting also counts as integer mode.
        mInputInteger = TextUtils.equals(mConfig.keyboard, "input_integer") || TextUtils.isEmpty(mConfig.keyboard);
        mView = LayoutInflater.from(mContext).inflate(R.layout.con_condition_single_input_select, null);
        mTvLabel = (TextView) mView.findViewById(R.id.txt_label);
        mTvLeftLabel = (TextView) mView.findViewById(R.id.txt_left_label);
        mTvSymbol = (TextView) mView.findViewById(R.id.txt_input_label);
        mEtInput = (EditText) mView.findViewById(R.id.edit_text_input);
        mEtInput.setInputType(mInputInteger ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEtBottomInput = (EditText) mView.findViewById(R.id.edit_text_bottom_input);
        // Both fields get the same keyboard type; this line states the same choice with the
        // condition inverted.
        mEtBottomInput.setInputType(!mInputInteger ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL :InputType.TYPE_CLASS_NUMBER);

        View vPlaceHolder = mView.findViewById(R.id.view_place_holder);
        mGbOptions = (GridButtonChecker) mView.findViewById(R.id.table_choice_container);
        mTvLabel.setText(mConfig.label);
        mTvLeftLabel.setText(mConfig.label);

        // Both label views carry the same text, and this flag picks which one is visible.
        if (mConfig.show_label_on_left) {
            mTvLabel.setVisibility(View.GONE);
            mTvLeftLabel.setVisibility(View.VISIBLE);
        } else {
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLeftLabel.setVisibility(View.GONE);
        }

        // This hides both fields and leaves only the option grid, but the show_edit_under_options
        // step at the end of this method can make the bottom field visible again.
        if(mConfig.hide_range_input){
            mEtInput.setVisibility(View.GONE);
            mEtBottomInput.setVisibility(View.GONE);
        }

        mTvSymbol.setText(mConfig.symbol);
        mGbOptions.setConfig(mConfig.options, mConfig.column);
        // The grid works as single choice, with at most one option checked.
        mGbOptions.setMaxCheckedCount(1);
        vPlaceHolder.setVisibility(mConfig.fill_layout ? View.GONE : View.VISIBLE);

        // Each field gets its own watcher that clamps to max. A max of 0 or less turns clamping
        // off.
        mEtInput.addTextChangedListener(new MaxValueTextWatcher(mEtInput, mConfig.max));
        mEtBottomInput.addTextChangedListener(new MaxValueTextWatcher(mEtBottomInput, mConfig.max));

        mGbOptions.setOnOptionClickListener(new GridButtonChecker.OnOptionClickListener() {
            @Override
            public void onOptionClick(GridButtonChecker.CheckOption option) {
                // Clicking an option whose value already equals a field's text clears that field,
                // so the click acts as a toggle; otherwise the field gets the filtered option
                // value. Each field is compared and updated on its own, and every setText fires
                // that field's watcher.
                if (TextUtils.equals(option.value, mEtInput.getText().toString().trim())) {
                    mEtInput.setText(null);
                } else {
                    mEtInput.setText(filter(option.value));
                }
                if (TextUtils.equals(option.value, mEtBottomInput.getText().toString().trim())) {
                    mEtBottomInput.setText(null);
                } else {
                    mEtBottomInput.setText(filter(option.value));
                }
            }
        });

        // This runs last, so it overrides any visibility set by hide_range_input: only the bottom
        // field shows.
        if(mConfig.show_edit_under_options){
            mEtInput.setVisibility(View.GONE);
            mEtBottomInput.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public JSONObject getArgs() {
        JSONObject args = new JSONObject();
        try {
            // The raw trimmed text is stored, not the filter() form. An empty field leaves the
            // object empty.
            String value  = mConfig.show_edit_under_options ? mEtBottomInput.getText().toString().trim() : mEtInput.getText().toString().trim();
            if (!TextUtils.isEmpty(value)) {
                args.put(mConfig.key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return args;
    }

    @Override
    public String getValueDesc() {
        String value = null;
        // This returns null when the active field is empty. For example, label "Level", symbol
        // ">=", text "10.0" in decimal mode and show_label_on_desc set give "Level>=10".
        String inputValue  = mConfig.show_edit_under_options ? mEtBottomInput.getText().toString().trim() : mEtInput.getText().toString().trim();
        if (!TextUtils.isEmpty(inputValue)) {
            inputValue = filter(inputValue);
            if (mConfig.show_label_on_desc) {
                value = String.format("%s%s%s", mConfig.label, mConfig.symbol, inputValue);
            } else if (mConfig.symbol != null) {
                value = String.format("%s%s", mConfig.symbol, inputValue);
            } else {
                value = String.format("%s", inputValue);
            }
        }
        return value;
    }

    @Override
    public boolean hasCheckedLabel() {
        // This checks the same field that getArgs reads.
        String inputValue  = mConfig.show_edit_under_options ? mEtBottomInput.getText().toString().trim() : mEtInput.getText().toString().trim();
        return !TextUtils.isEmpty(inputValue);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        initView();
        return mView;
    }

    @Override
    public void resetArgs() {
        // The fields are used directly, so initView must already have run. Clearing them fires the
        // watchers, and after that the grid is unchecked explicitly.
        mEtInput.setText(null);
        mEtInput.clearFocus();
        mEtBottomInput.setText(null);
        mEtBottomInput.clearFocus();
        mGbOptions.setCheckedOptions(new ArrayList<>(), false);
    }

    @Override
    public void setArgs(JSONObject args) {
        // 解析 args 并 resume
        if (JsonBundleUtils.isEmptyJson(args)) {
            return;
        }
        // optString yields an empty string for a missing key, which the check below catches.
        String value = args.optString(mConfig.key);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Both fields are filled, so the value shows in whichever field is active, and each
        // setText fires that field's watcher to update the grid.
        mEtInput.setText(filter(value));
        mEtBottomInput.setText(filter(value));
    }

    @Override
    protected SingleInputWithSelectCondition.Config createConfig(String config) {
        return JsonBundleUtils.fromJson(config, SingleInputWithSelectCondition.Config.class);
    }

    /**
     * This is populated from the config string by createConfig.
     */
    public static class Config extends BaseConfig {
        public List<GridButtonChecker.CheckOption> options;
        public int column;
        public boolean fill_layout;
        public int min;
        public int max;
        public String hint;
        public String symbol;
        public String key;
        public boolean show_label_on_left;
        public boolean show_label_on_desc;
        public String keyboard;//input_integer
        public boolean show_edit_under_options;
        public boolean hide_range_input; //隐藏范围输入框
    }

    /**
     * The class is an inner class rather than static so it can read mInputInteger, call filter and
     * update mGbOptions of the enclosing condition.
     */
    public class MaxValueTextWatcher extends SimpleTextWatcher {
        private double mMaxValue;
        private EditText mEditText;

        public MaxValueTextWatcher(EditText etInput, double maxValue) {
            mEditText = etInput;
            mMaxValue = maxValue;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString().trim();
            List<String> selectedValues = new ArrayList<>();
            // Clamping happens when max is positive, the text is not empty and it parses above
            // max. With max 100, typing "150" gives "100" in integer mode; in decimal mode
            // filter("100.0") also gives "100". The setText re-enters this method, where "100" no
            // longer exceeds max and takes the else branch.
            if (mMaxValue > 0 && !TextUtils.isEmpty(text) && exceedsMax(text)) {
                mEditText.setText(mInputInteger ? String.valueOf((int) mMaxValue) : filter(String.valueOf(mMaxValue)));
                // setText moves the cursor, so it is put back at the end of the text.
                mEditText.setSelection(mEditText.getText().length());
                selectedValues.add(mEditText.getText().toString().trim());
                // Both branches pass the field's current text to the grid as its selected value
                // and then notify value listeners.
                mGbOptions.setValues(selectedValues,false);
                notifyValueChanged();
            } else {
                selectedValues.add(mEditText.getText().toString().trim());
                mGbOptions.setValues(selectedValues,false);
                notifyValueChanged();
            }
        }

        /**
         * Text that cannot be parsed, such as ".", counts as not exceeding max and stays in the
         * field.
         */
        private boolean exceedsMax(String text) {
            try {
                return Double.parseDouble(text) > mMaxValue;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

}
