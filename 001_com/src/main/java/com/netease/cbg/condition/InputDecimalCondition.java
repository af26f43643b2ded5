/*
 * Edits one decimal number for a single argument key, clamping typed text to the configured bounds
 * and precision and converting the number on its way out and in. afterTextChanged rewrites
 * out-of-range or over-precise text and records mEditString only for text it leaves in place.
 * checkArgs validates the stored string again and shows toasts. getArgs scales the string by
 * value_multiply into an int or a double, and setArgs divides an incoming value back into text.
 * mEditString outlives the view and is written into the field when the view is built or args are
 * set.
 */
package com.netease.cbg.condition;

import android.content.Context;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InputDecimalCondition extends BaseCondition {
    private Config mConfig;
    private EditText mEditTextInput;
    private TextView mTxtLabel;
    private TextView mTxtInputLabel;
    private String mEditString;

    public InputDecimalCondition(ConditionFactory factory, Context context, JSONObject jsonConfig) {
        super(factory, context, jsonConfig);
        mConfig = JsonBundleUtils.fromJson(jsonConfig.toString(), Config.class);
    }

    /**
     * The default is printed as a Double, so 5 shows as "5.0". Without a default the field starts
     * empty.
     */
    private String getDefaultText(String key) {
        if (mConfig.default_value != null) {
            return String.valueOf(mConfig.default_value);
        } else {
            return "";
        }
    }

    /**
     * Plain double multiplication, for example "1.5" with value_multiply 100 gives 150.0. A parse
     * failure propagates to the catch in getArgs.
     */
    private Double getDoubleValue(String editString) {
        double doubleValue = Double.parseDouble(editString);
        if (mConfig.value_multiply != null) {
            doubleValue *= mConfig.value_multiply;
        }
        return doubleValue;
    }

    /**
     * The result truncates toward zero after scaling. "1.239" with value_multiply 100 gives 123, and
     * scaling is done in decimal, so "0.29" gives 29.
     */
    private int getIntValue(String editString) {
        double doubleValue = Double.parseDouble(editString);
        if (mConfig.value_multiply != null) {
            return (int) BigDecimal.valueOf(doubleValue).multiply(BigDecimal.valueOf(mConfig.value_multiply)).doubleValue();
        }
        return (int) doubleValue;
    }

    /**
     * Reverses the int scaling: 123 with value_multiply 100 gives "1.23", and 100 gives "1.0".
     * Without a multiplier the int is printed unchanged.
     */
    private String getTextByArgValue(int value) {
        if (mConfig.value_multiply != null) {
            return String.valueOf(Double.valueOf(value * 1.0 / mConfig.value_multiply));
        }
        return String.valueOf(value);
    }

    @Override
    public boolean checkArgs() {
        try {
            // An empty field is valid because getArgs then sends no key.
            if (TextUtils.isEmpty(mEditString)) {
                return true;
            }
            // Counts the digits after the first dot: "1.234" with digits_num 2 has three and
            // fails. A leading dot at index 0 is not counted.
            if (mConfig.digits_num != null) {
                int indexOf = mEditString.indexOf(".");
                if (indexOf > 0 && (mEditString.length() - indexOf - 1) > mConfig.digits_num) {
                    showToast("小数点位数不能大于" + mConfig.digits_num);
                    return false;
                }
            }
            double editFloat = Double.parseDouble(mEditString);
            if (mConfig.min != null && editFloat < mConfig.min) {
                showToast("不能小于" + mConfig.min);
                return false;
            }

            if (mConfig.max != null && editFloat > mConfig.max) {
                showToast("不能大于" + mConfig.max);
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public List<String> getArgKeys() {
        List<String> array = new ArrayList<>();
        array.add(mConfig.key);
        return array;
    }

    @Override
    public JSONObject getArgs() {
        JSONObject ret = new JSONObject();

        try {
            // An empty field leaves the key out; a swallowed parse failure also leaves it out.
            if (!TextUtils.isEmpty(mEditString)) {
                if (mConfig.is_convert_int) {
                    ret.put(mConfig.key, getIntValue(mEditString));
                } else {
                    ret.put(mConfig.key, getDoubleValue(mEditString));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public String getValueDesc() {
        String result = null;
        if (TextUtils.isEmpty(mEditString)) {
            // A whole-number min prints without a fraction: 10.0 shows as "10", while 2.5 stays
            // "2.5".
            String minStr = mConfig.min == null ? null
                    : (mConfig.min == mConfig.min.intValue()) ? String.valueOf(mConfig.min.intValue()) : String.valueOf(mConfig.min);
            //如果强制min则显示最小值
            if (mConfig.force_min_value && minStr != null) {
                // With force_min_value set, an empty field still describes the minimum, as label +
                // range_label + min.
                result = String.format("%s%s%s", mConfig.label, mConfig.range_label, minStr);
            }
        } else {
            result = String.format("%s%s%s", mConfig.label, mConfig.range_label, mEditString);
        }

        return result;
    }

    @Override
    public List<String> getValueDescList() {

        // Unlike getValueDesc, an empty field gives null here even when force_min_value is set.
        if (TextUtils.isEmpty(mEditString)) {
            return null;
        }

        List<String> list = new ArrayList<>();
        list.add(String.format("%s%s%s", mConfig.label, mConfig.range_label, mEditString));

        return list;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.con_condition_input, null);
        mTxtLabel = (TextView) rootView.findViewById(R.id.txt_label);
        rootView.findViewById(R.id.txt_sub_label).setVisibility(View.GONE);
        mEditTextInput = (EditText) rootView.findViewById(R.id.edit_text_input);
        mEditTextInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mTxtInputLabel = (TextView) rootView.findViewById(R.id.txt_input_label);
        mTxtLabel.setText(mConfig.label);
        if (!TextUtils.isEmpty(mConfig.range_label)) {
            mTxtInputLabel.setText(mConfig.range_label);
        }
        if (mConfig.long_input) {
            ViewGroup.LayoutParams lp = mEditTextInput.getLayoutParams();
            lp.width = DisplayUtil.dp2pxLength(mContext, 120.0F);
            mEditTextInput.setLayoutParams(lp);
        }
        // The default text is set before the watcher is attached, so it neither fills mEditString
        // nor notifies.
        mEditTextInput.setText(getDefaultText(mConfig.key));
        mEditTextInput.setHint(mConfig.hint);
        mEditTextInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String editString = mEditTextInput.getText().toString().trim();
                    // Empty or partial text such as "-" throws here and falls through to be
                    // recorded as typed. Each setText in the clamps below re-enters this method
                    // with the replaced text, and that call records it.
                    double editFloat = Double.parseDouble(editString);

                    // The max clamp applies only when max is positive and writes the whole-number
                    // part: max 99.5 with input 120 gives "99". Input below min is raised to min
                    // rounded up, so min 2.5 turns "1" into "3".
                    if (mConfig.max != null && mConfig.max > 0 && !TextUtils.isEmpty(editString) && editFloat > mConfig.max) {
                        mEditTextInput.setText(String.valueOf(mConfig.max.intValue()));
                        mEditTextInput.setSelection(mEditTextInput.getText().length());
                        return;
                    }

                    if (mConfig.min != null && editFloat < mConfig.min) {
                        mEditTextInput.setText(String.valueOf((int) Math.ceil(mConfig.min)));
                        mEditTextInput.setSelection(mEditTextInput.getText().length());
                        return;
                    }

                    if (mConfig.digits_num != null) {
                        int indexOf = editString.indexOf(".");
                        if (indexOf > 0 && (editString.length() - indexOf - 1) > mConfig.digits_num) {
                            // Truncates rather than rounds: "3.14159" with digits_num 2 becomes
                            // "3.14".
                            mEditTextInput.setText(editString.substring(0, indexOf + mConfig.digits_num + 1));
                            mEditTextInput.setSelection(mEditTextInput.getText().length());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stores the untrimmed text, while the checks above used the trimmed copy.
                mEditString = editable.toString();
                notifyValueChanged();
            }
        });
        // Restores text kept from setArgs or from an earlier view; the watcher is already
        // attached, so this also notifies.
        if (!TextUtils.isEmpty(mEditString)) {
            mEditTextInput.setText(mEditString);
        }
        return rootView;
    }

    @Override
    public void resetArgs() {
        // Does not notify by itself. When the view exists, setText("") passes through the watcher,
        // which records the empty text and notifies.
        mEditString = "";
        if (checkViewCreated()) {
            mEditTextInput.setText("");
            mEditTextInput.clearFocus();
        }
    }

    @Override
    public void setArgs(JSONObject arg) {
        if (arg == null) {
            return;
        }
        // A key that is present is read as an int or a double according to is_convert_int; an
        // absent key leaves the field as it is.
        if (arg.has(mConfig.key)) {
            if (mConfig.is_convert_int) {
                mEditString = getTextByArgValue(arg.optInt(mConfig.key));
            } else {
                // optDouble yields NaN for a value it cannot read, which turns into empty text.
                mEditString = getTextByArgValue(Double.valueOf(arg.optDouble(mConfig.key)));
            }
            if (checkViewCreated()) {
                mEditTextInput.setText(mEditString);
            }
        }
    }

    /**
     * Divides by value_multiply and drops a zero fraction: 150.0 with multiplier 100 gives "1.5",
     * and 200.0 gives "2".
     */
    private String getTextByArgValue(Double value) {
        if (value.isNaN()) {
            return "";
        }
        if (mConfig.value_multiply != null) {
            value /= mConfig.value_multiply;
        }
        if (value == value.intValue()) {
            return String.valueOf(value.intValue());
        }
        return String.valueOf(value);
    }

    @Override
    public String getLabel() {
        return mConfig.label;
    }

    protected static class Config extends BaseConfig {
        private String key;
        private Double min;//最小值是min[下限]
        private Double max;//最大值是max[上限]，此字段会修改输入框的显示值
        private boolean force_min_value;
        private Double default_value;
        /**
         * Scale applied to the number sent as the argument and divided back out when args are
         * read.
         */
        private Integer value_multiply;
        private String hint;//[提示语]
        private Integer digits_num;//可以输入小数点后几位
        /**
         * When true, the scaled value is truncated to an int on output and read with optInt on
         * input.
         */
        private boolean is_convert_int = false;
        private boolean long_input;
        private String range_label = "≥";
    }
}
