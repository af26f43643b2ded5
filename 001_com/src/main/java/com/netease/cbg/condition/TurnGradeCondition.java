/*
 * Lets the user build a two-ended level range. Each end combines a choice from a dropdown list
 * (options1 or options2) with a typed number, and the two ends become integer arguments under key1
 * and key2. The constructor caches the option labels. onCreateView inflates the layout, fills the
 * selectors and calls initEvents, which wires the dropdown dialogs and text watchers to the
 * selection setters and to notifyValueChanged. Each end's argument is the typed number, or min/max
 * when blank, plus the selected option's numeric value; setArgs splits a stored value by thousands
 * back into an option and a remainder. Most methods read the EditTexts, so they need onCreateView
 * to have run first.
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

import com.netease.cbg.condition.R;
import com.netease.cbg.condition.dialog.ConditionSingleSelectDialog;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择两级级别的配置.
 */
public class TurnGradeCondition extends BaseConfigCondition<TurnGradeCondition.Config> {
    /**
     * These are indices into the option and label lists. Index 0 with an empty input is treated as
     * "not set" by getArgs and getValueDesc.
     */
    private int mOneSelectPosition = 0;
    private int mTwoSelectPosition = 0;
    private View mViewSelectValueOne;
    private View mViewSelectValueTwo;
    private TextView mTvOneSelectValue;
    private TextView mTvTwoSelectValue;
    private EditText mOneEditTxtInput;
    private EditText mTwoEditTxtInput;

    /**
     * The labels are copied in option order, so a position indexes the labels and the config
     * options alike.
     */
    private List<String> mOneLabels;
    private List<String> mTwoLabels;


