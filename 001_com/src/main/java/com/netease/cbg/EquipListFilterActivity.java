/*
 * Builds a filter form from JSON configuration and returns the chosen filter values to the caller.
 * onCreate reads the kind id and the previous filter Bundle from the intent. initConditions then
 * walks the config groups for that kind, and createCondition turns each entry into a Condition
 * that parses its own config, inflates its own view and prefills it from the previous Bundle or a
 * config default. All conditions sit in mFilterConditions in screen order. Submit validates them
 * in that order and stops at the first failure, then merges their Bundles into the "filter_args"
 * result and finishes; reset clears each condition's input.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.util.ViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipListFilterActivity extends CommonActivityBase {

    /**
     * Parent for every condition view; initConditions adds group dividers and separator lines
     * between them.
     */
    private ViewGroup mLayoutContainer;
    private ProductFactory mProductFactory;

    /**
     * Values of each config entry's "type" field that createCondition compares against; an entry
     * with any other type is dropped from the form.
     */
    private interface Constants {
        String RANGE_INPUT = "range_input";
        String RANGE_SLIDER = "range_slider";
        String INPUT_INTEGER = "input_integer";
        String INPUT_DECIMAL = "input_decimal";
        String SINGLE_SELECTION = "single_selection";
        String INPUT_STRING = "input_string";
    }

    /**
     * Read from the "kindid" extra, 0 when absent; selects which config groups are shown.
     */
    private int mKindId;
    /**
     * Filled once by initConditions in display order; submit and reset iterate it in that same
     * order.
     */
    private ArrayList<Condition> mFilterConditions = new ArrayList<>();
    /**
     * Previous result Bundle from the "last_filter_args" extra, possibly null; each condition
     * reads its own keys from it to prefill its input.
     */
    private Bundle mLastFilterArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKindId = getIntent().getIntExtra("kindid", 0);
        mLastFilterArgs = getIntent().getBundleExtra("last_filter_args");
        setContentView(R.layout.activity_equip_list_filter);
        mLayoutContainer = (ViewGroup) findViewById(R.id.layout_con);
        // Used both for the title bar's product setting and for the condition config lookup in
        // initConditions.
        mProductFactory = ProductFactory.getCurrent();
        getCustomBar().Config
                .setTitle("筛选")
                .setShowBackButton(true)
                .setProduct(mProductFactory.getIdentifier());

        // A JSONException here (a malformed group or entry, or an entry without "type") returns
        // before initButton, so neither button gets a click listener; conditions built before the
        // failure stay on screen.
        try {
            initConditions();
        } catch (JSONException e) {
            ViewUtils.showToast(this, "获取筛选配置错误");
            return;
        }
        initButton();
    }

    private void initConditions() throws JSONException {
        // Expects an array of groups, each itself an array of condition objects; a null result
        // leaves the form empty.
        JSONArray groups = mProductFactory.getConditionsByKind().get(mKindId);
        if (groups != null) {
            for(int i = 0; i < groups.length(); ++i) {
                // A divider goes before every group except the first, so N groups get N-1
                // dividers; it is added even if the group yields no conditions.
                if (i > 0) // 分割栏
                    mLayoutContainer.addView(getLayoutInflater().inflate(R.layout.condition_group_divider, mLayoutContainer, false));
                JSONArray group = groups.getJSONArray(i);
                for (int j = 0; j < group.length(); ++j) {
                    // Unknown types come back null and get neither a view nor a separator line.
                    Condition c = createCondition(group.getJSONObject(j));
                    if (c != null) {
                        if (j > 0) // 每条筛选之间的分隔线
                            mLayoutContainer.addView(getLayoutInflater().inflate(R.layout.condition_line, mLayoutContainer, false));
                        // Adding to the list and to the layout together keeps list order equal to
                        // screen order.
                        mFilterConditions.add(c);
                        mLayoutContainer.addView(c.getView());
                    }
                }
            }
        }
    }

    private void initButton() {
        Button btnSubmit = (Button)findViewById(R.id.btn_submit);
        Button btnReset = (Button)findViewById(R.id.btn_reset);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read only after every condition passes; getArgs parses field text
                // without catching format errors, so this order matters.
                if (checkArgs()) {
                    Intent intent = new Intent();
                    // The caller gets one flat Bundle keyed by each condition's config key, with
                    // _min/_max suffixes for range rows.
                    intent.putExtra("filter_args", getArgs());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears inputs on screen; nothing is returned to the caller until
                // submit.
                resetArgs();
            }
        });
    }

    /**
     * Later conditions overwrite earlier ones when keys collide, because putAll replaces existing
     * keys. Conditions that emit nothing, such as empty inputs or the spinner placeholder, leave
     * their keys absent.
     */
    private Bundle getArgs() {
        Bundle args = new Bundle();
        for (int i = 0; i < mFilterConditions.size(); ++i) {
            args.putAll(mFilterConditions.get(i).getArgs());
        }
        return args;
    }

    /**
     * Stops at the first failing condition, so at most one toast is shown per submit; an empty
     * list passes.
     */
    private boolean checkArgs() {
        for (int i = 0; i < mFilterConditions.size(); ++i) {
            if (!mFilterConditions.get(i).checkArgs())
                return false;
        }
        return true;
    }

    /**
     * Each subclass decides what cleared means: text fields become empty, the slider spans its
     * full range, and the spinner returns to position 0.
     */
    private void resetArgs() {
        for (int i = 0; i < mFilterConditions.size(); ++i) {
            mFilterConditions.get(i).resetArgs();
        }
    }

    /**
     * Contract for one form row: getView supplies the row, checkArgs may show a toast and return
     * false, and getArgs returns only this row's keys. The default checkArgs accepts everything,
     * which the slider and spinner rows rely on.
     */
    private abstract class Condition {
        public abstract View getView();
        public abstract Bundle getArgs();
        public abstract void resetArgs();
        public boolean checkArgs() {return true;}
    }

    /**
     * Each subclass gets the entry re-serialised to a string so Gson can map it onto its own
     * nested Config class. A missing "type" throws JSONException up to onCreate; an unknown type
     * returns null.
     */
    private Condition createCondition(JSONObject jsonConfig) throws JSONException{
        String conditionType = jsonConfig.getString("type");
        if (Constants.RANGE_INPUT.equals(conditionType)) {
            return new RangeInputCondition(jsonConfig.toString(), mLastFilterArgs);
        } else if (Constants.RANGE_SLIDER.equals(conditionType)) {
            return new RangeBarCondition(jsonConfig.toString(), mLastFilterArgs);
        } else if (Constants.INPUT_INTEGER.equals(conditionType)) {
            return new InputIntegerCondition(jsonConfig.toString(), mLastFilterArgs);
        } else if (Constants.INPUT_DECIMAL.equals(conditionType)) {
            return new InputDecimalCondition(jsonConfig.toString(), mLastFilterArgs);
        } else if (Constants.SINGLE_SELECTION.equals(conditionType)) {
            return new SingleSelectCondition(jsonConfig.toString(), mLastFilterArgs);
        } else if (Constants.INPUT_STRING.equals(conditionType)) {
            return new InputStringCondition(jsonConfig.toString(), mLastFilterArgs);
        } else
            return null;
    }

    /**
     * Two text fields for a lower and an upper bound, emitted as key_min and key_max; either may
     * be left empty and is then omitted.
     */
    private class RangeInputCondition extends Condition {
        private View mView;
        private Config mConfig;
        private TextView mTxtTitle;
        private EditText mEditMin;
        private EditText mEditMax;
        private Bundle mInitArgs;

        public RangeInputCondition(String config, Bundle initArgs) {
            mInitArgs = initArgs;
            mConfig = GsonFactory.getGson().fromJson(config, Config.class);
            // Inflated without a parent; initConditions attaches it to the container.
            mView = getLayoutInflater().inflate(R.layout.condition_range_input, null);
            mTxtTitle = (TextView)mView.findViewById(R.id.txt_title);
            mEditMin = (EditText)mView.findViewById(R.id.edit_min);
            mEditMax = (EditText)mView.findViewById(R.id.edit_max);
            initView();
        }

        @Override
        public View getView() {
            return mView;
        }

        /**
         * Example: key "price", multiplier 100, is_convert_int true, min "1.5" and max empty gives
         * price_min = 150 and no price_max.
         */
        @Override
        public Bundle getArgs() {
            Bundle b = new Bundle();
            String minText = mEditMin.getText().toString();
            if (minText != null && !"".equals(minText)) {
                if (mConfig.is_convert_int)
                    b.putInt(mConfig.key + "_min", getIntValue(minText));
                else
                    b.putDouble(mConfig.key + "_min", getDoubleValue(minText));
            }
            String maxText = mEditMax.getText().toString();
            if (maxText != null && !"".equals(maxText)) {
                if (mConfig.is_convert_int)
                    b.putInt(mConfig.key + "_max", getIntValue(maxText));
                else
                    b.putDouble(mConfig.key + "_max", getDoubleValue(maxText));
            }
            return b;
        }

        @Override
        public boolean checkArgs() {
            // Bounds start null so an empty side skips the min/max comparison below.
            Double min_value = null;
            Double max_value = null;
            String minText = mEditMin.getText().toString();
            if (minText != null && !"".equals(minText)) {
                // Each side is checked against digit and config limits before the cross-check, so
                // the first problem found is the one reported.
                if (!checkInputValue(minText))
                    return false;
                min_value = Double.parseDouble(minText);
            }
            String maxText = mEditMax.getText().toString();
            if (maxText != null && !"".equals(maxText)) {
                if (!checkInputValue(maxText))
                    return false;
                max_value = Double.parseDouble(maxText);
            }
            // Compared on the typed values, before any multiplier; equal bounds pass.
            if (min_value != null && max_value != null && min_value > max_value) {
                ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "最小值不能大于最大值");
                return false;
            }
            return true;
        }

        /**
         * Digit count is measured on the raw text: with digits_num 2, "3.145" has its dot at index
         * 1, giving 5-1-1 = 3 decimals, and is rejected. Range limits compare the typed value, not
         * the scaled one, and both limits are inclusive.
         */
        private boolean checkInputValue(String txt) {
            if (mConfig.digits_num != null) {
                int posDot = txt.indexOf(".");
                if (posDot > 0 && txt.length() - posDot - 1 > mConfig.digits_num) {
                    ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "的小数点位数不能大于" + String.valueOf(mConfig.digits_num));
                    return false;
                }
            }
            Double value = Double.parseDouble(txt);
            if (mConfig.min_value != null && value < mConfig.min_value) {
                ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "不能小于" +  String.valueOf(mConfig.min_value));
                return false;
            } else if (mConfig.max_value != null && value > mConfig.max_value) {
                ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "不能大于" +  String.valueOf(mConfig.max_value));
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void resetArgs() {
            // Clears to empty so getArgs omits both keys; the config default is not restored.
            mEditMin.setText("");
            mEditMax.setText("");
        }

        private int getIntValue(String text) {
            // The input is scaled exactly and then truncated toward zero. With multiplier 100, "0.29"
            // gives 29. Without a multiplier, "12.7" gives 12.
            Double dv = Double.parseDouble(text);
            if (mConfig.value_multiplier != null)
                return BigDecimal.valueOf(dv).multiply(BigDecimal.valueOf(mConfig.value_multiplier)).intValue();
            else
                return dv.intValue();
        }

        /**
         * Scales with plain double arithmetic, so the result may carry binary rounding error;
         * without a multiplier the typed value is returned unchanged. Example: "2.5" with
         * multiplier 10 gives 25.0.
         */
        private Double getDoubleValue(String text) {
            Double value = 0.0;
            Double dv = Double.parseDouble(text);
            if (mConfig.value_multiplier != null)
                value = dv*mConfig.value_multiplier;
            else
                value = dv;
            return value;
        }

        /**
         * Reverses getIntValue for prefill: a stored 150 with multiplier 100 becomes "1.5"; with
         * no multiplier it stays "150".
         */
        private String getTextByArgValue(int value) {
            String text;
            if (mConfig.value_multiplier != null) {
                Double dv = (1.0*value)/mConfig.value_multiplier;
                text = String.valueOf(dv);
            } else {
                text = String.valueOf(value);
            }
            return text;
        }

        /**
         * Double counterpart for prefill: a stored 150.0 with multiplier 100 becomes "1.5";
         * without a multiplier String.valueOf gives "150.0".
         */
        private String getTextByArgValue(Double value) {
            String text;
            if (mConfig.value_multiplier != null) {
                Double dv = value/mConfig.value_multiplier;
                text = String.valueOf(dv);
            } else {
                text = String.valueOf(value);
            }
            return text;
        }

        /**
         * Prior args win over default_value. The arg is read as int or double to match how getArgs
         * stored it under the same is_convert_int. default_value is shown unscaled and in Double
         * form, so 10 becomes "10.0".
         */
        private String getDefaultText(String key) {
            if (mInitArgs != null && mInitArgs.containsKey(key)) {
                if (mConfig.is_convert_int)
                    return getTextByArgValue(mInitArgs.getInt(key));
                else
                    return getTextByArgValue(mInitArgs.getDouble(key));
            } else if (mConfig.default_value != null) {
                return String.valueOf(mConfig.default_value);
            }else {
                return "";
            }
        }

        private void initView() {
            mTxtTitle.setText(mConfig.label);
            // With no prior args, both fields get the same default_value.
            mEditMin.setText(getDefaultText(mConfig.key + "_min"));
            mEditMax.setText(getDefaultText(mConfig.key + "_max"));
        }

        /**
         * Field names match the JSON keys Gson reads; boxed fields stay null when their key is
         * absent, which turns off the related scaling or check.
         */
        private class Config {
            private String key;
            private String label;
            private Integer value_multiplier;
            private boolean is_convert_int = false;
            private Integer digits_num;
            private Double min_value;
            private Double max_value;
            private Double default_value;
        }
    }

    /**
     * A tick slider over a fixed list of values. The two thumb indices map to entries of values,
     * and both bounds are always emitted, even when the full range is selected.
     */
    private class RangeBarCondition extends Condition {

        private View mView;
        private Config mConfig;
        private Bundle mInitArgs;
        private TextView mTxtTitle;
        private RangeBar mRangeBar;
        private TextView mTxtLeftCursor;
        private TextView mTxtRightCursor;
        private TextView mTxtStartTick;
        private TextView mTxtEndTick;

        public RangeBarCondition(String config, Bundle initArgs) {
            mInitArgs = initArgs;
            mConfig = GsonFactory.getGson().fromJson(config, Config.class);
            mView = getLayoutInflater().inflate(R.layout.condition_range_bar, null);
            mTxtTitle = (TextView)mView.findViewById(R.id.txt_title);
            mRangeBar = (RangeBar)mView.findViewById(R.id.rangebar);
            mTxtLeftCursor = (TextView)mView.findViewById(R.id.txt_left_cursor);
            mTxtRightCursor = (TextView)mView.findViewById(R.id.txt_right_cursor);
            mTxtStartTick = (TextView)mView.findViewById(R.id.txt_start_tick);
            mTxtEndTick = (TextView)mView.findViewById(R.id.txt_end_tick);
            initView();
        }

        @Override
        public Bundle getArgs() {
            Bundle b = new Bundle();
            // Emits raw entries from values with no multiplier; untouched thumbs give values[0]
            // and the last value.
            b.putInt(mConfig.key + "_min", getValueByIndex(mRangeBar.getLeftIndex()));
            b.putInt(mConfig.key + "_max", getValueByIndex(mRangeBar.getRightIndex()));
            return b;
        }

        @Override
        public void resetArgs() {
            // Moves the thumbs to the two ends, the widest range.
            mRangeBar.setThumbIndices(0, mConfig.values.length-1);
        }

        @Override
        public View getView() {
            return mView;
        }

        private void initView() {
            mTxtTitle.setText(mConfig.label);
            // One tick per value, so thumb indices run from 0 to values.length-1 and index
            // directly into values and labels; labels must be at least as long as values.
            mRangeBar.setTickCount(mConfig.values.length);
            // The end labels show the first and last entries of labels and stay fixed whatever the
            // thumb positions are.
            mTxtStartTick.setText(mConfig.labels[0]);
            mTxtEndTick.setText(mConfig.labels[mConfig.labels.length-1]);
            mRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                @Override
                public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                    mTxtLeftCursor.setText(getTickByIndex(leftThumbIndex));
                    mTxtRightCursor.setText(getTickByIndex(rightThumbIndex));

                    // Each cursor label is moved to sit over its thumb within the bar's width.
                    int width = rangeBar.getWidth();
                    int barMargin = rangeBar.getResources().getDrawable(com.edmodo.rangebar.R.drawable.seek_thumb_normal).getIntrinsicWidth() / 2; // the bar keeps half a thumb free at each end

                    FrameLayout.LayoutParams paramsLeft = (FrameLayout.LayoutParams) mTxtLeftCursor
                            .getLayoutParams();
                    paramsLeft.leftMargin = getLeftMargin(width, barMargin, leftThumbIndex, mTxtLeftCursor);

                    FrameLayout.LayoutParams paramsRight = (FrameLayout.LayoutParams) mTxtRightCursor
                            .getLayoutParams();
                    paramsRight.leftMargin = getLeftMargin(width, barMargin, rightThumbIndex, mTxtRightCursor);
                }

                // Splits the bar's width, less a margin at each end, into values.length-1 equal
                // steps (integer division first), then centres the label on the step. Example: w
                // 600, margin 20, 5 values, index 2, label 40 wide gives 560/4 = 140, then 140*2 +
                // 20 - 20 = 280. The result is clamped so the label stays inside 0..w.
                private int getLeftMargin(int w, int margin, int index, View v) {
                    int left = (w - margin * 2) / (mConfig.values.length - 1) * index + margin - v.getWidth() / 2;
                    if (v.getWidth() + left > w) {
                        left = w - v.getWidth();
                    }
                    else if (left < 0) {
                        left = 0;
                    }
                    return left;
                }
            });
            // Stored values must match an entry of values exactly; a missing or unmatched value
            // falls back to the full-range end. With values [0, 50, 100], a stored _min of 50
            // gives index 1, while 75 gives index 0.
            int leftIndex = getIndexFromArgs(mConfig.key + "_min", 0);
            int rightIndex = getIndexFromArgs(mConfig.key + "_max", mConfig.values.length - 1);
            mRangeBar.setThumbIndices(leftIndex, rightIndex);
        }

        private int getValueByIndex(int index) {
            return mConfig.values[index];
        }

        private String getTickByIndex(int index) {
            return mConfig.labels[index];
        }

        /**
         * Linear search; with duplicate values the first index wins.
         */
        private int getIndexByValue(int value, int defaultIndex) {
            for (int i = 0; i < mConfig.values.length; ++i) {
                if (mConfig.values[i] == value) {
                    return i;
                }
            }
            return defaultIndex;
        }

        private int getIndexFromArgs(String key, int defaultIndex) {
            if (mInitArgs != null && mInitArgs.containsKey(key)) {
                return getIndexByValue(mInitArgs.getInt(key), defaultIndex);
            } else {
                return defaultIndex;
            }
        }

        /**
         * values and labels are parallel arrays from JSON; values needs at least two entries for
         * the step arithmetic in getLeftMargin.
         */
        private class Config {
            private String key;
            private String label;
            private int[] values;
            private String[] labels;
        }
    }

    /**
     * A single integer field emitted under key, after optional scaling by value_multiplier.
     */
    private class InputIntegerCondition extends Condition {
        private View mView;
        private Config mConfig;
        private TextView mTxtTitle;
        private EditText mEditTextInput;
        private Bundle mInitArgs;

        public InputIntegerCondition(String config, Bundle initArgs) {
            mInitArgs = initArgs;
            mConfig = GsonFactory.getGson().fromJson(config, Config.class);
            mView = getLayoutInflater().inflate(R.layout.condition_input_integer, null);
            mTxtTitle = (TextView)mView.findViewById(R.id.txt_title);
            mEditTextInput = (EditText)mView.findViewById(R.id.edit_text_input);
            initView();
        }

        @Override
        public View getView() {
            return mView;
        }

        @Override
        public Bundle getArgs() {
            Bundle b = new Bundle();
            String txt = mEditTextInput.getText().toString();
            if (txt != null && !"".equals(txt)) {
                b.putInt(mConfig.key, getArgValue(txt));
            }
            return b;
        }

        /**
         * Text that Integer.parseInt rejects, such as decimals or out-of-range numbers, fails here
         * with a format toast instead of reaching getArgs. Limits are inclusive and apply to the
         * typed value: with multiplier 10 and max_value 5, typing 5 passes and emits 50.
         */
        @Override
        public boolean checkArgs() {
            String txt = mEditTextInput.getText().toString();
            if (txt != null && !"".equals(txt)) {
                int value;
                try {
                    value = Integer.parseInt(txt);
                } catch (NumberFormatException e) {
                    ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "格式错误");
                    return false;
                }
                if (mConfig.min_value != null && value < mConfig.min_value) {
                    ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "不能小于" +  String.valueOf(mConfig.min_value));
                    return false;
                } else if (mConfig.max_value != null && value > mConfig.max_value) {
                    ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "不能大于" +  String.valueOf(mConfig.max_value));
                    return false;
                } else {
                    return true;
                }
            }
            return true;
        }

        @Override
        public void resetArgs() {
            mEditTextInput.setText("");
        }

        /**
         * Example: "7" with multiplier 100 gives 700.
         */
        private int getArgValue(String text) {
            int v = Integer.parseInt(text);
            int value = v;
            if (mConfig.value_multiplier != null) {
                value = v*mConfig.value_multiplier;
            }
            return value;
        }

        /**
         * Integer division when reversing: a stored 57 with multiplier 10 prefills "5".
         */
        private String getTextByArgValue(int value) {
            String text;
            if (mConfig.value_multiplier != null) {
                text = String.valueOf(value / mConfig.value_multiplier);
            } else {
                text = String.valueOf(value);
            }
            return text;
        }

        /**
         * Prior args come first and are read with getInt to match getArgs; default_value is shown
         * unscaled.
         */
        private String getDefaultText(String key) {
            if (mInitArgs != null && mInitArgs.containsKey(key)) {
                return getTextByArgValue(mInitArgs.getInt(key));
            } else if (mConfig.default_value != null) {
                return String.valueOf(mConfig.default_value);
            }else {
                return "";
            }
        }

        private void initView() {
            mTxtTitle.setText(mConfig.label);
            mEditTextInput.setText(getDefaultText(mConfig.key));
        }

        private class Config {
            private String key;
            private String label;
            private Integer value_multiplier;
            private Integer min_value;
            private Integer max_value;
            private Integer default_value;
        }
    }

    /**
     * A single numeric field that may hold decimals; like the range input it emits an int or a
     * double under key, depending on is_convert_int.
     */
    private class InputDecimalCondition extends Condition {
        private View mView;
        private Config mConfig;
        private TextView mTxtTitle;
        private EditText mEditTextInput;
        private Bundle mInitArgs;

        public InputDecimalCondition(String config, Bundle initArgs) {
            mInitArgs = initArgs;
            mConfig = GsonFactory.getGson().fromJson(config, Config.class);
            mView = getLayoutInflater().inflate(R.layout.condition_input_decimal, null);
            mTxtTitle = (TextView)mView.findViewById(R.id.txt_title);
            mEditTextInput = (EditText)mView.findViewById(R.id.edit_text_input);
            initView();
        }

        @Override
        public View getView() {
            return mView;
        }

        @Override
        public Bundle getArgs() {
            Bundle b = new Bundle();
            String txt = mEditTextInput.getText().toString();
            if (txt != null && !"".equals(txt)) {
                if (mConfig.is_convert_int)
                    b.putInt(mConfig.key, getIntValue(txt));
                else
                    b.putDouble(mConfig.key, getDoubleValue(txt));
            }
            return b;
        }

        /**
         * Same digit and inclusive range rules as the range input, checked on the typed value;
         * empty text passes and emits nothing.
         */
        @Override
        public boolean checkArgs() {
            String txt = mEditTextInput.getText().toString();
            if (txt != null && !"".equals(txt)) {
                if (mConfig.digits_num != null) {
                    int posDot = txt.indexOf(".");
                    if (posDot > 0 && txt.length() - posDot - 1 > mConfig.digits_num) {
                        ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "的小数点位数不能大于" + String.valueOf(mConfig.digits_num));
                        return false;
                    }
                }
                Double value = Double.parseDouble(txt);
                if (mConfig.min_value != null && value < mConfig.min_value) {
                    ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "不能小于" +  String.valueOf(mConfig.min_value));
                    return false;
                } else if (mConfig.max_value != null && value > mConfig.max_value) {
                    ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "不能大于" +  String.valueOf(mConfig.max_value));
                    return false;
                } else {
                    return true;
                }
            }
            return true;
        }

        @Override
        public void resetArgs() {
            mEditTextInput.setText("");
        }

        /**
         * Scales in double arithmetic, then truncates toward zero: "2.5" with multiplier 10 gives
         * 25, and "-3.8" without a multiplier gives -3.
         */
        private int getIntValue(String text) {
            Double dv = Double.parseDouble(text);
            if (mConfig.value_multiplier != null)
                return (int)(dv*mConfig.value_multiplier);
            else
                return dv.intValue();
        }

        private Double getDoubleValue(String text) {
            Double value= 0.0;
            Double dv = Double.parseDouble(text);
            if (mConfig.value_multiplier != null)
                value =  dv*mConfig.value_multiplier;
            else
                value = dv;
            return value;
        }

        /**
         * Prefill reverse of the int path: a stored 25 with multiplier 10 shows "2.5".
         */
        private String getTextByArgValue(int value) {
            String text;
            if (mConfig.value_multiplier != null) {
                Double dv = (1.0*value)/mConfig.value_multiplier;
                text = String.valueOf(dv);
            } else {
                text = String.valueOf(value);
            }
            return text;
        }

        private String getTextByArgValue(Double value) {
            String text;
            if (mConfig.value_multiplier != null) {
                Double dv = value/mConfig.value_multiplier;
                text = String.valueOf(dv);
            } else {
                text = String.valueOf(value);
            }
            return text;
        }

        /**
         * Reads the prior arg with the type getArgs used; default_value appears unscaled, so 3
         * shows as "3.0".
         */
        private String getDefaultText(String key) {
            if (mInitArgs != null && mInitArgs.containsKey(key)) {
                if (mConfig.is_convert_int)
                    return getTextByArgValue(mInitArgs.getInt(key));
                else
                    return getTextByArgValue(mInitArgs.getDouble(key));
            } else if (mConfig.default_value != null) {
                return String.valueOf(mConfig.default_value);
            }else {
                return "";
            }
        }

        private void initView() {
            mTxtTitle.setText(mConfig.label);
            mEditTextInput.setText(getDefaultText(mConfig.key));
        }

        private class Config {
            private String key;
            private String label;
            private Integer value_multiplier;
            private boolean is_convert_int = false;
            private Integer digits_num;
            private Double min_value;
            private Double max_value;
            private Double default_value;
        }
    }

    /**
     * A dropdown over parallel labels and values arrays; the selected position is mapped back to
     * an int value, with an optional placeholder entry at the top.
     */
    private class SingleSelectCondition extends Condition {
        private View mView;
        private Config mConfig;
        private Bundle mInitArgs;
        private TextView mTxtTitle;
        private Spinner mSpinner;
        /**
         * The labels as shown in the spinner, with the placeholder at 0 when can_be_empty is set.
         */
        private String[] wrapLabels;
        private ArrayAdapter<String> mAdapter;

        public SingleSelectCondition(String config, Bundle initArgs) {
            mInitArgs = initArgs;
            mConfig = GsonFactory.getGson().fromJson(config, Config.class);
            // A JSON null is treated as true, matching the field's initializer, so the unboxing in
            // getArgs and initView cannot fail.
            if (mConfig.can_be_empty == null)
                mConfig.can_be_empty = true;
            mView = getLayoutInflater().inflate(R.layout.condition_single_select, null);
            mTxtTitle = (TextView)mView.findViewById(R.id.txt_title);
            mSpinner = (Spinner)mView.findViewById(R.id.spinner_select);
            initView();
        }

        @Override
        public View getView() {
            return mView;
        }

        @Override
        public Bundle getArgs() {
            Bundle b = new Bundle();
            int offset = mConfig.can_be_empty ? 1 : 0;
            if (mSpinner.getSelectedItemPosition() >= offset) {
                // When can_be_empty, position 0 is the "--未选择--" entry inserted in initView, so
                // position p maps to values[p-1]. Nothing is emitted for that entry, which leaves
                // this key out of the filter. Otherwise position p maps to values[p].
                b.putInt(mConfig.key, mConfig.values[mSpinner.getSelectedItemPosition()-offset]);
            }
            return b;
        }

        @Override
        public void resetArgs() {
            // Position 0 is the placeholder when can_be_empty is set, so no key is emitted;
            // otherwise it selects the first real value.
            mSpinner.setSelection(0);
        }

        private void initView() {
            mTxtTitle.setText(mConfig.label);
            // Spinner rows come from labels, while getArgs indexes values by the same position, so
            // values must be at least as long as labels.
            ArrayList<String> tempList = new ArrayList<>(Arrays.asList(mConfig.labels));
            if (mConfig.can_be_empty)
                tempList.add(0, "--未选择--");
            wrapLabels = tempList.toArray(new String[0]);
            mAdapter = new ArrayAdapter<>(EquipListFilterActivity.this, android.R.layout.simple_spinner_item, wrapLabels);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(mAdapter);

            // An unmatched stored value leaves the spinner at position 0. A match is shifted by
            // one when the placeholder entry is present.
            if (mInitArgs != null && mInitArgs.containsKey(mConfig.key)) {
                Integer value_index = getIndexByValue(mInitArgs.getInt(mConfig.key));
                if (value_index != null)
                    mSpinner.setSelection(value_index + (mConfig.can_be_empty ? 1 : 0));
            }
        }

        /**
         * Returns null, not -1, when no value matches, which initView tests for; duplicate values
         * resolve to the first index.
         */
        private Integer getIndexByValue(int value) {
            for (int i = 0; i < mConfig.values.length; ++i) {
                if (value == mConfig.values[i])
                    return i;
            }
            return null;
        }

        private class Config {
            private String key;
            private String label;
            private int[] values;
            private String[] labels;
            private Boolean can_be_empty = true;
        }
    }

    /**
     * A free-text field emitted under key as a string.
     */
    private class InputStringCondition extends Condition {
        private View mView;
        private Config mConfig;
        private TextView mTxtTitle;
        /**
         * Declared as TextView but bound to the layout's EditText; only getText and setText are
         * used on it.
         */
        private TextView mEditTextInput;
        private Bundle mInitArgs;

        public InputStringCondition(String config, Bundle initArgs) {
            mInitArgs = initArgs;
            mConfig = GsonFactory.getGson().fromJson(config, Config.class);
            mView = getLayoutInflater().inflate(R.layout.condition_input_string, null);
            mTxtTitle = (TextView)mView.findViewById(R.id.txt_title);
            mEditTextInput = (EditText)mView.findViewById(R.id.edit_text_input);
            initView();
        }

        @Override
        public View getView() {
            return mView;
        }

        /**
         * Unlike the other conditions, this one always emits its key, with an empty string when
         * the field is blank.
         */
        @Override
        public Bundle getArgs() {
            Bundle b = new Bundle();
            b.putString(mConfig.key, mEditTextInput.getText().toString());
            return b;
        }

        /**
         * Length limits are inclusive and checked only on non-empty text, so a blank field passes
         * even when min_length is set.
         */
        @Override
        public boolean checkArgs() {
            String txt = mEditTextInput.getText().toString();
            if (txt != null && !"".equals(txt)) {
                if (mConfig.min_length != null && txt.length() < mConfig.min_length) {
                    ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "的长度不能小于" +  String.valueOf(mConfig.min_length));
                    return false;
                } else if (mConfig.max_length != null && txt.length() > mConfig.max_length) {
                    ViewUtils.showToast(EquipListFilterActivity.this, mConfig.label + "的长度不能大于" +  String.valueOf(mConfig.max_length));
                    return false;
                } else {
                    return true;
                }
            }
            return true;
        }

        @Override
        public void resetArgs() {
            // After clearing, getArgs still emits the key, with an empty value.
            mEditTextInput.setText("");
        }

        /**
         * A prior arg wins over default_value; with neither, the field starts blank.
         */
        private String getDefaultText() {
            if (mInitArgs != null && mInitArgs.containsKey(mConfig.key)) {
                return mInitArgs.getString(mConfig.key);
            } else if (mConfig.default_value != null) {
                return mConfig.default_value;
            }else {
                return "";
            }
        }

        private void initView() {
            mTxtTitle.setText(mConfig.label);
            mEditTextInput.setText(getDefaultText());
        }

        private class Config {
            private String key;
            private String label;
            private Integer min_length;
            private Integer max_length;
            private String default_value;
        }
    }
}
