/*
 * Builds a filter form from a JSON condition list for one kind id, pre-fills it from the previous
 * filter Bundle, checks it on submit and returns the merged arguments to the caller. onCreate
 * reads the intent extras, then buildConditions fetches groups of item configs from
 * currentProduct. createConditionItem turns each config into a ConditionItem subclass, which
 * inflates its own view and fills it from the shared lastFilterArgs. Submit runs
 * allConditionsValid, then collectFilterArgs, and returns the merged Bundle under "filter_args";
 * reset clears most items. Most methods begin with a guard that returns ThunderUtil.drop's result
 * when the static thunder field is set and ThunderUtil.canDrop accepts the call.
 */
package com.netease.cbg.activities;

import android.app.Activity;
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
import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.GsonHolder;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.FilterCondition;
import com.netease.cbg.config.ConfigFilter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.NoProguard;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import tracking.ClickEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that owns the condition list and the submit and reset buttons. Each item writes its own
 * keys, and the keys from all items are merged into one result Bundle.
 */
public class EquipListFilterActivity extends CbgBaseActivity {
    /**
     * Static hook read by the guard at the top of most methods. While it is null, each guard is
     * skipped and the method runs its own body.
     */
    public static Thunder thunder;
    /**
     * Read from the "kindid" extra, 0 when absent; buildConditions passes it to currentProduct to
     * pick which condition groups to show.
     */
    private int kindId;
    /**
     * Bundle from the "last_filter_args" extra, or null when absent. The same instance is handed
     * to every item and is read only to pre-fill views.
     */
    private Bundle lastFilterArgs;
    /**
     * Parent view that receives, in order, each item's view plus the divider and line views
     * between them.
     */
    private ViewGroup conditionContainer;
    /**
     * Items in the same order as their views. Validation, collection and reset all walk this list
     * front to back.
     */
    private ArrayList<ConditionItem> conditions = new ArrayList<>();

    /**
     * Contract every form item follows: it supplies one view, can reject its current input, writes
     * its keys into a Bundle, and can clear itself.
     */
    private abstract class ConditionItem {
        public abstract View getView();

        /**
         * Default for items without checks. Overrides show a toast before returning false, so the
         * user sees why submit did nothing.
         */
        public boolean isValid() {
            return true;
        }

        /**
         * Returns only this item's keys. Leaving a key out means the item adds no constraint to
         * the merged result.
         */
        public abstract Bundle collectArgs();

        /**
         * Puts the view back into its cleared state. This does not reset the saved lastArgs.
         */
        public abstract void reset();
    }

    /**
     * Min and max text fields for one numeric range, stored under config.key + "_min" and
     * config.key + "_max". Either end may be left empty to leave it open.
     */
    private class RangeInputCondition extends ConditionItem {
        public static Thunder thunder;
        private View view;
        private TextView titleView;
        private EditText minInput;
        private EditText maxInput;
        /**
         * Parsed from the item's JSON by Gson in the constructor and never changed afterwards.
         */
        private Config config;
        /**
         * Previous filter Bundle, possibly null. Only getDisplayValue reads it.
         */
        private Bundle lastArgs;

        /**
         * Gson fills these fields by JSON key name. Optional numbers that are absent stay null,
         * and each null turns off the check or scaling that uses it.
         */
        private class Config extends NoProguard {
            private String key;
            private String label;
            private boolean is_convert_int = false;        // 是否以整数形式存取数值
            private Double min_value;
            private Double max_value;
            private Integer digits_num;
            /**
             * Factor between the number shown and the number stored. For example, with 100 the
             * input "12.5" is stored as the int 1250, and 1250 read back is shown as "12.5".
             */
            private Integer value_multiplier;
            /**
             * Shown when lastArgs has no entry for a key. It is printed as a Double without
             * dividing by value_multiplier, so 5 appears as "5.0".
             */
            private Double default_value;
        }

        /**
         * The config must be parsed and both EditTexts found before fillViews runs, because
         * fillViews reads the label and key and writes into the fields.
         */
        public RangeInputCondition(String json, Bundle lastArgs) {
            this.lastArgs = lastArgs;
            this.config = GsonHolder.getGson().fromJson(json, Config.class);

            // Inflated with a null parent; buildConditions attaches the view to the container
            // later.
            view = getLayoutInflater().inflate(R.layout.condition_range_input, null);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            minInput = (EditText) view.findViewById(R.id.edit_min);
            maxInput = (EditText) view.findViewById(R.id.edit_max);

            fillViews();
        }

