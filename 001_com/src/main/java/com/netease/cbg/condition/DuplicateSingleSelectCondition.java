/*
 * Shows a fixed grid of identical dropdown slots that all pick from one option list, and turns
 * their picks into one comma-joined argument. The configuration is parsed from the condition JSON
 * into Config, and initView builds the grid once. Tapping a slot opens ConditionSingleSelectDialog
 * anchored on it, and picking an option sets the slot's text and notifies listeners. The slot
 * TextViews' texts are the only selection state. getArgs and getValueDesc map those texts back to
 * values through getValueByLabel, and setArgs and resetArgs write labels into them.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.condition.dialog.ConditionSingleSelectDialog;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DuplicateSingleSelectCondition extends BaseCondition {
    private View mView;
    /**
     * Parsed once in the constructor; addOptions may rewrite column to 1.
     */
    private Config mConfig;
    /**
     * One TextView per slot, in grid order; setArgs fills slots in this order.
     */
    private List<TextView> mLabelViews = new ArrayList<>();

    public DuplicateSingleSelectCondition(ConditionFactory parent, Context context, JSONObject json) {
        super(parent, context, json);
        mConfig = JsonBundleUtils.fromJson(json.toString(), Config.class);
        initView();
    }

    private class Config {
        public String label;
        public String key;
        public int child_count;
        public int column;
        public String depend_on_args;
        public List<GridButtonChecker.CheckOption> options;
        public List<JSONObject> depend_on_value;
    }

    private void initView() {
        // The constructor and onCreateView both call this, and the guard keeps the grid from being
        // built twice.
        if (mView != null) {
            return;
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.con_condition_duplicate_single_select, null);
        TextView tvLabel = (TextView) mView.findViewById(R.id.tv_label);
        if(TextUtils.isEmpty(mConfig.label)) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(mConfig.label);
        }
        LinearLayout layoutContainer = (LinearLayout) mView.findViewById(R.id.layout_container);
        addOptions(layoutContainer);
    }

    private void addOptions(LinearLayout layoutContainer) {
        if (mConfig.options == null || mConfig.options.size() == 0) {
            return;
        }
        // The row count is child_count divided by column, rounded up; for example, 5 and 2 give 3
        // rows. Each row holds column slots, so 6 slots are made. With column 0 or less, column
        // becomes 1 and row stays 1, giving one slot. child_count 0 with column above 0 gives no
        // rows.
        int row = 1;
        // 加载列
        if (mConfig.column > 0) {
            int remainder = mConfig.child_count % mConfig.column;
            row = mConfig.child_count / mConfig.column;
            if (remainder > 0) {
                row++;
            }
        } else {
            mConfig.column = 1;
        }
        for (int i = 0; i < row; i++) {
            final LinearLayout layoutRow = new LinearLayout(mContext);
            layoutRow.setOrientation(LinearLayout.HORIZONTAL);
            // Weight sum equals column and each slot has weight 1. The unweighted 15dp spacers
            // between slots take fixed width, and the slots split what remains.
            layoutRow.setWeightSum(mConfig.column);
            for (int j = 0; j < mConfig.column; j++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.con_item_single_select_view, null);
                View layoutRoot = itemView.findViewById(R.id.layout_root);
                final TextView tvLabel = (TextView) itemView.findViewById(R.id.txt_name);
                // Each slot starts on the first option's label, which also acts as the reset
                // state.
                tvLabel.setText(mConfig.options.get(0).label);
                mLabelViews.add(tvLabel);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                layoutRow.addView(itemView, layoutParams);
                if (j != mConfig.column - 1) {
                    layoutRow.addView(new View(mContext), DisplayUtil.dpToPx(mContext, 15), ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                layoutRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ConditionSingleSelectDialog dialog = new ConditionSingleSelectDialog(mContext);
                        // The dialog is made as wide as the tapped slot and is anchored to it.
                        dialog.setWindowWidth(v.getWidth());
                        dialog.setData(mConfig.options);
                        dialog.show(v);
                        dialog.setOnItemClickListener(new ConditionSingleSelectDialog.ConditionItemClickListener() {
                            @Override
                            public void onItemClick(GridButtonChecker.CheckOption option, int position) {
                                tvLabel.setText(option.label);
                                notifyValueChanged();

                                try{
                                    // Dependent conditions are notified only when depend_on_args
                                    // is set, the picked value is non-empty and mViewType is 1.
                                    // Bad JSON there is logged and ignored.
                                    if(!TextUtils.isEmpty(mConfig.depend_on_args) && !TextUtils.isEmpty(option.value) && mViewType == 1){
                                        JSONObject dependOnArg = new JSONObject(mConfig.depend_on_args);
                                        if(!JsonBundleUtils.isEmptyJson(dependOnArg)){
                                            notifyDependOnValueChanged(dependOnArg);
                                        }
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                        });
                    }
                });
            }
            layoutContainer.addView(layoutRow, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public String getLabel() {
        return mConfig.label;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        initView();
        return mView;
    }

    @Override
    protected void onFoldStateUpdate(String foldState) {
        // Any state other than "fold" shows the view.
        if (foldState.equals("fold")) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getValueDesc() {
        // Collects labels, not values, of slots whose label maps to a non-empty value, so slots on
        // an option with an empty value are left out.
        List<String> values = new ArrayList<>();
        for (TextView labelView : mLabelViews) {
            String label = labelView.getText().toString().trim();
            String value = getValueByLabel(label);
            if (!TextUtils.isEmpty(value)) {
                values.add(label);
            }
        }
        return UrlUtils.joinNonEmpty(values, ",");
    }

    @Override
    public List<String> getArgKeys() {
        List<String> keys = new ArrayList<>();
        keys.add(mConfig.key);
        return keys;
    }

    @Override
    public JSONObject getArgs() {
        // Returns {key: "v1,v2"}, keeping duplicates and slot order, or null when no slot has a
        // value.
        List<String> valueList = new ArrayList<>();
        for (TextView labelView : mLabelViews) {
            String label = labelView.getText().toString().trim();
            String value = getValueByLabel(label);
            if (!TextUtils.isEmpty(value)) {
                valueList.add(value);
            }
        }
        String values = UrlUtils.joinNonEmpty(valueList, ",");
        try {
            JSONObject ret = new JSONObject();
            if (!TextUtils.isEmpty(values)) {
                ret.put(mConfig.key, values);
                return ret;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setArgs(JSONObject args) {
        if (JsonBundleUtils.isEmptyJson(args)) {
            return;
        }
        try {
            if(args.has(mConfig.key)) {
                // Splits the stored value on commas and maps the pieces to labels in order without
                // removing duplicates. For example, "a,b" with 3 slots sets slot 0 to a's label,
                // slot 1 to b's label and slot 2 back to the first option. Unknown values are
                // dropped, so later labels shift forward.
                List<String> values = Arrays.asList(args.optString(mConfig.key).split(","));
                List<String> labels = ConditionUtil.optionValueToLabels(mConfig.options, values, false);
                int size = labels.size();
                for (int i = 0, labelViewSize = mLabelViews.size(); i < labelViewSize; i++) {
                    TextView labelView = mLabelViews.get(i);
                    if (i < size) {
                        labelView.setText(labels.get(i));
                    } else {
                        labelView.setText(mConfig.options.get(0).label);
                    }
                }
                // Notifies only when the key was present; other failures are caught and logged.
                notifyValueChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    @Override
    public void resetArgs() {
        // Puts every slot back on the first option's label, then notifies.
        for (TextView labelView : mLabelViews) {
            labelView.setText(mConfig.options.get(0).label);
        }
        notifyValueChanged();
    }

    private String getValueByLabel(String label) {
        if (mConfig.options == null) {
            return null;
        }
        // Returns the first option whose label matches, so duplicate labels resolve to the
        // earliest option; null when nothing matches.
        for (GridButtonChecker.CheckOption option : mConfig.options) {
            if (TextUtils.equals(label, option.label)) {
                return option.value;
            }
        }
        return null;
    }
}
