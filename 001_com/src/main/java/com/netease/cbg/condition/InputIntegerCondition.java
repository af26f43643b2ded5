/*
 * Provides a numeric text field filter condition that is set up from JSON. The constructor parses
 * the JSON into Config, and onCreateView builds the label, the optional sub-label and the
 * EditText. A text watcher copies each edit into mEditString and calls notifyValueChanged.
 * mEditString is the shared state: checkArgs, getArgs and getValueDesc read it, and setArgs and
 * resetArgs write it and also push it into the EditText once the view exists. When value_multiply
 * is set, the field shows the value divided by it, and the argument sent under Config.key is the
 * typed number multiplied by it.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputIntegerCondition extends BaseCondition {
    /**
     * Optional initial arguments; getDefaultText reads an int under the config key from here
     * before it falls back to default_value.
     */
    private Bundle mInitArgs;
    private Config mConfig;
    private TextView mTxtLabel;
    private TextView mTxtInputLabel;
    private TextView mTvSubLabel;
    private EditText mEditTextInput;
    /**
     * Raw text of the field as last recorded by the watcher, setArgs or resetArgs; empty or null
     * means no argument is produced.
     */
    private String mEditString;

    public InputIntegerCondition(ConditionFactory conditionFactory, Context context,
                                 JSONObject jsonArgs, Bundle initArgs) {
        super(conditionFactory, context, jsonArgs);
        mInitArgs = initArgs;
        mConfig = JsonBundleUtils.fromJson(jsonArgs.toString(), Config.class);
    }

    /**
     * Converts displayed text to the sent value, so "25" with value_multiply 100 gives 2500.
     * Integer.parseInt throws NumberFormatException on text that is not an int, and checkArgs
     * reports such text with a toast.
     */
    private int getArgValue(String input) {
        int value = Integer.parseInt(input);
        if (mConfig.value_multiply != null) {
            return value * mConfig.value_multiply;
        }
        return value;
    }

    /**
     * Picks the initial field text. An int in mInitArgs under key wins and is converted back to
     * display units; otherwise default_value is shown unscaled; otherwise the text is empty.
     */
    private String getDefaultText(String key) {
        if (mInitArgs != null && mInitArgs.containsKey(key)) {
            return getTextByArgValue(mInitArgs.getInt(key));
        }
        if (mConfig.default_value != null) {
            return String.valueOf(mConfig.default_value);
        }
        return "";
    }

    /**
     * Inverse of getArgValue using integer division, so 2500 with multiply 100 shows "25", and
     * 2550 also shows "25".
     */
    private String getTextByArgValue(int value) {
        if (mConfig.value_multiply != null) {
            return String.valueOf(value / mConfig.value_multiply);
        }
        return String.valueOf(value);
    }

    @Override
    public boolean checkArgs() {
        // Empty input is valid and simply produces no argument.
        if (TextUtils.isEmpty(mEditString)) {
            return true;
        }
        int value;
        try {
            value = Integer.parseInt(mEditString);
        } catch (NumberFormatException e) {
            // Text that Integer.parseInt cannot read, such as a number beyond int range, is
            // reported as out of range.
            showToast("超出范围");
            return false;
        }
        // Detects int overflow of the scaled value by comparing the int product with the long
        // product. For example, 300000000 with multiply 10 gives 3000000000 as a long but a
        // wrapped negative int, so the check fails.
        if (mConfig.value_multiply != null
                && (long) value * mConfig.value_multiply != value * mConfig.value_multiply) {
            showToast("超出范围");
            return false;
        }
        // min and max bound the displayed number, before any multiplication.
        if (mConfig.min != null && value < mConfig.min) {
            showToast("不能小于" + mConfig.min);
            return false;
        }
        if (mConfig.max != null && value > mConfig.max) {
            showToast("不能大于" + mConfig.max);
            return false;
        }
        return true;
    }

    @Override
    public List<String> getArgKeys() {
        List<String> argKeys = new ArrayList<>();
        argKeys.add(mConfig.key);
        return argKeys;
    }

    @Override
    public JSONObject getArgs() {
        JSONObject targetJson = new JSONObject();
        try {
            // Nothing is put for empty text, so getArgs then returns an empty object rather than
            // null.
            if (!TextUtils.isEmpty(mEditString)) {
                targetJson.put(mConfig.key, getArgValue(mEditString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetJson;
    }

    @Override
    public String getValueDesc() {
        // With no input, a description exists only when force_min_value is set. It is built from
        // label, the optional parenthesised sub_label, range_label and min; for example, label
        // "Level", range_label "≥" and min 60 give "Level≥60".
        if (TextUtils.isEmpty(mEditString)) {
            if (mConfig.hide_sub_label_preview) {
                return mConfig.force_min_value ? String.format("%s%s%s", mConfig.label, mConfig.range_label,
                        String.valueOf(mConfig.min)) : null;
            }
            String subLabel = !TextUtils.isEmpty(mConfig.sub_label) ?
                    "(" + mConfig.sub_label + ")" : "";
            String labelValue = mConfig.force_min_value ? String.format("%s%s%s%s", mConfig.label, subLabel,
                    mConfig.range_label, String.valueOf(mConfig.min)) : null;
            return labelValue;
        } else {
            // With input, the typed text appears as entered and is not scaled by value_multiply.
            if (mConfig.hide_sub_label_preview) {
                return String.format("%s%s%s", mConfig.label, mConfig.range_label, mEditString);
            } else {
                String subLabel = !TextUtils.isEmpty(mConfig.sub_label) ?
                        "(" + mConfig.sub_label + ")" : "";
                return String.format("%s%s%s%s", mConfig.label, subLabel, mConfig.range_label, mEditString);
            }
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.con_condition_input, parent,
                false);
        mTxtLabel = view.findViewById(R.id.txt_label);
        mTvSubLabel = view.findViewById(R.id.txt_sub_label);
        mEditTextInput = view.findViewById(R.id.edit_text_input);
        // The keyboard value "input_float" enables signed number input; any other keyboard value
        // allows unsigned digits only.
        if (TextUtils.equals(mConfig.keyboard, "input_float")) {
            mEditTextInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            mEditTextInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        mTxtInputLabel = view.findViewById(R.id.txt_input_label);
        mTxtLabel.setText(mConfig.label);
        if (!TextUtils.isEmpty(mConfig.range_label)) {
            mTxtInputLabel.setText(mConfig.range_label);
        }
        // long_input widens the field to 120dp.
        if (mConfig.long_input) {
            ViewGroup.LayoutParams lp = mEditTextInput.getLayoutParams();
            lp.width = DisplayUtil.dpToPx(mContext, 120.0F);
            mEditTextInput.setLayoutParams(lp);
        }
        if (TextUtils.isEmpty(mConfig.sub_label)) {
            mTvSubLabel.setVisibility(View.GONE);
        } else {
            mTvSubLabel.setText(mConfig.sub_label);
            mTvSubLabel.setVisibility(View.VISIBLE);
        }
        if (mConfig.label_width > 0) {
            mTxtLabel.setWidth(DisplayUtil.dpToPx(mContext, mConfig.label_width));
        }
        // Set before the watcher is attached, so this default text does not reach mEditString or
        // notifyValueChanged here.
        mEditTextInput.setText(getDefaultText(mConfig.key));
        mEditTextInput.setHint(mConfig.hint);
        mEditTextInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String string = s.toString();
                    // For the "integer" keyboard, one leading zero is dropped, so "05" becomes
                    // "5". Editing s inside afterTextChanged re-runs this watcher, so "005" is
                    // stripped over successive passes.
                    if (!TextUtils.isEmpty(string) && TextUtils.equals(mConfig.keyboard, "integer")) {
                        if (string.length() > 1 && string.startsWith("0")) {
                            s.replace(0, 1, "");
                        }

                    }
                    if (!TextUtils.isEmpty(mEditTextInput.getText())) {
                        // Clamping applies only when max is positive or min is negative: a value
                        // above max is replaced by max, and a value below min by min. The
                        // replacing setText re-enters the watcher, which records the clamped text,
                        // so the outer call returns without recording anything.
                        double value = Double.parseDouble(mEditTextInput.getText().toString());
                        if (mConfig.max != null && value > mConfig.max &&
                                mConfig.max > 0) {
                            mEditTextInput.setText(String.valueOf(mConfig.max));
                            mEditTextInput.setSelection(mEditTextInput.getText().length());
                            return;
                        }
                        if (mConfig.min != null && value < mConfig.min &&
                                mConfig.min < 0) {
                            mEditTextInput.setText(String.valueOf(mConfig.min));
                            mEditTextInput.setSelection(mEditTextInput.getText().length());
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, such as a lone "-", are ignored, and the raw text is still
                    // recorded below.
                    e.printStackTrace();

                }
                mEditString = s.toString();
                notifyValueChanged();

            }

        });
        // Restores text set by setArgs before the view existed. The watcher is attached by now, so
        // this also records the text and notifies listeners.
        if (!TextUtils.isEmpty(mEditString)) {
            mEditTextInput.setText(mEditString);
        }
        return view;
    }

    @Override
    public void resetArgs() {
        // Cleared first so the value is empty even without a view; the setText that follows
        // re-fires the watcher with empty text.
        mEditString = "";
        if (checkViewCreated()) {
            mEditTextInput.setText("");
            mEditTextInput.clearFocus();
        }

    }

    @Override
    public void setArgs(JSONObject argsObj) {
        if (argsObj == null) {
            return;
        }
        if (argsObj.has(mConfig.key)) {
            // Stored argument values are in sent units, so they are divided back for display;
            // optInt yields 0 for a value that is not a number.
            mEditString = getTextByArgValue(argsObj.optInt(mConfig.key));
            if (checkViewCreated()) {
                mEditTextInput.setText(mEditString);
            }

        }
    }

    @Override
    public String getLabel() {
        return mConfig.label;
    }

    /**
     * Fields are filled from the condition JSON by JsonBundleUtils.fromJson. range_label defaults
     * to "≥" and sits between label and value in descriptions.
     */
    public static class Config extends BaseConfig {
        private String key;
        private Integer min;
        private Integer max;
        private Integer default_value;
        private boolean long_input;
        private int label_width;
        private String range_label = "≥";
        private String sub_label;
        private boolean hide_sub_label_preview;
        private boolean force_min_value;
        private Integer value_multiply;
        private String hint;
        private String keyboard;
        private boolean auto_fix;
    }
}
