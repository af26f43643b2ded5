/*
 * Shows a label and a tappable option text that toggles between the first two configured options,
 * and reports the chosen option's value under the configured key. onCreateView makes the first
 * option both the current selection and the reset target. Each tap runs switchOption to flip
 * between options one and two, and setArgs selects whichever option matches an incoming value.
 * mLabel and mValue always change together, so getValueDesc returns the label that belongs to the
 * value sent by getArgs.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二选一条件控件，点击在前两个选项之间切换
 */
public class EitherOrCondition extends BaseConfigCondition<EitherOrCondition.Config> {
    private TextView mTvLabel;
    private TextView mTvOption;
    /**
     * Reset target. It starts as these literals, but onCreateView replaces it with the first
     * option, so calling resetArgs before the view exists restores the literals.
     */
    private String DEFAULT_LABEL = "全都满足";
    private String DEFAULT_VALUE = "and";
    private String mLabel = "全都满足";
    private String mValue = "and";

    public EitherOrCondition(ConditionFactory factory, Context context, JSONObject jsonConfig) {
        super(factory, context, jsonConfig);
    }

    /**
     * Only reached from the tap listener, so the view exists here. Any current value other than
     * option two's moves to option two: a third option picked through setArgs jumps to option two
     * on tap, not to option one. With fewer than two options a tap does nothing.
     */
    private void switchOption() {
        if (mConfig.options == null || mConfig.options.size() <= 1) {
            return;
        }
        Option op1 = mConfig.options.get(0);
        Option op2 = mConfig.options.get(1);
        if (mValue.equals(op2.value)) {
            mTvOption.setText(op1.label);
            mValue = op1.value;
            mLabel = op1.label;
        } else {
            mTvOption.setText(op2.label);
            mValue = op2.value;
            mLabel = op2.label;
        }
        notifyValueChanged();
    }

    @Override
    public List<String> getArgKeys() {
        List<String> array = new ArrayList<>();
        array.add(mConfig.key);
        return array;
    }

    @Override
    public JSONObject getArgs() {
        JSONObject object = new JSONObject();
        try {
            object.put(mConfig.key, mValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.con_condition_either_or, null);
        mTvLabel = (TextView) rootView.findViewById(R.id.tv_label);
        mTvOption = (TextView) rootView.findViewById(R.id.tv_option);
        if (!TextUtils.isEmpty(mConfig.label)) {
            mTvLabel.setText(mConfig.label + ":");
        }
        // The first option overwrites both the selection and the reset target, which also replaces
        // a value applied by setArgs before the view was created.
        if (mConfig.options != null && mConfig.options.size() > 0) {
            Option option1 = mConfig.options.get(0);
            mTvOption.setText(option1.label);
            mLabel = option1.label;
            mValue = option1.value;
            DEFAULT_LABEL = option1.label;
            DEFAULT_VALUE = option1.value;
        }
        // With zero or one option a tap cannot change anything, so the option text's compound
        // drawables are removed.
        if (mConfig.options != null && mConfig.options.size() <= 1) {
            mTvOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        mTvOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOption();
            }
        });
        return rootView;
    }

    @Override
    public void resetArgs() {
        mLabel = DEFAULT_LABEL;
        mValue = DEFAULT_VALUE;
        if (checkViewCreated()) {
            mTvOption.setText(DEFAULT_LABEL);
        }
        notifyValueChanged();
    }

    @Override
    public void setArgs(JSONObject object) {
        if (object == null) {
            return;
        }
        // Every option is compared, so if two share a value the later one wins. An unmatched value
        // leaves the selection unchanged, but listeners are still notified.
        if (object.has(mConfig.key)) {
            String value = object.optString(mConfig.key);
            if (mConfig.options != null) {
                for (Option option : mConfig.options) {
                    if (value.equals(option.value)) {
                        if (checkViewCreated()) {
                            mTvOption.setText(option.label);
                        }
                        mValue = option.value;
                        mLabel = option.label;
                    }
                }
            }
        }
        notifyValueChanged();
    }

    @Override
    protected Config createConfig(String jObj) {
        return JsonBundleUtils.fromJson(jObj, Config.class);
    }

    @Override
    public String getValueDesc() {
        return mLabel;
    }

    /**
     * key names the argument in getArgs and setArgs; options are matched by value and shown by
     * label.
     */
    protected static class Config extends BaseConfig {
        private String key;
        private List<Option> options;
    }

    protected static class Option {
        private String label;
        private String value;
    }
}
