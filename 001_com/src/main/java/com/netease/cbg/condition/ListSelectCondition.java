/*
 * Shows a tappable row with a title and the chosen labels. Tapping opens a drawer holding a grid
 * of options from Config.options, and confirming copies the checked options into two index-aligned
 * lists, one of labels and one of values. Those lists are the condition's state: getArgs joins the
 * values with commas under Config.key, getValueDesc joins the labels, and setArgs rebuilds both
 * lists from a comma-separated string. Each time the drawer opens, a new PinnedSectionListWrapper
 * is built, pre-checked with the options that match the current lists.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.condition.helper.PinnedSectionListWrapper;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListSelectCondition extends BaseConfigCondition<ListSelectCondition.Config> {
    private TextView mTxtValueDesc;
    /**
     * Selected option values and labels. On confirm they are filled together, so the same index
     * holds one option's value and label.
     */
    private List<String> checkedValueList = new ArrayList<>();
    private List<String> checkedLabelList = new ArrayList<>();
    private TextView mTxtTitle;

    public ListSelectCondition(ConditionFactory conditionFactory, Context context, JSONObject jsonObject) {
        super(conditionFactory, context, jsonObject);
    }

    /**
     * Maps the current lists back to option objects. Pair i counts only when an option's trimmed
     * label and trimmed value both equal it, and every matching option is added; the method
     * returns null when no options are configured.
     */
    private List<GridButtonChecker.CheckOption> findCurrentOption() {
        if (mConfig.options == null) {
            return null;
        }
        List<GridButtonChecker.CheckOption> ret = new ArrayList<>();
        for (int i = 0; i < checkedLabelList.size(); i++) {
            if (i < checkedValueList.size()) {
                String label = checkedLabelList.get(i);
                String value = checkedValueList.get(i);
                for (GridButtonChecker.CheckOption option : mConfig.options) {
                    boolean match1 = false;
                    if (!TextUtils.isEmpty(option.label) && TextUtils.equals(label, option.label.trim())) {
                        match1 = true;
                    }
                    boolean match2 = false;
                    if (!TextUtils.isEmpty(option.value) && TextUtils.equals(value, option.value.trim())) {
                        match2 = true;
                    }
                    if (match2 && match1) {
                        ret.add(option);
                    }
                }
            }
        }
        return ret;
    }

    private String getValue() {
        if (CollectionUtils.isEmpty(checkedValueList)) {
            return "";
        } else {
            return UrlUtils.joinNonEmpty(checkedValueList, ",");
        }
    }

    private void listSelect() {
        final PinnedSectionListWrapper wrapper =
                new PinnedSectionListWrapper(mContext, mConfig.options, false);
        // Group divide type 1 uses zero drawer padding; other types get 10dp.
        if (wrapper.mGroupDivideType == 1) {
            mConditionDrawerHelper.setPadding(0);
        } else {
            mConditionDrawerHelper.setPadding(
                    DisplayUtil.dipToPx(mContext, 10.0F));
        }
        // Column count falls back to 2 when it is not positive; max_checked_count defaults to 1 in
        // Config.
        wrapper.setColumn(mConfig.column > 0 ? mConfig.column : 2);
        wrapper.setMaxCheckedCount(mConfig.max_checked_count);
        // Pre-checks the options already chosen; a fresh list is passed, so the wrapper gets an
        // empty list rather than null when nothing matches.
        List<GridButtonChecker.CheckOption> currentOptions = findCurrentOption();
        List<GridButtonChecker.CheckOption> checkedOptions = new ArrayList<>();
        if (!CollectionUtils.isEmpty(currentOptions)) {
            checkedOptions.addAll(currentOptions);
        }
        wrapper.setCheckedOptions(checkedOptions);
        wrapper.update();
        mConditionDrawerHelper.setContent(wrapper.getView());

        mConditionDrawerHelper.setTitle(TextUtils.isEmpty(mConfig.list_select_label) ? mConfig.label :
                mConfig.list_select_label);
        mConditionDrawerHelper.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing checked clears the state through resetArgs; otherwise
                // both lists are rebuilt in the wrapper's order.
                if (CollectionUtils.isEmpty(wrapper.getCheckedOptions())) {
                    resetArgs();
                } else {
                    checkedLabelList.clear();
                    checkedValueList.clear();
                    for (GridButtonChecker.CheckOption option : wrapper.getCheckedOptions()) {
                        checkedLabelList.add(option.label);
                        checkedValueList.add(option.value);
                    }
                    updateValueDesc();
                    notifyValueChanged();
                }
            }
        });
        // Reset only unchecks the grid; the saved lists change only when the user confirms.
        mConditionDrawerHelper.setOnResetListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.reset();
            }
        });
        mConditionDrawerHelper.openDrawer();
    }


    /**
     * Refreshes the row text when the view exists, and notifies listeners in either case.
     */
    private void updateValueDesc() {
        if (mTxtValueDesc != null) {
            mTxtValueDesc.setText(getValueDesc());
        }
        notifyValueChanged();
    }

    @Override
    public JSONObject getArgs() {
        String value = getValue();
        // No selection yields null rather than an empty object.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        JSONObject targetJson = new JSONObject();
        try {
            targetJson.put(mConfig.key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetJson;
    }

    @Override
    public String getValueDesc() {
        if (CollectionUtils.isEmpty(checkedLabelList)) {
            return "";
        } else {
            return UrlUtils.joinNonEmpty(checkedLabelList, ",");
        }
    }

    @Override
    public List<String> getValueDescList() {
        // Holds at most the one comma-joined description, and stays empty when nothing is chosen.
        List<String> list = new ArrayList<>(1);
        String valueDesc = getValueDesc();
        if (!TextUtils.isEmpty(valueDesc)) {
            list.add(valueDesc);
        }
        return list;
    }

    @Override
    protected boolean showTopLevel() {
        return true;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.con_condition_list_select, null);
        mTxtTitle = view.findViewById(R.id.txt_title);
        if (mConfig.label_bold) {
            mTxtTitle.setTypeface(mTxtTitle.getTypeface(), Typeface.BOLD);
        }
        mTxtValueDesc = view.findViewById(R.id.txt_value_desc);
        mTxtValueDesc.setText(getValueDesc());
        mTxtTitle.setText(mConfig.label);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelect();

            }
        });
        return view;
    }

    @Override
    public void resetArgs() {
        checkedValueList.clear();
        checkedLabelList.clear();
        updateValueDesc();

    }

    @Override
    public void setArgs(JSONObject argsObj) {
        if (argsObj == null) {
            return;
        }
        if (argsObj.has(mConfig.key)) {
            checkedValueList.clear();
            checkedLabelList.clear();
            // Splits, for example, "3,7" into the values "3" and "7". Labels are added only for
            // values that exactly equal an option's value, without the trimming findCurrentOption
            // uses. An unknown value keeps its entry in the value list but adds no label.
            checkedValueList.addAll(Arrays.asList(argsObj.optString(mConfig.key).split(",")));
            for (String value : checkedValueList) {
                for (GridButtonChecker.CheckOption option : mConfig.options) {
                    if (value != null && value.equals(option.value)) {
                        checkedLabelList.add(option.label);
                    }
                }
            }
            updateValueDesc();
        }

    }

    @Override
    protected Config createConfig(String jsonText) {
        return JsonBundleUtils.fromJson(jsonText, Config.class);
    }

    /**
     * JSON-backed settings. label_bold makes the row title bold, and list_select_label, when set,
     * replaces label as the drawer title.
     */
    protected static class Config extends BaseConfig {
        private List<GridButtonChecker.CheckOption> options;
        private String key;
        private int max_checked_count = 1;
        private String list_select_label;
        private int column;
        private boolean label_bold;
    }
}
