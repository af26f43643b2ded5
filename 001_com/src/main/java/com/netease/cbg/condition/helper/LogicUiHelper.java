/*
 * Holds a single and/or choice for a filter condition, shows its label in a tappable TextView that
 * toggles between the two, and maps the choice to and from JSON keys ending in "__and" or "__or".
 * createView builds the view, setArgs reads the choice from JSON, formatKey and getArgs give it
 * back as a key suffix, and resetArgs restores AND. Each change notifies the optional
 * OnLogicUpdateListener.
 */
package com.netease.cbg.condition.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.condition.R;
import com.netease.cbgbase.utils.JsonBundleUtils;

import org.json.JSONObject;

// 满足全部，满足一种
public class LogicUiHelper {
    private Context mContext;
    private TextView mTvOption;
    private OnLogicUpdateListener mListener;

    // 前端逻辑标识
    enum LOGIC_OPTION {
        AND("满足全部", "and"),
        OR("满足一种", "or");

        /**
         * value is the suffix used in JSON keys; label is the text shown to the user.
         */
        private String value;
        private String label;

        LOGIC_OPTION(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * Starts as AND, so a condition with no stored logic key formats as key__and.
     */
    private LOGIC_OPTION mOption = LOGIC_OPTION.AND;


    public LogicUiHelper(Context context) {
        mContext = context;
    }

    private void notifyValueChanged() {
        if (mListener != null) {
            mListener.onLogicUpdate();
        }
    }

    private void switchOption() {
        // Toggles by comparing labels; this runs only from a click, so mTvOption is already set.
        if (TextUtils.equals(mOption.label, LOGIC_OPTION.AND.label)) {
            mTvOption.setText(LOGIC_OPTION.OR.label);
            mOption = LOGIC_OPTION.OR;
        } else {
            mTvOption.setText(LOGIC_OPTION.AND.label);
            mOption = LOGIC_OPTION.AND;
        }
        notifyValueChanged();
    }

    private void updateLabel() {
        // Guards calls made before createView; mOption still changes, and createView shows it
        // later.
        if (mTvOption != null) {
            mTvOption.setText(mOption.label);
        }
    }

    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.con_condition_either_or, null);
        mTvOption = view.findViewById(R.id.tv_option);
        mTvOption.setText(mOption.label);
        mTvOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOption();
            }
        });
        return view;
    }

    public String formatKey(String key) {
        // Example: key "level" with OR selected gives "level__or".
        return String.format("%s__%s", key, getArgs());
    }

    public void resetArgs() {
        mOption = LOGIC_OPTION.AND;
        if (mTvOption != null) {
            mTvOption.setText(LOGIC_OPTION.AND.label);
        }
        notifyValueChanged();
    }

    public void setArgs(JSONObject json, String key) {
        // Keeps the current choice when the JSON is empty, the key is empty, or neither key__and
        // nor key__or is present.
        if (JsonBundleUtils.isEmptyJson(json) || TextUtils.isEmpty(key) || !containsKey(json, key)) {
            return;
        }
        // If both suffixed keys are present, OR wins.
        if (isKeyLogicOrExist(json, key)) {
            mOption = LOGIC_OPTION.OR;
        } else {
            mOption = LOGIC_OPTION.AND;
        }
        updateLabel();
        notifyValueChanged();
    }

    public static boolean containsKey(JSONObject bundle,String key){
        return isKeyLogicAndExist(bundle, key) || isKeyLogicOrExist(bundle, key);
    }

    public static boolean isKeyLogicAndExist(JSONObject bundle,String key){
        return !JsonBundleUtils.isEmptyJson(bundle) && !TextUtils.isEmpty(key) && bundle.has(key + "__and");
    }

    public static boolean isKeyLogicOrExist(JSONObject bundle,String key){
        return !JsonBundleUtils.isEmptyJson(bundle) && !TextUtils.isEmpty(key) && bundle.has(key + "__or");
    }

    public String getArgs() {
        return mOption.value;
    }

    public String getValueDesc() {
        return mOption.label;
    }

    public void setOnLogicUpdateListener(OnLogicUpdateListener mListener) {
        this.mListener = mListener;
    }

    public interface OnLogicUpdateListener {
        void onLogicUpdate();
    }

}
