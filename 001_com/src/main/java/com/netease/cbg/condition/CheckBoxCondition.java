/*
 * A single on/off condition built from a JSON config: the constructor parses the key, check value,
 * label and two display flags into Config, and the selected flag drives every output. When it is
 * selected, getArgs emits one key-to-check_value pair and the description methods return the
 * label; when it is not, args are empty and descriptions are null. onCreateView inflates the
 * checkbox row and wires a click toggle. resetArgs and setArgs change the flag, update the
 * checkbox once the view exists, then notify listeners.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.graphics.Typeface;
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

public class CheckBoxCondition extends BaseCondition {
    private Config mConfig;

    private View mViewCheckbox;
    private TextView mTxtLabel;

    /**
     * Source of truth for the value. It lives apart from the view so args can be set before
     * onCreateView runs; the checkbox's selected state is kept in step with it.
     */
    private boolean isSelected = false;

    public CheckBoxCondition(ConditionFactory conditionFactory, Context context, JSONObject jsonObject) {
        super(conditionFactory, context, jsonObject);
        mConfig = JsonBundleUtils.fromJson(jsonObject.toString(), Config.class);
    }

    @Override
    public List<String> getArgKeys() {
        List<String> keys = new ArrayList<String>();
        // Returns the one key even while unchecked, so callers always learn which key this
        // condition owns.
        keys.add(mConfig.key);
        return keys;
    }

    @Override
    public JSONObject getArgs() {
        JSONObject argJson = new JSONObject();
        // Unchecked yields an empty object, so the key is absent from the result rather than
        // present with a blank value.
        if (isSelected) {
            try {
                argJson.put(mConfig.key, mConfig.check_value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return argJson;
    }

    @Override
    public String getValueDesc() {
        // not_show_label suppresses only this summary; getValueDescList below still returns the
        // label.
        if (isSelected && !mConfig.not_show_label) {
            return mConfig.label;
        }
        return null;
    }

    @Override
    public List<String> getValueDescList() {
        if (!isSelected) {
            return null;
        }
        List<String> descList = new ArrayList<>();
        descList.add(mConfig.label);
        return descList;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.con_condition_checkbox, null);
        mViewCheckbox = v.findViewById(R.id.view_checkbox);
        mTxtLabel = (TextView) v.findViewById(R.id.txt_label);

        if (mConfig.show_on_top_level) {
            mTxtLabel.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Applies a selection made through setArgs before the view existed.
        if (isSelected) {
            mViewCheckbox.setSelected(true);
        }
        mViewCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
                // Toggles the view first, then copies its state into the flag, so getArgs already
                // matches when listeners run.
                isSelected = v.isSelected();
                notifyValueChanged();
            }
        });

        mTxtLabel.setText(mConfig.label);

        return v;
    }

    @Override
    public void resetArgs() {
        isSelected = false;
        // Before onCreateView there is no checkbox to update; the flag is enough, because
        // onCreateView applies it.
        if (checkViewCreated()) {
            mViewCheckbox.setSelected(false);
        }
        notifyValueChanged();
    }

    @Override
    public void setArgs(JSONObject jsonObject) {
        // Null or empty input leaves the current selection as it is; it is not treated as a reset.
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }

        // Selected only when the key is present and its string form equals check_value; for
        // example, check_value "1" matches {"k":1} because optString turns 1 into "1".
        isSelected = jsonObject.has(mConfig.key)
                && TextUtils.equals(mConfig.check_value, jsonObject.optString(mConfig.key));
        if (checkViewCreated()) {
            mViewCheckbox.setSelected(isSelected);
        }
        notifyValueChanged();
    }

    @Override
    public String getLabel() {
        return mConfig.label;
    }

    /**
     * show_on_top_level only makes the label bold; not_show_label only hides it from getValueDesc.
     */
    private static class Config {
        private String key;
        private String check_value;
        private String label;
        private boolean show_on_top_level;
        private boolean not_show_label;
    }
}