        /**
         * Runs the checks in a fixed order: decimal places, then parsing, then min, then max. It
         * stops at the first failure after showing that failure's toast.
         */
        private boolean validateInput(String input)
        {
            // When thunder is set and ThunderUtil.canDrop accepts these arguments, the value from
            // ThunderUtil.drop is returned and the checks below never run. Every guard in this
            // file follows the same shape, with its own number.
            if (thunder!=null){
                Class[] argTypes = new Class[]{ String.class };
                Object[] argValues = new Object[] {input };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12431)){
                    return (Boolean) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12431);
                }
            }
            ThunderUtil.canTrace(12431);
            // Counts the characters after the first dot. With digits_num 2, "3.141" gives 5 - 1 -
            // 1 = 3, which is too many. A dot at index 0, as in ".125", fails dotIndex > 0, so the
            // count is not checked.
            if (config.digits_num != null) {
                int dotIndex = input.indexOf(".");
                if (dotIndex > 0 && input.length() - dotIndex - 1 > config.digits_num) {
                    ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "的小数点位数不能大于" + config.digits_num);
                    return false;
                }
            }
            Double value;
            // Double.parseDouble throws NumberFormatException for text such as "abc", and that is
            // turned into a parse-error toast. It also accepts forms like "1e3".
            try {
                value = Double.parseDouble(input);
            } catch (Exception e) {
                ToastUtils.showToastText(EquipListFilterActivity.this, "解析错误,请重新输入");
                return false;
            }
            // Bounds are compared against the number as typed, before value_multiplier is applied.
            if (config.min_value != null && value < config.min_value) {
                ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "不能小于" + config.min_value);
                return false;
            }
            if (config.max_value != null && value > config.max_value) {
                ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "不能大于" + config.max_value);
                return false;
            }
            return true;
        }

        /**
         * Text for one end of the range. It uses the saved value scaled back for display,
         * otherwise default_value, otherwise an empty field. The Bundle getter is picked by
         * is_convert_int so that it matches the type collectArgs stored.
         */
        private String getDisplayValue(String key)
        {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{String.class};
                Object[] argValues = new Object[]{key};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 12437)) {
                    return (String) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 12437);
                }
            }
            ThunderUtil.canTrace(12437);

            // containsKey is checked first because Bundle.getInt and getDouble return 0 for a
            // missing key, and that would show as a real bound.
            if (lastArgs != null && lastArgs.containsKey(key)) {
                if (config.is_convert_int) {
                    return formatScaledInt(lastArgs.getInt(key));
                } else {
                    return formatScaledDouble(lastArgs.getDouble(key));
                }
            } else if (config.default_value != null) {
                return String.valueOf(config.default_value);
            } else {
                return "";
            }
        }

        /**
         * Scales by plain double multiplication, so "1.5" with multiplier 10 gives 15.0. It throws
         * NumberFormatException on text that does not parse, so callers pass text that isValid
         * accepted.
         */
        private Double parseScaledValue(String input) {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{String.class};
                Object[] argValues = new Object[]{input};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 12434)) {
                    return (Double) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 12434);
                }
            }
            ThunderUtil.canTrace(12434);

            Double value = Double.parseDouble(input);
            if (config.value_multiplier != null) {
                value *= config.value_multiplier;
            }
            return value;
        }

        /**
         * Used when is_convert_int is true. The result is truncated toward zero, so "3.9" with no
         * multiplier gives 3.
         */
        private int parseScaledInt(String input) {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{String.class};
                Object[] argValues = new Object[]{input};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 12433)) {
                    return (Integer) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 12433);
                }
            }
            ThunderUtil.canTrace(12433);

            Double value = Double.parseDouble(input);
            if (config.value_multiplier != null) {
                // BigDecimal.valueOf takes the double's shortest decimal form, so "0.29" times 100
                // becomes exactly 29. Plain double math gives 28.999999999999996, which intValue
                // would truncate to 28.
                return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(config.value_multiplier)).intValue();
            } else {
                return value.intValue();
            }
        }

        /**
         * Inverse of parseScaledInt for display. Multiplying by 1.0 forces floating division, so
         * 1250 with multiplier 100 shows as "12.5" instead of the int quotient "12".
         */
        private String formatScaledInt(int value) {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{int.class};
                Object[] argValues = new Object[]{value};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 12435)) {
                    return (String) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 12435);
                }
            }
            ThunderUtil.canTrace(12435);

            if (config.value_multiplier != null) {
                return String.valueOf(value * 1.0 / config.value_multiplier);
            } else {
                return String.valueOf(value);
            }
        }

        /**
         * Inverse of parseScaledValue for display, for example 15.0 with multiplier 10 becomes
         * "1.5". With no multiplier, the Double is printed as it is.
         */
        private String formatScaledDouble(Double value) {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{Double.class};
                Object[] argValues = new Object[]{value};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 12436)) {
                    return (String) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 12436);
                }
            }
            ThunderUtil.canTrace(12436);

            if (config.value_multiplier != null) {
                return String.valueOf(value / config.value_multiplier);
            } else {
                return String.valueOf(value);
            }
        }

        /**
         * Sets the title and fills both fields from the "_min" and "_max" keys. Each end falls
         * back independently to default_value or empty.
         */
        private void fillViews()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 12438)) {
                    ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 12438);
                    return;
                }
            }
            ThunderUtil.canTrace(12438);

            titleView.setText(config.label);
            minInput.setText(getDisplayValue(config.key + "_min"));
            maxInput.setText(getDisplayValue(config.key + "_max"));
        }

        /**
         * Checks each non-empty field with validateInput. If both ends are present it also rejects
         * min greater than max; for example "10" and "5" fail, while "5" and "5" pass.
         */
        @Override
        public boolean isValid()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 12430)) {
                    return (boolean) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 12430);
                }
            }
            ThunderUtil.canTrace(12430);

            Double minValue = null, maxValue = null;
            String input = minInput.getText().toString();
            // An empty field is an open end and skips validation, so a form with both fields empty
            // is valid.
            if (input != null && !"".equals(input)) {
                boolean isValid = validateInput(input);
                if (!isValid) {
                    return false;
                }
                minValue = Double.parseDouble(input);
            }

            input = maxInput.getText().toString();
            if (input != null && !"".equals(input)) {
                boolean isValid = validateInput(input);
                if (!isValid) {
                    return false;
                }
                maxValue = Double.parseDouble(input);
            }

            // Ordering is checked only after both ends have passed validateInput, so parseDouble
            // here cannot meet unparsable text.
            if (minValue != null && maxValue != null) {
                if (minValue > maxValue) {
                    ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "最小值不能大于最大值");
                    return false;
                }
            }

            return true;
        }

        /**
         * Writes a key only for each non-empty field, using int or double storage as
         * is_convert_int selects. The stored value is the scaled one, not the text typed.
         */
        @Override
        public Bundle collectArgs()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 12429)) {
                    return (Bundle) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 12429);
                }
            }
            ThunderUtil.canTrace(12429);

            Bundle bundle = new Bundle();
            String input = minInput.getText().toString();
            if (input != null && !"".equals(input)) {
                if (config.is_convert_int) {
                    bundle.putInt(config.key + "_min", parseScaledInt(input));
                } else {
                    bundle.putDouble(config.key + "_min", parseScaledValue(input));
                }
            }
            input = maxInput.getText().toString();
            if (input != null && !"".equals(input)) {
                if (config.is_convert_int) {
                    bundle.putInt(config.key + "_max", parseScaledInt(input));
                } else {
                    bundle.putDouble(config.key + "_max", parseScaledValue(input));
                }
            }
            return bundle;
        }

        /**
         * Empties both fields, so the next collectArgs emits no keys for this item. default_value
         * is not filled back in.
         */
        @Override
        public void reset()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 12432)) {
                    ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 12432);
                    return;
                }
            }
            ThunderUtil.canTrace(12432);

            minInput.setText("");
            maxInput.setText("");
        }

        @Override
        public View getView()
        {
            return view;
        }
    }

    /**
     * Discrete slider built on RangeBar. Each tick index maps to config.values and config.labels,
     * and the two thumbs store int values under config.key + "_min" and "_max".
     */
    private class RangeBarCondition extends ConditionItem {
        public static Thunder thunder;
        private View view;
        private TextView titleView;
        private RangeBar rangeBar;
        private TextView leftCursorView;
        private TextView rightCursorView;
        private TextView startTickView;
        private TextView endTickView;
        private Config config;
        private Bundle lastArgs;

        /**
         * labels and values are parallel by index. values.length sets the tick count, and the
         * first and last labels caption the two ends of the bar.
         */
        private class Config extends NoProguard {
            private String key;
            private String label;
            private String[] labels;
            private int[] values;
        }

        /**
         * setupBar runs last because it needs the parsed config, the views and lastArgs all in
         * place.
         */
        public RangeBarCondition(String json, Bundle lastArgs) {
            this.lastArgs = lastArgs;
            this.config = GsonHolder.getGson().fromJson(json, Config.class);

            view = getLayoutInflater().inflate(R.layout.condition_range_bar, null);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            rangeBar = (RangeBar) view.findViewById(R.id.rangebar);
            leftCursorView = (TextView) view.findViewById(R.id.txt_left_cursor);
            rightCursorView = (TextView) view.findViewById(R.id.txt_right_cursor);
            startTickView = (TextView) view.findViewById(R.id.txt_start_tick);
            endTickView = (TextView) view.findViewById(R.id.txt_end_tick);

            setupBar();
        }

        /**
         * Linear scan that returns the first index holding value, or defaultIndex when none does.
         * For example, values [0, 50, 100] with 50 give 1, and with 70 give defaultIndex.
         */
        private int findIndexOfValue(int value, int defaultIndex)
        {
            for (int i=0; i<config.values.length; ++i) {
                if (config.values[i] == value) {
                    return i;
                }
            }
            return defaultIndex;
        }

        /**
         * Turns a saved value for the full key into a thumb index. It falls back to defaultIndex
         * when lastArgs is null, lacks the key, or holds a value that is not one of the ticks.
         */
        private int getSavedIndex(String cursorType, int defaultIndex)
        {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{String.class,int.class};
                Object[] argValues = new Object[]{ cursorType, defaultIndex};
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,13825)){
                    return (Integer) ThunderUtil.drop(argValues,argTypes,this,thunder,false,13825);
                }
            }
            ThunderUtil.canTrace(13825);

            if (lastArgs == null) {
                return defaultIndex;
            }
            if (!lastArgs.containsKey(cursorType)) {
                return defaultIndex;
            }
            return findIndexOfValue(lastArgs.getInt(cursorType), defaultIndex);
        }

        /**
         * Sets the title, tick count and end captions, installs the listener that moves the cursor
         * labels, then puts the thumbs on the saved or default indices.
         */
        private void setupBar()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13824)) {
                    ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 13824);
                    return;
                }
            }
            ThunderUtil.canTrace(13824);

            titleView.setText(config.label);

            // One tick per entry in values, so a thumb index can be used directly as an index into
            // values.
            rangeBar.setTickCount(config.values.length);
            startTickView.setText(config.labels[0]);
            endTickView.setText(config.labels[config.labels.length - 1]);

            // Keeps the two floating labels showing the selected ticks' texts and placed above
            // their thumbs.
            rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                public static Thunder thunder;

                // Horizontal offset for a label centred over tick index, kept inside the bar. With
                // barWidth 600, marginLeft 30, 5 values and a 40 px cursor, the step is (600 - 60)
                // / 4 = 135, and index 2 gives 30 + 270 - 20 = 280.
                private int computeMarginLeft(int barWidth, int marginLeft, int index, View cursor)
                {
                    if (thunder!=null) {
                        Class[] argTypes = new Class[]{int.class,int.class,int.class,View.class};
                        Object[] argValues = new Object[]{ barWidth, marginLeft, index, cursor};
                        if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,13086)){
                            return (Integer) ThunderUtil.drop(argValues,argTypes,this,thunder,false,13086);
                        }
                    }
                    ThunderUtil.canTrace(13086);

                    // The integer division happens before multiplying by index, so any remainder
                    // of the step is dropped for every tick.
                    int newLeft = marginLeft + (barWidth - 2 * marginLeft) / (config.values.length - 1) * index - cursor.getWidth() / 2;
                    // Clamps so that the label stays fully within the bar: an overflow on the
                    // right pins it to barWidth minus its width, and a negative offset pins it to
                    // 0.
                    if (newLeft + cursor.getWidth() > barWidth) {
                        return barWidth - cursor.getWidth();
                    } else if (newLeft < 0) {
                        return 0;
                    } else {
                        return newLeft;
                    }
                }

                @Override
                public void onIndexChangeListener(RangeBar rangeBar, int leftIndex, int rightIndex) {
                    if (thunder!=null) {
                        Class[] argTypes = new Class[]{RangeBar.class,int.class,int.class};
                        Object[] argValues = new Object[]{ rangeBar ,leftIndex, rightIndex};
                        if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,13085)){
                            ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,13085);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13085);

                    // Caps the right index at the last tick so that getLabel and the margin math
                    // stay within the configured ticks.
                    if (rightIndex >= config.values.length) {
                        rightIndex = config.values.length - 1;
                    }

                    leftCursorView.setText(getLabel(leftIndex));
                    rightCursorView.setText(getLabel(rightIndex));

                    int barWidth = rangeBar.getWidth();
                    // Inset of the first tick from the bar's left edge, taken from the shared
                    // helper in the condition package and truncated to int.
                    int marginLeft = (int) com.netease.cbg.condition.RangeBarCondition.getBarMarginLeft(rangeBar);

                    // The cursor labels are cast to FrameLayout.LayoutParams, so the layout must
                    // place them inside a FrameLayout.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) leftCursorView.getLayoutParams();
                    layoutParams.leftMargin = computeMarginLeft(barWidth, marginLeft, leftIndex, leftCursorView);

                    layoutParams = (FrameLayout.LayoutParams) rightCursorView.getLayoutParams();
                    layoutParams.leftMargin = computeMarginLeft(barWidth, marginLeft, rightIndex, rightCursorView);
                }
            });

            // With nothing saved, the thumbs span the full range, from index 0 to the last index.
            int leftIndex = getSavedIndex(config.key + "_min", 0);
            int rightIndex = getSavedIndex(config.key + "_max", config.values.length - 1);
            rangeBar.setThumbIndices(leftIndex, rightIndex);
        }

        private String getLabel(int index) {
            return config.labels[index];
        }

        /**
         * Maps a thumb index to the int value that is stored in the result.
         */
        private int getValueAt(int index) {
            return config.values[index];
        }

        public View getView() {
            return view;
        }

        /**
         * Always writes both keys, even when the thumbs span the full range. If either lookup
         * throws, the exception is reported and the Bundle is cleared, so no half-filled range is
         * returned.
         */
        public Bundle collectArgs() {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13822)) {
                    return (Bundle) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 13822);
                }
            }
            ThunderUtil.canTrace(13822);

            Bundle bundle = new Bundle();
            try {
                bundle.putInt(config.key + "_min", getValueAt(rangeBar.getLeftIndex()));
                bundle.putInt(config.key + "_max", getValueAt(rangeBar.getRightIndex()));
            } catch (Exception e) {
                CrashReportManager.reportException(e);
                bundle.clear();
            }
            return bundle;
        }

        /**
         * Moves the thumbs back to the first and last ticks, which is the same default as when
         * nothing is saved.
         */
        @Override
        public void reset()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13823)) {
                    ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 13823);
                    return;
                }
            }
            ThunderUtil.canTrace(13823);

            rangeBar.setThumbIndices(0, config.values.length - 1);
        }
    }

    /**
     * Single whole-number field stored as an int under config.key, optionally multiplied by
     * value_multiplier.
     */
    private class InputIntegerCondition extends ConditionItem {
        public static Thunder thunder;
        private View view;
        private TextView titleView;
        private EditText inputView;
        private Config config;
        private Bundle lastArgs;

        private class Config extends NoProguard {
            private String key;
            private String label;
            private Integer min_value;
            private Integer max_value;
            /**
             * Int factor applied when storing and divided out when displaying. For example, 5 with
             * multiplier 100 is stored as 500.
             */
            private Integer value_multiplier;
            private Integer default_value;
        }

        public InputIntegerCondition(String json, Bundle lastArgs) {
            this.lastArgs = lastArgs;
            this.config = GsonHolder.getGson().fromJson(json, Config.class);
            view = getLayoutInflater().inflate(R.layout.condition_input_integer, null);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            inputView = (EditText) view.findViewById(R.id.edit_text_input);

            fillViews();
        }

        /**
         * Integer.parseInt followed by int multiplication. The product wraps past
         * Integer.MAX_VALUE instead of failing. It throws NumberFormatException on text that is
         * not a whole number.
         */
        private int parseValue(String input) {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{String.class};
                Object[] argValues = new Object[]{input};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13979)) {
                    return (Integer) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 13979);
                }
            }
            ThunderUtil.canTrace(13979);

            int value = Integer.parseInt(input);
            if (config.value_multiplier != null) {
                value *= config.value_multiplier;
            }
            return value;
        }

        /**
         * Saved int scaled back for display, otherwise default_value as given, otherwise an empty
         * field.
         */
        private String getDisplayValue(String key)
        {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{String.class};
                Object[] argValues = new Object[]{ key };
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13981)) {
                    return (String) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 13981);
                }
            }
            ThunderUtil.canTrace(13981);

            if (lastArgs != null && lastArgs.containsKey(key)) {
                return formatValue(lastArgs.getInt(key));
            } else if (config.default_value != null) {
                return String.valueOf(config.default_value);
            } else {
                return "";
            }
        }

        /**
         * Int division drops any remainder, so 550 with multiplier 100 shows as "5".
         */
        private String formatValue(int value) {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{int.class};
                Object[] argValues = new Object[]{value};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13980)) {
                    return (String) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 13980);
                }
            }
            ThunderUtil.canTrace(13980);

            if (config.value_multiplier != null) {
                return String.valueOf(value / config.value_multiplier);
            } else {
                return String.valueOf(value);
            }
        }

        /**
         * Sets the label and fills the field using the single config.key, with no suffix.
         */
        private void fillViews() {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13975)) {
                    ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 13975);
                    return;
                }
            }
            ThunderUtil.canTrace(13975);

            titleView.setText(config.label);
            inputView.setText(getDisplayValue(config.key));
        }

        /**
         * Empty input is accepted as "no constraint". Non-empty text must parse with
         * Integer.parseInt, so "1.5" or a number beyond int range brings up the parse-error toast.
         * The bounds apply to the value before scaling.
         */
        @Override
        public boolean isValid()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13977)) {
                    return (boolean) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 13977);
                }
            }
            ThunderUtil.canTrace(13977);

            String input = inputView.getText().toString();
            if (input == null || "".equals(input)) {
                return true;
            }

            int value;
            try {
                value = Integer.parseInt(input);
            } catch (Exception e) {
                ToastUtils.showToastText(EquipListFilterActivity.this, "解析错误,请重新输入");
                return false;
            }
            if (config.min_value != null && value < config.min_value) {
                ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "不能小于" + config.min_value);
                return false;
            }
            if (config.max_value != null && value > config.max_value) {
                ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "不能大于" + config.max_value);
                return false;
            }
            return true;
        }

        /**
         * Adds the key only when the field has text; an empty field contributes nothing.
         */
        public Bundle collectArgs() {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13976)) {
                    return (Bundle) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 13976);
                }
            }
            ThunderUtil.canTrace(13976);

            Bundle bundle = new Bundle();
            String input = inputView.getText().toString();
            if (input != null && !"".equals(input)) {
                bundle.putInt(config.key, parseValue(input));
            }
            return bundle;
        }

        /**
         * Empties the field and does not bring back default_value.
         */
        @Override
        public void reset()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13978)) {
                    ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 13978);
                    return;
                }
            }
            ThunderUtil.canTrace(13978);

            inputView.setText("");
        }

        @Override
        public View getView() {
            return view;
        }
    }

    /**
     * Free-text field stored as a String under config.key, with optional length limits.
     */
    private class InputStringCondition extends ConditionItem {
        public static Thunder thunder;
        private View view;
        private TextView titleView;
        private EditText inputView;
        private Config config;
        private Bundle lastArgs;

        /**
         * Fields are package-private here rather than private; Gson fills them by name either way.
         */
        private class Config extends NoProguard {
            String key;
            String label;
            String default_value;
            Integer min_length;
            Integer max_length;
        }

        public InputStringCondition(String json, Bundle lastArgs) {
            this.lastArgs = lastArgs;
            this.config = GsonHolder.getGson().fromJson(json, Config.class);
            view = getLayoutInflater().inflate(R.layout.condition_input_string, null);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            inputView = (EditText) view.findViewById(R.id.edit_text_input);

            fillViews();
        }

        /**
         * Saved string for config.key, otherwise default_value, otherwise an empty field.
         */
        private String getInputValue()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13070)) {
                    return (String) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 13070);
                }
            }
            ThunderUtil.canTrace(13070);

            if (lastArgs != null && lastArgs.containsKey(config.key)) {
                return lastArgs.getString(config.key);
            } else if (config.default_value != null) {
                return config.default_value;
            } else {
                return "";
            }
        }

        private void fillViews()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13069)) {
                    ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 13069);
                    return;
                }
            }
            ThunderUtil.canTrace(13069);

            titleView.setText(config.label);
            inputView.setText(getInputValue());
        }

        /**
         * Empty text passes before the length checks, so min_length never forces an entry. For
         * example, with min_length 2, "a" is rejected while "" is accepted.
         */
        @Override
        public boolean isValid()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13072)) {
                    return (boolean) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 13072);
                }
            }
            ThunderUtil.canTrace(13072);

            String input = inputView.getText().toString();
            if (input == null || "".equals(input)) {
                return true;
            }

            if (config.min_length != null && input.length() < config.min_length) {
                ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "的长度不能小于" + config.min_length);
                return false;
            }
            if (config.max_length != null && input.length() > config.max_length) {
                ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "的长度不能大于" + config.max_length);
                return false;
            }
            return true;
        }

        /**
         * Unlike the other items, this always writes config.key, even as an empty string, so the
         * merged result always contains this key.
         */
        public Bundle collectArgs() {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13071)) {
                    return (Bundle) ThunderUtil.drop(argValues, argTypes, this, thunder, false, 13071);
                }
            }
            ThunderUtil.canTrace(13071);

            Bundle bundle = new Bundle();
            String input = inputView.getText().toString();
            bundle.putString(config.key, input);
            return bundle;
        }

        /**
         * Empties the field. The next collectArgs still writes the key, with the value "".
         */
        @Override
        public void reset()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{};
                if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 13073)) {
                    ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 13073);
                    return;
                }
            }
            ThunderUtil.canTrace(13073);

            inputView.setText("");
        }

        @Override
        public View getView() {
            return view;
        }
    }

    /**
     * One decimal field under config.key. It uses the same config shape and scaling rules as one
     * end of RangeInputCondition.
     */
    private class InputDecimalCondition extends ConditionItem {
        public static Thunder thunder;
        private View view;
        private TextView titleView;
        private EditText inputView;
        private Config config;
        private Bundle lastArgs;

        private class Config extends NoProguard {
            private String key;
            private String label;
            private boolean is_convert_int = false;        // 是否以整数形式存取数值
            private Double min_value;
            private Double max_value;
            private Integer digits_num;
            private Integer value_multiplier;
            private Double default_value;
        }

        public InputDecimalCondition(String json, Bundle lastArgs) {
            this.lastArgs = lastArgs;
            this.config = GsonHolder.getGson().fromJson(json, Config.class);
            view = getLayoutInflater().inflate(R.layout.condition_input_decimal, null);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            inputView = (EditText) view.findViewById(R.id.edit_text_input);

            fillViews();
        }

        /**
         * The getter for the saved entry follows is_convert_int, so it matches how collectArgs
         * stored the value.
         */
        private String getDisplayValue(String key)
        {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{ String.class };
                Object[] argValues = new Object[]{ key };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12617)){
                    return (String) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12617);
                }
            }
            ThunderUtil.canTrace(12617);

            if (lastArgs != null && lastArgs.containsKey(key)) {
                if (config.is_convert_int) {
                    return formatScaledInt(lastArgs.getInt(key));
                } else {
                    return formatScaledDouble(lastArgs.getDouble(key));
                }
            } else if (config.default_value != null) {
                return String.valueOf(config.default_value);
            } else {
                return "";
            }
        }

        /**
         * Used when is_convert_int is true. BigDecimal keeps "2.35" times 100 at exactly 235
         * before intValue truncates toward zero.
         */
        private int parseScaledInt(String input) {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{ String.class };
                Object[] argValues = new Object[]{ input };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12613)){
                    return (Integer) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12613);
                }
            }
            ThunderUtil.canTrace(12613);

            Double value = Double.parseDouble(input);
            if (config.value_multiplier != null) {
                return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(config.value_multiplier)).intValue();
            } else {
                return value.intValue();
            }
        }

        /**
         * Plain double scaling, so "0.5" with multiplier 4 gives 2.0. It throws
         * NumberFormatException on text that does not parse.
         */
        private Double parseScaledValue(String input) {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{ String.class };
                Object[] argValues = new Object[]{ input };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12614)){
                    return (Double) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12614);
                }
            }
            ThunderUtil.canTrace(12614);

            Double value = Double.parseDouble(input);
            if (config.value_multiplier != null) {
                value *= config.value_multiplier;
            }
            return value;
        }

        /**
         * Floating division for display, so 235 with multiplier 100 shows as "2.35".
         */
        private String formatScaledInt(int value) {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{ int.class };
                Object[] argValues = new Object[]{ value };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12615)){
                    return (String) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12615);
                }
            }
            ThunderUtil.canTrace(12615);

            if (config.value_multiplier != null) {
                return String.valueOf(value * 1.0 / config.value_multiplier);
            } else {
                return String.valueOf(value);
            }
        }

        /**
         * Divides a stored double back for display, for example 2.0 with multiplier 4 shows as
         * "0.5".
         */
        private String formatScaledDouble(Double value) {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{ Double.class };
                Object[] argValues = new Object[]{ value };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12616)){
                    return (String) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12616);
                }
            }
            ThunderUtil.canTrace(12616);

            if (config.value_multiplier != null) {
                return String.valueOf(value / config.value_multiplier);
            } else {
                return String.valueOf(value);
            }
        }

        /**
         * Sets the label and fills the single field from config.key.
         */
        private void fillViews()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12609)){
                    ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,12609);
                    return;
                }
            }
            ThunderUtil.canTrace(12609);

            titleView.setText(config.label);
            inputView.setText(getDisplayValue(config.key));
        }

        /**
         * Same order as RangeInputCondition.validateInput: decimal places, parse, min, max. Empty
         * input returns true before any check.
         */
        @Override
        public boolean isValid()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12611)){
                    return (boolean) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12611);
                }
            }
            ThunderUtil.canTrace(12611);

            String input = inputView.getText().toString();
            if (input == null || "".equals(input)) {
                return true;
            }

            if (config.digits_num != null) {
                int dotIndex = input.indexOf(".");
                if (dotIndex > 0 && input.length() - dotIndex - 1 > config.digits_num) {
                    ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "的小数点位数不能大于" + config.digits_num);
                    return false;
                }
            }
            Double value;
            try {
                value = Double.parseDouble(input);
            } catch (Exception e) {
                ToastUtils.showToastText(EquipListFilterActivity.this, "解析错误,请重新输入");
                return false;
            }
            if (config.min_value != null && value < config.min_value) {
                ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "不能小于" + config.min_value);
                return false;
            }
            if (config.max_value != null && value > config.max_value) {
                ToastUtils.showToastText(EquipListFilterActivity.this, config.label + "不能大于" + config.max_value);
                return false;
            }
            return true;
        }

        /**
         * Adds config.key only for non-empty input, as an int or a double depending on
         * is_convert_int.
         */
        public Bundle collectArgs() {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12610)){
                    return (Bundle) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12610);
                }
            }
            ThunderUtil.canTrace(12610);

            Bundle bundle = new Bundle();
            String input = inputView.getText().toString();
            if (input != null && !"".equals(input)) {
                if (config.is_convert_int) {
                    bundle.putInt(config.key, parseScaledInt(input));
                } else {
                    bundle.putDouble(config.key, parseScaledValue(input));
                }
            }
            return bundle;
        }

        /**
         * Empties the field, so the next collectArgs adds no key for this item.
         */
        @Override
        public void reset()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12612)){
                    ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,12612);
                    return;
                }
            }
            ThunderUtil.canTrace(12612);

            inputView.setText("");
        }

        @Override
        public View getView() {
            return view;
        }
    }

    /**
     * Spinner over config.labels that stores the matching config.values entry as an int under
     * config.key. An optional leading placeholder row stands for no choice.
     */
    private class SingleSelectCondition extends ConditionItem {
        public static Thunder thunder;
        private View view;
        private TextView titleView;
        private Spinner spinner;
        private ArrayAdapter<String> adapter;
        private String[] labelArray;
        private Config config;
        private Bundle lastArgs;

        private class Config extends NoProguard {
            private String key;
            private String label;
            private String[] labels;
            private int[] values;
            /**
             * The constructor does not rely on this initializer alone: a null left after Gson
             * parsing is also turned back into true.
             */
            private Boolean can_be_empty = true;
        }

        public SingleSelectCondition(String json, Bundle lastArgs) {
            this.lastArgs = lastArgs;
            this.config = GsonHolder.getGson().fromJson(json, Config.class);
            // A missing or null can_be_empty counts as true, so the placeholder row is added
            // unless the JSON sets it to false.
            if (config.can_be_empty == null) {
                config.can_be_empty = true;
            }
            view = getLayoutInflater().inflate(R.layout.condition_single_select, null);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            spinner = (Spinner) view.findViewById(R.id.spinner_select);

            fillViews();
        }

        /**
         * Returns a boxed index so that "not found" can be null, which fillViews uses to leave the
         * selection alone.
         */
        private Integer indexOfValue(int value)
        {
            if (thunder!=null) {
                Class[] argTypes = new Class[]{ int.class };
                Object[] argValues = new Object[]{ value };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12390)){
                    return (Integer) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12390);
                }
            }
            ThunderUtil.canTrace(12390);

            for (int i=0; i<config.values.length; ++i) {
                if (value == config.values[i]) {
                    return i;
                }
            }
            return null;
        }

        /**
         * Builds the spinner rows, optionally with the placeholder first, attaches the adapter,
         * then selects the saved value if it is one of config.values.
         */
        private void fillViews()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12387)){
                    ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,12387);
                    return;
                }
            }
            ThunderUtil.canTrace(12387);

            titleView.setText(config.label);
            // Arrays.asList returns a fixed-size list, whose add(0, ...) throws
            // UnsupportedOperationException. Copying it into an ArrayList is what lets the
            // placeholder be inserted.
            ArrayList<String> labels = new ArrayList<String>(Arrays.asList(config.labels));
            if (config.can_be_empty) {
                labels.add(0, "--未选择--");
            }
            // Kept as a field because the adapter is built from this array.
            labelArray = labels.toArray(new String[0]);
            adapter = new ArrayAdapter<String>(EquipListFilterActivity.this, android.R.layout.simple_spinner_item, labelArray);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            if (lastArgs != null && lastArgs.containsKey(config.key)) {
                Integer idx = indexOfValue(lastArgs.getInt(config.key));
                if (idx != null) {
                    // When can_be_empty is true, the +1 skips the placeholder row at position 0,
                    // matching collectArgs. A saved value not found in values leaves the spinner at its
                    // first row.
                    spinner.setSelection(config.can_be_empty ? idx + 1 : idx);
                }
            }
        }

        public Bundle collectArgs()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12388)){
                    return (Bundle) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12388);
                }
            }
            ThunderUtil.canTrace(12388);

            Bundle bundle = new Bundle();
            // Spinner position 0 is the "--未选择--" row that fillViews adds when can_be_empty is
            // true. That row adds no key, and any later position p maps to values[p - 1].
            // Without the placeholder, position p maps to values[p].
            int position = spinner.getSelectedItemPosition() - (config.can_be_empty ? 1 : 0);
            if (position >= 0) {
                // For example, with can_be_empty true and values [3, 7], spinner position 2
                // becomes index 1 and stores 7.
                bundle.putInt(config.key, config.values[position]);
            }
            return bundle;
        }

        /**
         * Position 0 is the placeholder when can_be_empty is true. Otherwise it is the first real
         * option, so the next collectArgs stores values[0].
         */
        @Override
        public void reset()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12389)){
                    ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,12389);
                    return;
                }
            }
            ThunderUtil.canTrace(12389);

            spinner.setSelection(0);
        }

        @Override
        public View getView() {
            return view;
        }
    }

    /**
     * Wraps a condition built by the product's condition factory. Its arguments move as JSON and
     * are converted to and from Bundle at each boundary.
     */
    private class ProxyCondition extends ConditionItem {
        public static Thunder thunder;
        /**
         * Holds the FilterCondition passed to the constructor, typed as its BaseCondition parent.
         */
        private BaseCondition condition;

        /**
         * dispatchCreateView must run before getView so the view exists for the background call.
         * The wrapped condition then receives the whole previous filter Bundle as JSON, not just
         * its own keys.
         */
        public ProxyCondition(FilterCondition condition, Bundle bundle) {
            this.condition = condition;
            condition.dispatchCreateView(null);
            this.condition.getView().setBackgroundResource(R.color.contentAreaColor);
            this.condition.setArgs(JsonBundleUtils.bundleToJson(bundle));
        }

        @Override
        public boolean isValid()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12514)){
                    return (boolean) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12514);
                }
            }
            ThunderUtil.canTrace(12514);

            // Validation, and any message shown on failure, are left entirely to the wrapped
            // condition.
            return condition.checkArgs();
        }

        @Override
        public Bundle collectArgs()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12513)){
                    return (Bundle) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12513);
                }
            }
            ThunderUtil.canTrace(12513);

            // The result's keys and value types are whatever JsonBundleUtils produces from the
            // wrapped condition's JSON arguments.
            return JsonBundleUtils.jsonToBundle(condition.getArgs());
        }

        @Override
        public View getView()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12512)){
                    return (View) ThunderUtil.drop(argValues,argTypes,this,thunder,false,12512);
                }
            }
            ThunderUtil.canTrace(12512);

            // Returns the view created in the constructor by dispatchCreateView.
            return condition.getView();
        }

        @Override
        public void reset()
        {
            if (thunder!=null) {
                Class[] argTypes = null;
                Object[] argValues = new Object[]{  };
                if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12515)){
                    ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,12515);
                    return;
                }
            }
            ThunderUtil.canTrace(12515);

            // Clearing follows the wrapped condition's own rules for resetArgs.
            condition.resetArgs();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder!=null){
            Class[] argTypes = new Class[]{ Bundle.class };
            Object[] argValues = new Object[]{ savedInstanceState };
            if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,13726)){
                ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,13726);
                return;
            }
        }
        ThunderUtil.canTrace(13726);
        super.onCreate(savedInstanceState);

        // 0 is used when the extra is absent, and it is passed straight to the condition lookup.
        kindId = getIntent().getIntExtra("kindid", 0);
        lastFilterArgs = getIntent().getBundleExtra("last_filter_args");
        setContentView(R.layout.activity_equip_list_filter);
        conditionContainer = (ViewGroup) findViewById(R.id.layout_con);

        setupToolbar();
        setTitle("筛选");

        // A JSONException shows a toast and returns before bindButtons, so the buttons get no
        // listeners. Items added before the failure stay on screen.
        try {
            buildConditions();
        } catch (JSONException e) {
            ToastUtils.showToastText(this, "获取筛选配置错误");
            return;
        }

        bindButtons();
    }

    /**
     * Chooses the item class from the config's "type". Unknown types return null, and
     * buildConditions skips them. Each built-in item gets the config re-serialized as a JSON
     * string for Gson to parse.
     */
    private ConditionItem createConditionItem(JSONObject config) throws JSONException {
        if (thunder!=null){
            Class[] argTypes = new Class[]{ JSONObject.class };
            Object[] argValues = new Object[]{ config };
            if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,13732)){
                return (ConditionItem) ThunderUtil.drop(argValues,argTypes,this,thunder,false,13732);
            }
        }
        ThunderUtil.canTrace(13732);

        // getString throws JSONException when "type" is missing, and that aborts the whole form
        // build in onCreate.
        String type = config.getString("type");
        if ("range_input".equals(type)) {
            return new RangeInputCondition(config.toString(), lastFilterArgs);
        } else if ("range_slider".equals(type)) {
            return new RangeBarCondition(config.toString(), lastFilterArgs);
        } else if ("input_integer".equals(type)) {
            return new InputIntegerCondition(config.toString(), lastFilterArgs);
        } else if ("input_decimal".equals(type)) {
            return new InputDecimalCondition(config.toString(), lastFilterArgs);
        } else if ("single_selection".equals(type)) {
            return new SingleSelectCondition(config.toString(), lastFilterArgs);
        } else if ("input_string".equals(type)) {
            return new InputStringCondition(config.toString(), lastFilterArgs);
        } else if ("condition_proxy".equals(type)
                && config.optJSONObject("value") != null
                && ConfigFilter.isAppVersionMatch(config)) {
            // currentProduct is a field of the base activity. transferCondition runs on the config
            // before the factory reads its "value" object.
            currentProduct.getConditionTransfer().transferCondition(config);
            BaseCondition condition = currentProduct.getConditionFactory().createCondition(getContext(), config.optJSONObject("value"));
            // A null from the factory falls through to return null, so the proxy entry is left out
            // of the form.
            if (condition != null) {
                FilterCondition filterCondition = new FilterCondition(currentProduct.getConditionFactory(), getContext(), condition);
                return new ProxyCondition(filterCondition, lastFilterArgs);
            }
        }
        return null;
    }

    /**
     * Treats the product config as an array of groups, each an array of item configs. It adds each
     * built item to both the list and the container, with a divider between groups and a line
     * between items of one group.
     */
    private void buildConditions() throws JSONException {
        if (thunder!=null){
            Class[] argTypes = null;
            Object[] argValues = new Object[]{ };
            if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,13727)){
                ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,13727);
                return;
            }
        }
        ThunderUtil.canTrace(13727);

        JSONArray groups = currentProduct.getConditionsForKind(kindId);
        // A kind with no configuration leaves the form empty. bindButtons still runs, and submit
        // then returns an empty Bundle.
        if (groups == null) {
            return;
        }
        // For example, groups [[a, b], [c]] produce the sequence a, line, b, divider, c.
        for (int i = 0; i < groups.length(); ++i) {
            if (i > 0) {
                conditionContainer.addView(getLayoutInflater().inflate(R.layout.condition_group_divider, conditionContainer, false));
            }
            JSONArray items = groups.getJSONArray(i);
            for (int j = 0; j < items.length(); ++j) {
                JSONObject config = items.getJSONObject(j);
                ConditionItem item = createConditionItem(config);
                if (item != null) {
                    if (j > 0) {
                        conditionContainer.addView(getLayoutInflater().inflate(R.layout.condition_line, conditionContainer, false));
                    }
                    conditions.add(item);
                    conditionContainer.addView(item.getView());
                }
            }
        }
    }

    /**
     * Stops at the first invalid item, so only that item's toast appears and later items are not
     * checked.
     */
    private boolean allConditionsValid()
    {
        if (thunder!=null){
            Class[] argTypes = null;
            Object[] argValues =new Object[]{ };
            if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,13730)){
                return (boolean) ThunderUtil.drop(argValues,argTypes,this,thunder,false,13730);
            }
        }
        ThunderUtil.canTrace(13730);

        for (int i = 0; i < conditions.size(); ++i) {
            if (!conditions.get(i).isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Merges the items' Bundles in list order with putAll, so if two items write the same key, the
     * later item's value wins.
     */
    private Bundle collectFilterArgs()
    {
        if (thunder!=null){
            Class[] argTypes = null;
            Object[] argValues = new Object[]{ };
            if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,13729)){
                return (Bundle) ThunderUtil.drop(argValues,argTypes,this,thunder,false,13729);
            }
        }
        ThunderUtil.canTrace(13729);

        Bundle bundle = new Bundle();
        for (int i = 0; i < conditions.size(); ++i) {
            bundle.putAll(conditions.get(i).collectArgs());
        }
        return bundle;
    }

    /**
     * Calls collectArgs on each item first to see whether it currently outputs "server_type", and
     * resets only items that do not. Each item is checked separately.
     */
    private void resetConditions()
    {
        if (thunder!=null){
            Class[] argTypes = null;
            Object[] argValues = new Object[]{ };
            if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,13731)){
                ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,13731);
                return;
            }
        }
        ThunderUtil.canTrace(13731);

        for (int i = 0; i < conditions.size(); ++i) {
            Bundle args = conditions.get(i).collectArgs();
            // args == null is tolerated because a proxy item's Bundle comes from JsonBundleUtils.
            if (args == null || !args.containsKey("server_type")) {  // 搜索服务器控件不会被恢复到默认值
                conditions.get(i).reset();
            }
        }
    }

    /**
     * Wires the two buttons defined in the activity layout. It is called only after
     * buildConditions succeeds.
     */
    private void bindButtons()
    {
        if (thunder!=null){
            Class[] argTypes = null;
            Object[] argValues = new Object[]{ };
            if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,13728)){
                ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,13728);
                return;
            }
        }
        ThunderUtil.canTrace(13728);

        Button submitButton = (Button) findViewById(R.id.btn_submit);
        Button resetButton = (Button) findViewById(R.id.btn_reset);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder!=null){
                    Class[] argTypes = new Class[]{View.class};
                    Object[] argValues = new Object[]{v};
                    if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12495)){
                        ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,12495);
                        return;
                    }
                }
                ThunderUtil.canTrace(12495);

                // The click is tracked before validation, so submits rejected by a toast are also
                // recorded.
                EventTracker.getInstance().trackEvent(v, ClickEvent.EQUIP_FILTER_SUBMIT);
                if (!allConditionsValid()) {
                    return;
                }
                // The caller receives the merged Bundle under "filter_args" with RESULT_OK, and
                // the screen then closes. Invalid input keeps the screen open with no result set.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("filter_args", collectFilterArgs());
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder!=null) {
                    Class[] argTypes = new Class[]{View.class};
                    Object[] argValues = new Object[]{v};
                    if (ThunderUtil.canDrop(argValues,argTypes,this,thunder,false,12369)){
                        ThunderUtil.dropVoid(argValues,argTypes,this,thunder,false,12369);
                        return;
                    }
                }
                ThunderUtil.canTrace(12369);

                // Only the views change; the screen stays open and no result is sent until submit.
                resetConditions();
            }
        });
    }
}
