/*
 * Offers a two-button radio choice between "or" and "and" logic, labelled as satisfying one
 * condition or all of them. mIndex, the position in OPTIONS, is the only selection state. The
 * check listener sets it, setArgs and onCreateView push it onto the buttons, and getArgs emits the
 * matching code under Config.key. An optional OnCheckChangedListener receives the chosen
 * label-and-code pair on each check.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicRadioCondition extends BaseCondition {
    private RadioGroup mViewContainer;
    private Config mConfig;
    /**
     * -1 means no choice, which makes getArgs and getValueDescList return null.
     */
    private int mIndex = -1;
    private OnCheckChangedListener mOnCheckChangedListener = null;
    /**
     * Each row is {display label, argument value}. Button i is tagged with i, so the row order
     * must match the order in which the buttons are added.
     */
    private static String[][] OPTIONS = {{"满足一种", "or",}, {"满足全部", "and"}};

    private CompoundButton.OnCheckedChangeListener mRadioCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the newly checked button acts; the unchecked one in the same group is ignored.
            if (isChecked) {
                final int index = (Integer) buttonView.getTag();
                mIndex = index;
                if (mOnCheckChangedListener != null) {
                    mOnCheckChangedListener.onCheckChanged(OPTIONS[index]);
                }
                // notifyValueChanged is posted 10 ms later on the button's message queue, so it
                // runs after this check-change callback has returned.
                buttonView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyValueChanged();
                    }
                }, 10L);
            }
        }
    };

    public LogicRadioCondition(ConditionFactory conditionFactory, Context context, JSONObject jsonObject) {
        super(conditionFactory, context, jsonObject);
        mConfig = JsonBundleUtils.fromJson(jsonObject.toString(), Config.class);
    }

    /**
     * Returns -1 for any value other than "or" or "and", including null.
     */
    private int getIndexByValue(String value) {
        for (int i = 0; i < OPTIONS.length; i++) {
            if (OPTIONS[i][1].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getLabel() {
        // The label is empty, and getValueDesc returns null; the chosen option is described only
        // through getValueDescList.
        return "";
    }

    @Override
    public List<String> getArgKeys() {
        List<String> argKeys = new ArrayList<>();
        argKeys.add(mConfig.key);
        return argKeys;
    }

    @Override
    public JSONObject getArgs() {
        if (mIndex == -1) {
            return null;
        }
        JSONObject targetJson = new JSONObject();
        try {
            targetJson.put(mConfig.key, OPTIONS[mIndex][1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetJson;
    }

    @Override
    public String getValueDesc() {
        return null;
    }
    @Override
    public List<String> getValueDescList() {
        if (mIndex == -1) {
            return null;
        }
        List<String> list = new ArrayList<>();
        list.add(OPTIONS[mIndex][0]);
        return list;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        mViewContainer = new RadioGroup(mContext);
        mViewContainer.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < OPTIONS.length; i++) {
            String[] option = OPTIONS[i];
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setTag(i);
            radioButton.setText(option[0]);
            radioButton.setOnCheckedChangeListener(mRadioCheckedChangeListener);
            mViewContainer.addView(radioButton);
        }
        // Restores a choice set before the view existed. setChecked fires the listener, which
        // calls the external listener and posts a notification.
        if (mIndex >= 0) {
            ((RadioButton) mViewContainer.getChildAt(mIndex)).setChecked(true);
        }
        return mViewContainer;
    }

    @Override
    public void resetArgs() {
        mIndex = -1;
        if (checkViewCreated()) {
            // clearCheck never reports isChecked true to the listener, so mIndex stays -1.
            mViewContainer.clearCheck();
        }

    }

    @Override
    public void setArgs(JSONObject argsObj) {
        if (argsObj == null) {
            return;
        }
        if (argsObj.has(mConfig.key)) {
            // An unrecognised value sets mIndex to -1 and leaves the buttons as they are.
            mIndex = getIndexByValue(argsObj.optString(mConfig.key));
            if (mIndex > -1 && checkViewCreated()) {
                ((RadioButton) mViewContainer.getChildAt(mIndex)).setChecked(true);
            }

        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        mOnCheckChangedListener = onCheckChangedListener;
    }

    /**
     * Only the argument key is read from the condition JSON.
     */
    private static class Config {
        private String key;

    }

    public interface OnCheckChangedListener {
        void onCheckChanged(String[] checkedOption);
    }
}
