/*
 * Implements a filter condition that pairs a multi-select indexer list with optional integer
 * inputs. createConfig builds the indexer list from a copy of this condition's JSON. Checking an
 * option whose show_action is set adds a 0-10 integer field for it in a second condition group,
 * which updateSecondCondition rebuilds under the list. inputValueJO maps each such option label to
 * its entered value and is shared by both listeners, setArgs and the rebuild. getArgs and setArgs
 * exchange one JSON array string of per-option objects keyed by the two child_keys, and
 * createConfig must run before onCreateView because it creates the list.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiSelectWithSelectInputCondition extends BaseConfigCondition<MultiSelectWithSelectInputCondition.Config> {

    /**
     * Created once in createConfig; getValueDescList on it returns the labels of the checked
     * options, which every lookup here matches against option labels.
     */
    private IndexerListCondition mIndexerListCondition;
    /**
     * Replaced on each rebuild by updateSecondCondition and set to null by resetArgs, so getArgs
     * and getValueDesc treat null as no inputs.
     */
    private BaseCondition mSecondConditionGroup;

    /**
     * Options with show_action set get an integer input field when checked; all others are plain
     * selections.
     */
    public static class CheckOption extends GridButtonChecker.CheckOption{
        private boolean show_action = false;
    }

    /**
     * child_keys[0] is the key for the selected option value (also the indexer list's key) and
     * child_keys[1] the key for its integer input; setArgs needs exactly two entries.
     */
    protected static class Config extends BaseConfig {
        public boolean show_logic_ui;
        public List<CheckOption> options;
        public List<CheckOption> default_options;
        private String default_options_show_more;
        private int max_checked_count;
        private int column;
        private boolean direct_select;
        private String key;
        private String child_label;
        private List<String> child_keys;
    }

    /**
     * One listener serves both children and tells them apart by reference, so it must be installed
     * on each new second group.
     */
    private BaseCondition.OnValueChangedListener onValueChangedListener;

    /**
     * An empty string means the option is checked but has no value entered yet.
     */
    private  JSONObject inputValueJO = new JSONObject();

    public MultiSelectWithSelectInputCondition(ConditionFactory factory, Context context, JSONObject jsonConfig) {
        super(factory, context, jsonConfig);
    }

    @Override
    public List<String> getValueDescList() {
        return super.getValueDescList();
    }

    @Override
    protected Config createConfig(String configString) {
        // This parse only drives the child setup below; the returned config comes from a second
        // parse.
        Config config = JsonBundleUtils.fromJson(configString, Config.class);
        if (config == null) {
            return null;
        }
        // Guarded so that calling createConfig again does not replace the existing list or
        // listener.
        if (mIndexerListCondition == null) {
            try {
                // The copy keeps this condition's options and labels; only type and key are
                // overridden for the child.
                JSONObject indexerConfig = new JSONObject(mJsonConfig.toString());
                indexerConfig.put("type", "indexer_list_check");
                if (config.child_keys.size() > 0) {
                    indexerConfig.put("key", config.child_keys.get(0));
                }
                mIndexerListCondition = (IndexerListCondition) mConditionFactory.createCondition(mContext, indexerConfig);
                onValueChangedListener = new OnValueChangedListener() {
                    @Override
                    public void onValueChanged(BaseCondition condition) {
                        // Collects the checked show_action labels and gives any newly checked one
                        // an empty entry, e.g. checked A and B with inputValueJO {"A":"2"} gives
                        // {"A":"2","B":""} and marks an addition.
                        if (condition == mIndexerListCondition) {
                            List<String> valueDescList = mIndexerListCondition.getValueDescList();

                            JSONObject indexerValueJo = new JSONObject();
                            boolean hasDeleteInputValue = false;
                            boolean hasAddInputValue = false;
                            for (String valueDesc : valueDescList) {
                                CheckOption option = getOptionByLabel(valueDesc);
                                if (option == null || !option.show_action) {
                                    continue;
                                }

                                try {
                                    indexerValueJo.put(valueDesc, inputValueJO.optInt(valueDesc));
                                    if (!inputValueJO.has(valueDesc)) {
                                        inputValueJO.put(valueDesc, "");
                                        hasAddInputValue = true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // More stored entries than checked show_action labels means one was
                            // unchecked since the last pass.
                            if (inputValueJO.length() > indexerValueJo.length()) {
                                hasDeleteInputValue = true;
                            }
                            // && binds tighter than ||, so the last case is stored input while the
                            // layout holds only the list and at most the child label, meaning no
                            // group is shown yet.
                            if (hasDeleteInputValue || hasAddInputValue || inputValueJO.length() > 0 && ((ViewGroup) getView()).getChildCount() <= 2) {
                                updateSecondCondition();
                            }
                        }
                        if (condition == mSecondConditionGroup) {
                            // Takes the group's values as the new state, then restores empty
                            // entries for checked labels the group did not return.
                            inputValueJO = mSecondConditionGroup.getArgs();
                            handleInputValueJo();
                        }
                        // Listeners above this condition are told of changes coming from either
                        // child.
                        notifyValueChanged();
                    }
                };

                mIndexerListCondition.setOnValueChangedListener(onValueChangedListener);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return JsonBundleUtils.fromJson(configString, Config.class);
    }

    /**
     * Keeps an entry for every checked show_action label so the next rebuild still creates its
     * field.
     */
    private void handleInputValueJo() {
        List<String> valueDescList = mIndexerListCondition.getValueDescList();

        for (String valueDesc : valueDescList) {
            CheckOption option = getOptionByLabel(valueDesc);
            if (option == null || !option.show_action) {
                continue;
            }

            if (!inputValueJO.has(valueDesc)) {
                try {
                    inputValueJO.put(valueDesc, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first option whose label equals the text, or null when none does.
     */
    private CheckOption getOptionByLabel(String valueDesc) {
        for (CheckOption option : mConfig.options) {
            if (TextUtils.equals(valueDesc, option.label)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Same search as getOptionByLabel but on option values, which is what the indexer list's args
     * contain.
     */
    private CheckOption getOptionByValue(String desc) {
        for (CheckOption option : mConfig.options) {
            if (TextUtils.equals(desc, option.value)) {
                return option;
            }
        }
        return null;
    }

    private void updateSecondCondition() {

        // Nothing to rebuild before onCreateView has produced the layout.
        if (!checkViewCreated()) {
            return;
        }

        List<String> valueDescList = mIndexerListCondition.getValueDescList();

        // Index 0 is the indexer list view, so this strips the child label and the old group,
        // leaving only the list.
        if (inputValueJO.length() <= 0 || valueDescList.size() <= 0) {
            ViewGroup viewGroup = (ViewGroup) getView();
            while (viewGroup.getChildCount() > 1) {
                viewGroup.removeViewAt(1);
            }

            return;
        }

        JSONObject configGroup = new JSONObject();
        try {
            configGroup.put("type", "condition_group");
            configGroup.put("column", 2);

            JSONArray childs = new JSONArray();
            // Entries for labels that are no longer checked are skipped, so they produce no field.
            Iterator<String> keys = inputValueJO.keys();
            JSONObject args = new JSONObject();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!valueDescList.contains(key)) {
                    continue;
                }
                JSONObject childJO = new JSONObject();
                childJO.put("type", "input_integer");
                childJO.put("keyboard", "integer");
                childJO.put("key", key);
                childJO.put("min", 0);
                childJO.put("max", 10);
                childJO.put("label", key);
                childJO.put("hint", "0-10");

                childs.put(childJO);

                // Only non-empty entries become initial values, e.g. {"A":"3","B":""} seeds
                // {"A":3} and leaves B's field blank.
                if (!TextUtils.isEmpty(inputValueJO.optString(key))) {
                    args.put(key, inputValueJO.optInt(key));
                }
            }
            configGroup.put("childs", childs);

            ViewGroup viewGroup = (ViewGroup) getView();

            // Removing the old group's view first keeps one group in the layout after each
            // rebuild.
            if (mSecondConditionGroup != null) {
                viewGroup.removeView(mSecondConditionGroup.getView());
            }

            // The label is added only when the layout holds just the list, so it is inserted once
            // and kept across rebuilds.
            if (!TextUtils.isEmpty(mConfig.child_label) && viewGroup.getChildCount() == 1) {
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.index_list_condition_text_view, null, false);
                textView.setText(mConfig.child_label);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextAppearance(R.style.ConTextColor3TextAppearance);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                textView.setPadding(0, DisplayUtil.dpToPx(mContext, 5f), 0, 0);
                viewGroup.addView(textView, -2, DisplayUtil.dpToPxSize(mContext, 30f));
            }

            // The listener is set before creating the view, and args are applied only after
            // dispatchCreateView has built the group's view.
            mSecondConditionGroup = mConditionFactory.createCondition(mContext, configGroup);
            mSecondConditionGroup.setOnValueChangedListener(onValueChangedListener);
            mSecondConditionGroup.dispatchCreateView(viewGroup);
            mSecondConditionGroup.setArgs(args);

            viewGroup.addView(mSecondConditionGroup.getView());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        if (mIndexerListCondition != null) {
            mIndexerListCondition.onConfirm();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parentView) {
        // Vertical stack whose first child is the indexer list; updateSecondCondition counts and
        // removes children relying on that position.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        mIndexerListCondition.dispatchCreateView(parentView);
        linearLayout.addView(mIndexerListCondition.getView());
        mIndexerListCondition.setOptionItemCheckedListener(new IndexerListCondition.OnOptionItemCheckedListener() {
            @Override
            public void onOptionChecked(GridButtonChecker.CheckOption option, boolean isChecked) {

                // Options that have no input field change nothing here.
                if (!hasShowActionOption(option)) {
                    return;
                }

                if (isChecked) {
                    try {
                        // Checking adds an empty entry and unchecking drops the label, then the
                        // field group is rebuilt to match.
                        inputValueJO.put(option.label, "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    inputValueJO.remove(option.label);
                }

                updateSecondCondition();
            }
        });

        return linearLayout;
    }

    /**
     * Returns false only for an option whose label and value both match an entry with show_action
     * off; options not found in the config count as true.
     */
    private boolean hasShowActionOption(GridButtonChecker.CheckOption option) {
        for (CheckOption o : mConfig.options) {

            if (TextUtils.equals(option.label, o.label)
                    && TextUtils.equals(option.value, o.value) && !o.show_action) {
                return false;
            }

        }
        return true;
    }

    @Override
    public void resetArgs() {
        if (mIndexerListCondition != null) {
            mIndexerListCondition.resetArgs();
        }

        if (mSecondConditionGroup != null) {
            // inputValueJO is cleared before the update call, so updateSecondCondition takes its
            // removal path and leaves only the list in the layout.
            mSecondConditionGroup = null;
        }
        inputValueJO = new JSONObject();
        updateSecondCondition();
    }

    @Override
    public void setArgs(JSONObject args) {

        // Empty args, an empty array or a child_keys count other than two leave the current state
        // unchanged.
        if (JsonBundleUtils.isEmptyJson(args)) {
            return;
        }

        String jsonArrayStr = args.optString(mConfig.key);
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonArrayStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (JsonBundleUtils.isEmptyArray(jsonArray)) {
            return;
        }
        if (mConfig.child_keys.size() != 2) {
            return;
        }


        inputValueJO = new JSONObject();

        JSONObject indexerArgs = new JSONObject();
        List<String> indexValueList = new ArrayList<>();
        try {
            // With child_keys ["t","lv"] and option value "a" labelled "A" with show_action set,
            // [{"t":"a","lv":5},{"t":"b"}] gives inputValueJO {"A":"5"} and indexer args
            // {"t":"a,b"}.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String firstValue = jsonObject.optString(mConfig.child_keys.get(0));
                String secondValue = jsonObject.optString(mConfig.child_keys.get(1));
                indexValueList.add(firstValue);


                for (CheckOption checkOption : mConfig.options) {
                    if (checkOption.show_action && TextUtils.equals(checkOption.value, firstValue)) {
                        inputValueJO.put(checkOption.label, secondValue);
                        break;
                    }
                }
            }
            indexerArgs.put(mConfig.child_keys.get(0), UrlUtils.joinNonEmpty(indexValueList, ","));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIndexerListCondition.setArgs(indexerArgs);

        // Rebuilding after the list is set lets each checked label with a stored value get a field
        // showing that value.
        updateSecondCondition();
    }

    @Override
    public void setConditionDrawerHelper(ConditionDrawerHelper drawerHelper) {
        super.setConditionDrawerHelper(drawerHelper);
        if (mIndexerListCondition != null) {
            mIndexerListCondition.setConditionDrawerHelper(drawerHelper);
        }

        if (mSecondConditionGroup != null) {
            mSecondConditionGroup.setConditionDrawerHelper(drawerHelper);
        }
    }

    @Override
    public void setOnConditionItemClickListener(OnConditionItemClickListener listener) {
        super.setOnConditionItemClickListener(listener);
        if (mIndexerListCondition != null) {
            mIndexerListCondition.setOnConditionItemClickListener(listener);
        }

        if (mSecondConditionGroup != null) {
            mSecondConditionGroup.setOnConditionItemClickListener(listener);
        }
    }

    @Override
    public JSONObject getArgs() {
        // Empty when no group has been built, so no option gets a child_keys[1] entry.
        JSONObject secondCondArgs = new JSONObject();
        if (mSecondConditionGroup != null) {
            secondCondArgs = mSecondConditionGroup.getArgs();
        }

        JSONObject indexArgs = mIndexerListCondition.getArgs();
        if (JsonBundleUtils.isEmptyJson(indexArgs)) {
            // An empty selection is returned as the list's own args rather than as an empty array.
            return indexArgs;
        }
        // The list stores its selection as comma-separated option values; any value with no
        // matching option is dropped.
        String[] indexArg = indexArgs.optString(mConfig.child_keys.get(0)).split(",");

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < indexArg.length; i++) {
            CheckOption checkOption = getOptionByValue(indexArg[i]);
            if (checkOption == null) {
                continue;
            }

            JSONObject firstValueJO = new JSONObject();
            try {
                firstValueJO.put(mConfig.child_keys.get(0), checkOption.value);

                String secondStr = secondCondArgs.optString(checkOption.label);
                // An input is written only for show_action options with a non-empty value, e.g.
                // selection "a,b" with group args {"A":3} gives [{"t":"a","lv":3},{"t":"b"}].
                if (checkOption.show_action && !TextUtils.isEmpty(secondStr)) {
                    firstValueJO.put(mConfig.child_keys.get(1), secondCondArgs.optInt(checkOption.label));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(firstValueJO);

        }

        try {
            // The array is stored as a string, the same form setArgs reads back with optString.
            jsonObject.put(key, jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public List<String> getArgKeys() {
        List<String> argsKey = new ArrayList<>();
        argsKey.add(mConfig.key);
        return argsKey;
    }

    @Override
    public String getValueDesc() {
        StringBuilder builder = new StringBuilder();
        String indexerValueDesc = mIndexerListCondition.getValueDesc();

        if (mSecondConditionGroup == null) {
            return mIndexerListCondition.getValueDesc();
        }

        JSONObject secondArgs = mSecondConditionGroup.getArgs();

        // Each checked label with a positive input gets "≥n", e.g. "A,B" with {"A":3} becomes
        // "A≥3,B"; the last line removes the trailing comma.
        if (secondArgs.length() > 0) {
            String[] indexerDescs = indexerValueDesc.split(",");

            for (int i = 0; i < indexerDescs.length; i++) {
                if (secondArgs.has(indexerDescs[i]) && secondArgs.optInt(indexerDescs[i]) > 0) {
                    builder.append(indexerDescs[i]);
                    builder.append("≥");
                    builder.append(secondArgs.optInt(indexerDescs[i]));
                } else {
                    builder.append(indexerDescs[i]);
                }
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }

        // Group args with no entries leave the builder empty, so the list's description is used
        // unchanged.
        if (builder.length() == 0) {
            return indexerValueDesc;
        } else {
            return builder.toString();
        }

    }
}
