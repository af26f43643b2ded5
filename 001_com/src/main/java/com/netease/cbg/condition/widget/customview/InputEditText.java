/*
 * An EditText that keeps typed numbers inside a configured range and reports each text change to
 * an OnTextChangedListener. setConfig applies an InputConfig: it optionally switches to numeric
 * input, attaches a ValueRangeTextWatcher that clamps the text after each edit, and installs a
 * length filter. The watcher then forwards the resulting text to the listener, which is set either
 * through the two-argument constructor or through setOnTextChangedListener.
 */
package com.netease.cbg.condition.widget.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import com.netease.cbgbase.common.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class InputEditText extends AppCompatEditText {

    private OnTextChangedListener listener;

    private String currentValue = "";
    public static final String TAG = "InputEditText";

    /**
     * The only constructor that sets the listener; the others leave it null until
     * setOnTextChangedListener is called.
     */
    public InputEditText(Context context, OnTextChangedListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setConfig(InputConfig config) {
        if ("input_integer".equals(config.inputType)) {
            this.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Each call adds another watcher, so calling setConfig twice clamps against both ranges.
        addTextChangedListener(new ValueRangeTextWatcher(config.inputMinValue, config.inputMaxValue));

        // 输入框过滤器
        List<InputFilter> filters = new ArrayList<>();
        if (config.inputMaxLength > 0) {
            filters.add(new InputFilter.LengthFilter(config.inputMaxLength));
        }
        if (!filters.isEmpty()) {
            InputFilter[] finalFilters = new InputFilter[filters.size()];
            for (int i = 0; i < filters.size(); i++) {
                finalFilters[i] = filters.get(i);
            }
            // setFilters replaces any filters already on the view; when inputMaxLength is 0 or
            // negative, the existing filters are kept.
            this.setFilters(finalFilters);
        }
    }

    class ValueRangeFilter implements InputFilter {

        private int mMaxValue;
        private int mMinValue;

        ValueRangeFilter(int min, int max) {
            mMaxValue = max;
            mMinValue = min;
        }

        /**
         * Parses only the inserted characters (source), not the resulting text; a number outside
         * the range is replaced by the nearest bound, and returning null keeps the input as typed.
         * Non-numeric input throws, is logged, and is also kept.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Log.d(TAG, "SOURCE = " + source.toString()); // 录入的过程
            try {
                dest.toString();
                int value = Integer.valueOf(String.valueOf(source));
                if (value > mMaxValue) {
                    return String.valueOf(mMaxValue);
                }
                if (value < mMinValue) {
                    return String.valueOf(mMinValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.h(TAG, "非法字符传入整数过滤器");
            }
            return null;
        }
    }

    class ValueRangeTextWatcher implements TextWatcher {
        int mMaxValue, mMinValue;

        public ValueRangeTextWatcher(int min, int max) {
            mMaxValue = max;
            mMinValue = min;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clamping is skipped when min is not below max or the field is empty. Text too long
            // for a long but still all digits is treated as Long.MAX_VALUE, so it clamps to max;
            // other unparsable text such as "-" becomes min, which is not below min and so is left
            // alone.
            if (mMinValue < mMaxValue && editable.length() > 0) {
                long value;
                try {
                    value = Long.parseLong(editable.toString());
                } catch (NumberFormatException e) {
                    value = TextUtils.isDigitsOnly(editable) ? Long.MAX_VALUE : mMinValue;
                }
                // setText re-enters this method; the new text equals max, so the nested call
                // changes nothing further.
                if (value > mMaxValue) {
                    setText(String.valueOf(mMaxValue));
                    setSelection(String.valueOf(mMaxValue).length());
                }
                // A value under min is only raised when one more digit would exceed max; e.g. with
                // min 20 and max 100, "1" stays (10 is not above 100) so the user can keep typing,
                // but "15" becomes "20" because 150 > 100.
                if (value < mMinValue && value * 10 > mMaxValue) {
                    setText(String.valueOf(mMinValue));
                    setSelection(String.valueOf(mMinValue).length());
                }
            }
            if (listener != null && editable != null) {
                // Sends the current text, which is the clamped value when clamping happened.
                listener.onTextChanged(getText().toString());
            }
        }

    }

    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Settings read by setConfig: inputType "input_integer" selects numeric input, and an
     * inputMaxLength above 0 adds a length limit.
     */
    public static class InputConfig {
        public int inputMinValue;
        public int inputMaxValue;
        public int inputMaxLength;
        public int inputMinLength;
        public String inputType;
    }

    public interface OnTextChangedListener {
        public void onTextChanged(String content);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }
}