    public TurnGradeCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
        super(factory, context, jsonObject);
        mOneLabels = new ArrayList<>();
        mTwoLabels = new ArrayList<>();
        initData();
    }

    /**
     * If no option value matches, the method returns 0, so an unknown stored value falls back to
     * the first option instead of failing.
     */
    private int getSelectIndexByValue(List<GridButtonChecker.CheckOption> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i).value;
            if (key != null && key.equals(value)) {
                return i;
            }
        }
        return 0;
    }

    private void initData() {
        if (!CollectionUtils.isEmpty(mConfig.options1)) {
            for (GridButtonChecker.CheckOption option : mConfig.options1) {
                mOneLabels.add(option.label);
            }
        }
        if (!CollectionUtils.isEmpty(mConfig.options2)) {
            for (GridButtonChecker.CheckOption option : mConfig.options2) {
                mTwoLabels.add(option.label);
            }
        }
    }

    private void initEvents() {
        mViewSelectValueOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Each click builds a new dialog that is as wide as the clicked row. The choice
                // comes back as a position into options1.
                ConditionSingleSelectDialog dialog = new ConditionSingleSelectDialog(mContext);
                dialog.setData(mConfig.options1);
                dialog.setWindowWidth(view.getWidth());
                dialog.setOnItemClickListener(new ConditionSingleSelectDialog.ConditionItemClickListener() {
                    @Override
                    public void onItemClick(GridButtonChecker.CheckOption checkOption, int position) {
                        setOneSelection(position);
                    }
                });
                dialog.show(view);
            }
        });

        mViewSelectValueTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ConditionSingleSelectDialog dialog = new ConditionSingleSelectDialog(mContext);
                dialog.setData(mConfig.options2);
                dialog.setWindowWidth(view.getWidth());
                dialog.setOnItemClickListener(new ConditionSingleSelectDialog.ConditionItemClickListener() {
                    @Override
                    public void onItemClick(GridButtonChecker.CheckOption checkOption, int position) {
                        setTwoSelection(position);
                    }
                });
                dialog.show(view);
            }
        });

        mOneEditTxtInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(mOneEditTxtInput.getText())) {
                    try {
                        // The max cap only applies when max is positive. Replacing the text
                        // re-enters this watcher with a value that is no longer above max, and
                        // that second pass notifies, so the early return avoids notifying twice.
                        // Text that cannot be parsed is logged and still notifies.
                        if (mConfig.max > 0 && Double.parseDouble(mOneEditTxtInput.getText().toString().trim()) > mConfig.max) {
                            mOneEditTxtInput.setText(String.valueOf(mConfig.max));
                            mOneEditTxtInput.setSelection(mOneEditTxtInput.getText().length());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                notifyValueChanged();
            }
        });

        mTwoEditTxtInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(mTwoEditTxtInput.getText())) {
                    try {
                        if (mConfig.max > 0 && Double.parseDouble(mTwoEditTxtInput.getText().toString().trim()) > mConfig.max) {
                            mTwoEditTxtInput.setText(String.valueOf(mConfig.max));
                            mTwoEditTxtInput.setSelection(mTwoEditTxtInput.getText().length());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                notifyValueChanged();
            }
        });
    }

    private void setOneSelection(int position) {
        // An empty list or an out-of-range position leaves the previous selection untouched.
        if (CollectionUtils.isEmpty(mOneLabels) || position < 0 || position >= mOneLabels.size()) {
            return;
        }
        mOneSelectPosition = position;
        mTvOneSelectValue.setText(mOneLabels.get(position));
        notifyValueChanged();
    }

    private void setTwoSelection(int position) {
        if (CollectionUtils.isEmpty(mTwoLabels) || position < 0 || position >= mTwoLabels.size()) {
            return;
        }
        mTwoSelectPosition = position;
        mTvTwoSelectValue.setText(mTwoLabels.get(position));
        notifyValueChanged();
    }

    @Override
    public boolean checkArgs() {
        // If either end is not configured, there is nothing to compare, so the input is accepted.
        if (CollectionUtils.isEmpty(mConfig.options1) || TextUtils.isEmpty(mConfig.key1) || CollectionUtils.isEmpty(mConfig.options2) || TextUtils.isEmpty(mConfig.key2)) {
            return true;
        }
        try {
            String one = mOneEditTxtInput.getText().toString().trim();
            String two = mTwoEditTxtInput.getText().toString().trim();
            String value = mConfig.options1.get(mOneSelectPosition).value;
            // Example: typed "35" with option value "2000" gives 2035. A blank input uses min
            // instead. An option value that is not numeric throws, and the input is then rejected.
            int minValue = Integer.valueOf(TextUtils.isEmpty(one) ? mConfig.min + "" : one) + Integer.valueOf(value);
            value = mConfig.options2.get(mTwoSelectPosition).value;
            int maxValue = Integer.valueOf(TextUtils.isEmpty(two) ? mConfig.max + "" : two) + Integer.valueOf(value);
            if (minValue > maxValue) {
                showToast("最小值不能超过最大值");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public List<String> getArgKeys() {
        List<String> keys = new ArrayList<>();
        keys.add(mConfig.key1);
        keys.add(mConfig.key2);
        return keys;
    }

    @Override
    public JSONObject getArgs() {
        JSONObject args = new JSONObject();
        String one = mOneEditTxtInput.getText().toString().trim();
        String two = mTwoEditTxtInput.getText().toString().trim();
        try {
            // 如果下拉框和输入框都没有数据，不做筛选
            if (mOneSelectPosition <= 0 && TextUtils.isEmpty(one)) {
                // When only the upper end is set, the lower end is still filled in from min and
                // the first option, if options1 and key1 exist. When neither end is set, args
                // stays empty.
                if (mTwoSelectPosition > 0 || !TextUtils.isEmpty(two)) {
                    if (!CollectionUtils.isEmpty(mConfig.options1) && !TextUtils.isEmpty(mConfig.key1)) {
                        String value = mConfig.options1.get(mOneSelectPosition).value;
                        int minValue = Integer.valueOf(TextUtils.isEmpty(one) ? mConfig.min + "" : one) + Integer.valueOf(value);
                        args.put(mConfig.key1, minValue);
                    }
                    String value = mConfig.options2.get(mTwoSelectPosition).value;
                    int maxValue = Integer.valueOf(TextUtils.isEmpty(two) ? mConfig.max + "" : two) + Integer.valueOf(value);
                    args.put(mConfig.key2, maxValue);
                }
            } else {
                // In this branch the lower end is always written, and the upper end is written
                // only when options2 and key2 are configured.
                String value = mConfig.options1.get(mOneSelectPosition).value;
                int minValue = Integer.valueOf(TextUtils.isEmpty(one) ? mConfig.min + "" : one) + Integer.valueOf(value);
                args.put(mConfig.key1, minValue);

                if (!CollectionUtils.isEmpty(mConfig.options2) && !TextUtils.isEmpty(mConfig.key2)) {
                    value = mConfig.options2.get(mTwoSelectPosition).value;
                    int maxValue = Integer.valueOf(TextUtils.isEmpty(two) ? mConfig.max + "" : two) + Integer.valueOf(value);
                    args.put(mConfig.key2, maxValue);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            // Values put before the failure stay in args, so for example key1 can be returned
            // without key2.
            e.printStackTrace();
        }
        return args;
    }

    @Override
    public String getValueDesc() {
        String one = mOneEditTxtInput.getText().toString().trim();
        String two = mTwoEditTxtInput.getText().toString().trim();
        StringBuffer buffer = new StringBuffer();
        boolean showLabelOnDesc = mConfig.show_label_on_desc;
        String itemSplit = "-";
        // This follows the same branching as getArgs. Each end is written as label, number and
        // "级", and the two ends are joined by "-". Example: label "A" with input 35 gives "A35级".
        if (mOneSelectPosition <= 0 && TextUtils.isEmpty(one)) {
            if (mTwoSelectPosition > 0 || !TextUtils.isEmpty(two)) {
                if (!CollectionUtils.isEmpty(mConfig.options1)) {
                    buffer.append(mOneLabels.get(mOneSelectPosition) + (TextUtils.isEmpty(one) ?
                            mConfig.min + "" : one) + "级");
                    buffer.append(itemSplit);
                }
                buffer.append(mTwoLabels.get(mTwoSelectPosition) + (TextUtils.isEmpty(two) ? mConfig.max + "" : two)
                        + "级");
            }
        } else {
            buffer.append(mOneLabels.get(mOneSelectPosition) + (TextUtils.isEmpty(one) ?
                    mConfig.min + "" : one) + "级");
            if (!CollectionUtils.isEmpty(mConfig.options2)) {
                buffer.append(itemSplit);
                buffer.append(mTwoLabels.get(mTwoSelectPosition) + (TextUtils.isEmpty(two) ? mConfig.max + "" : two)
                        + "级");
            }
        }
        String desc = buffer.toString();
        if (!TextUtils.isEmpty(desc) && showLabelOnDesc) {
            // title_label is prefixed only when show_label_on_desc is set and there is already
            // some text.
            desc = mConfig.title_label + desc;
        }
        // The result is never null; an empty string means no range is set.
        return TextUtils.isEmpty(desc) ? "" : desc;
    }

    @Override
    protected Config createConfig(String json) {
        return JsonBundleUtils.fromJson(json, Config.class);
    }

    @Override
    protected View onCreateView(ViewGroup container) {
        // The layout is inflated against the container for its layout params but is not attached
        // to it.
        View condition = LayoutInflater.from(mContext).inflate(R.layout.con_condition_turn_grade, container, false);

        TextView tvTitleLabel = (TextView) condition.findViewById(R.id.tv_title_label);
        tvTitleLabel.setText(mConfig.title_label);
        tvTitleLabel.setVisibility(TextUtils.isEmpty(mConfig.title_label) ? View.GONE : View.VISIBLE);

        mTvOneSelectValue = (TextView) condition.findViewById(R.id.tv_select_value);
        mViewSelectValueOne = condition.findViewById(R.id.layout_select_value);
        mOneEditTxtInput = (EditText) condition.findViewById(R.id.edit_txt_input);
        mOneEditTxtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mOneEditTxtInput.setHint(mConfig.hint_min);
        // If an end has no options, both its selector and its number input are hidden, and
        // view_mid is hidden further down.
        if (CollectionUtils.isEmpty(mConfig.options1)) {
            mViewSelectValueOne.setVisibility(View.GONE);
            mOneEditTxtInput.setVisibility(View.GONE);
        } else {
            // Showing the label at the current position keeps the selection visible if the view is
            // built again.
            mTvOneSelectValue.setText(mOneLabels.get(mOneSelectPosition));
            mViewSelectValueOne.setVisibility(View.VISIBLE);
            mOneEditTxtInput.setVisibility(View.VISIBLE);
        }

        mTvTwoSelectValue = (TextView) condition.findViewById(R.id.tv_select_value_2);
        mViewSelectValueTwo = condition.findViewById(R.id.layout_select_value_2);
        mTwoEditTxtInput = (EditText) condition.findViewById(R.id.two_edit_txt_input);
        mTwoEditTxtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mTwoEditTxtInput.setHint(mConfig.hint_max);
        if (CollectionUtils.isEmpty(mConfig.options2)) {
            mViewSelectValueTwo.setVisibility(View.GONE);
            mTwoEditTxtInput.setVisibility(View.GONE);
        } else {
            mTvTwoSelectValue.setText(mTwoLabels.get(mTwoSelectPosition));
            mViewSelectValueTwo.setVisibility(View.VISIBLE);
            mTwoEditTxtInput.setVisibility(View.VISIBLE);
        }
        if (CollectionUtils.isEmpty(mConfig.options1) || CollectionUtils.isEmpty(mConfig.options2)) {
            condition.findViewById(R.id.view_mid).setVisibility(View.GONE);
        }

        // This must come after the findViewById calls above, because initEvents attaches listeners
        // to those fields.
        initEvents();
        return condition;
    }

    @Override
    public void resetArgs() {
        mTwoSelectPosition = 0;
        mOneSelectPosition = 0;
        // The setters refresh the shown labels and notify. Clearing the inputs then fires the text
        // watchers, which notify again.
        setOneSelection(0);
        setTwoSelection(0);
        mOneEditTxtInput.setText("");
        mTwoEditTxtInput.setText("");
    }

    @Override
    public void setArgs(JSONObject args) {
        if (args.has(mConfig.key1)) {
            String one = args.optString(mConfig.key1);
            // Example: 2035 gives 2035 / 1000 * 1000 = 2000, which selects the option whose value
            // is "2000". The remainder, 35, goes into the input below.
            int position = Integer.valueOf(one) / 1000 * 1000;
            setOneSelection(getSelectIndexByValue(mConfig.options1, String.valueOf(position)));

            int textValue = Integer.valueOf(one) % 1000;
            // Setting the text fires the watcher, so the max cap also applies to restored values.
            mOneEditTxtInput.setText(String.valueOf(textValue));
        }

        if (args.has(mConfig.key2)) {
            String two = args.optString(mConfig.key2);
            int position = Integer.valueOf(two) / 1000 * 1000;
            setTwoSelection(getSelectIndexByValue(mConfig.options2, String.valueOf(position)));

            // Like the lower end, 1050 gives the option "1000" and the typed value 50.
            int textValue = Integer.valueOf(two) % 1000;
            mTwoEditTxtInput.setText(String.valueOf(textValue));
        }
    }

    public static class Config extends BaseConfig {
        public String title_label;
        public List<GridButtonChecker.CheckOption> options1;
        public List<GridButtonChecker.CheckOption> options2;
        public boolean show_label_on_desc;

        public String key1;
        public String key2;
        public String hint_min;
        public String hint_max;
        public int min;
        public int max;
    }
}
