/*
 * Builds a two-level filter: each main child row opens a drawer grid of options, and the checked
 * options become a nested condition_group condition, made by the factory and shown inside that
 * row. Confirming a main child also rebuilds a sub child row from the options checked across main
 * children; sub rows stay hidden until they get a condition. mCheckedMap, mConditionMap,
 * mHolderMap and mConditionList share state keyed by child key, kept in step by addConditionView,
 * resetItem and resetArgs. onCreateView must build the rows before setArgs or a drawer confirm can
 * attach conditions. getArgs reads each child condition back and nests its args under the child
 * key.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.cbg.condition.helper.PinnedSectionListWrapper;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbg.condition.widget.GridButtonChecker.CheckOption;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.preference.StringPref;

public class MultipleLevelGroupCondition extends BaseConfigCondition<MultipleLevelGroupCondition.Config> {
    /**
     * Child key to the options the user checked for that child. resetItem and resetArgs clear
     * these lists in place rather than removing the entries.
     */
    private Map<String, List<GridButtonChecker.CheckOption>> mCheckedMap = new HashMap<>();
    /**
     * Child key to the nested condition currently shown in that child's row.
     */
    private Map<String, BaseCondition> mConditionMap = new HashMap<>();
    /**
     * Child key to its row. It is filled only by initView, so addConditionView does nothing for a
     * key missing here.
     */
    private Map<String, ViewHolder> mHolderMap = new HashMap<>();
    /**
     * Nested conditions in attach order. getValueDesc joins their descriptions in this order.
     */
    private List<BaseCondition> mConditionList = new ArrayList<>();
    private View mView;
    /**
     * Recent-selection record shared with the drawer. It is written by onConfirm and shown by
     * openChooseOptionPage.
     */
    private final StringPref mRecentFilterSelect;

    public MultipleLevelGroupCondition(ConditionFactory conditionFactory, Context context, JSONObject jsonData) {
        super(conditionFactory, context, jsonData);
        // mConfig is read here, after super, so the base constructor has already parsed the
        // config. Two instances with the same label and search_record_key share one record.
        mRecentFilterSelect = PinnedSectionListWrapper.genRecentFilterSelectSettingString(
                "multi_level_group_" + mConfig.label + "_" + mConfig.search_record_key, mContext);
    }

    /**
     * Rebuilds one child's nested condition from args, which map option values to values. It
     * replaces any earlier condition for that key in both mConditionMap and mConditionList.
     */
    private void addConditionView(JSONObject args, ChildConfig childConfig, boolean isSub) throws JSONException {
        // Runs before the holder check, so mCheckedMap is updated even when no row exists for the
        // key.
        JSONObject config = createConditionConfig(args, childConfig, isSub);
        BaseCondition subCondition = mConditionFactory.createCondition(mContext, config);
        final ViewHolder childHolder = mHolderMap.get(childConfig.key);
        if (childHolder == null) {
            return;
        }
        if (subCondition == null) {
            return;
        }
        // Attached before setArgs, so any value-change callback the new condition raises while
        // taking its args reaches tvDesc.
        subCondition.setOnValueChangedListener(new BaseCondition.OnValueChangedListener() {
            @Override
            public void onValueChanged(BaseCondition condition) {
                childHolder.tvDesc.setText(condition.getValueDesc());
            }
        });
        subCondition.dispatchCreateView(childHolder.llContent);
        subCondition.setArgs(args);
        // Removes the previous nested condition's view, so the row shows exactly one.
        childHolder.llContent.removeAllViews();
        childHolder.llContent.addView(subCondition.getView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sub rows start GONE in initView; this shows them once they hold a condition.
        childHolder.mView.setVisibility(View.VISIBLE);
        // Removing the replaced condition keeps mConditionList from reporting a stale description.
        // The new one is appended, so a re-edited child's description moves to the end.
        BaseCondition oldCondition = mConditionMap.put(childConfig.key, subCondition);
        if (oldCondition != null) {
            mConditionList.remove(oldCondition);
        }
        mConditionList.add(subCondition);
    }

    /**
     * Produces a condition_group config holding two inner groups. The first holds replacement
     * configs flagged show_top_head. The second, with two columns, holds the other items. Each arg
     * key that resolves to an option becomes one item.
     */
    private JSONObject createConditionConfig(JSONObject args, ChildConfig childConfig, boolean isSub)
            throws JSONException {
        JSONObject result = new JSONObject();
        // Empty args yield an empty object with no type, and mCheckedMap is left untouched.
        if (JsonBundleUtils.isEmptyJson(args)) {
            return result;
        }
        result.put("type", "condition_group");
        Iterator<String> keys = args.keys();
        // Empty when replace_childs is null, so the replacement branch then never reads
        // replace_childs.
        List<String> replaceChildLabels = getReplaceChildLabels(childConfig);
        JSONArray childs = new JSONArray();
        JSONArray colArray = new JSONArray();
        JSONArray stickJsonArray = new JSONArray();
        List<GridButtonChecker.CheckOption> selectedOptions = new ArrayList<>();
        JSONObject mainChildsHeader = new JSONObject();
        mainChildsHeader.put("type", "condition_group");
        mainChildsHeader.put("column", 2);
        JSONObject mainStickHead = new JSONObject();
        mainStickHead.put("type", "condition_group");

        while (keys.hasNext()) {
            String key = keys.next();
            // Strips the last four characters, so "lv_min" becomes "lv". A "_max" key is left as
            // it is and matches only an option whose value equals it. A replaced option given both
            // "lv_min" and "lv_max" therefore yields one item, not two.
            if (key.contains("_min")) {
                key = key.substring(0, key.length() - 4);
            }
            // For a sub child, the key is looked up among the options checked on main children,
            // not among the sub child's own options.
            CheckOption checkedOption = findOptionByKey(childConfig, key, isSub);
            if (checkedOption == null) {
                continue;
            }
            if (replaceChildLabels.size() > 0 && replaceChildLabels.contains(checkedOption.label)) {
                // replace_childs is a Gson object, so it is re-parsed through its JSON text to get
                // an org.json copy. The put calls below then change only that copy.
                JSONObject jsonObject = new JSONObject(childConfig.replace_childs.toString());
                JSONObject replaceJson = jsonObject.getJSONObject(checkedOption.label);
                replaceJson.put("key", key);
                replaceJson.put("label", checkedOption.label);
                replaceJson.put("force_min_value", true);
                if (replaceJson.optBoolean("show_top_head")) {
                    stickJsonArray.put(replaceJson);
                } else {
                    colArray.put(replaceJson);
                }
            } else {
                // Default range item. It takes its bounds and type from the child config, for
                // example min 1, max 175 and the child's type for option "lv".
                JSONObject item = new JSONObject();
                item.put("key", key);
                item.put("label", checkedOption.label);
                item.put("min", childConfig.min);
                item.put("max", childConfig.max);
                item.put("type", childConfig.type);
                item.put("force_min_value", true);
                colArray.put(item);
            }
            // Records only options found in args. updateChild later overwrites this list with the
            // full checked list.
            selectedOptions.add(checkedOption);
            mainChildsHeader.put("childs", colArray);
            mainStickHead.put("childs", stickJsonArray);
        }
        // The sticky group goes first, so top-head replacements come before the column grid.
        childs.put(mainStickHead);
        childs.put(mainChildsHeader);
        mCheckedMap.put(childConfig.key, selectedOptions);
        result.put("childs", childs);
        return result;
    }

    /**
     * Maps each newly checked option to its previous value, or to "" when it was not checked
     * before. Example: old checked [lv] with arg lv=50, new [lv, hp], gives {"lv":"50","hp":""}.
     * It must run before updateCheckedOptions replaces the old checked list.
     */
    private JSONObject createValueObj(List<CheckOption> options, ChildConfig childConfig)
            throws JSONException {
        List<CheckOption> checked = mCheckedMap.get(childConfig.key);
        BaseCondition condition = mConditionMap.get(childConfig.key);
        JSONObject result = new JSONObject();
        for (GridButtonChecker.CheckOption option : options) {
            // A checked list with contents is assumed to have a matching condition. resetItem and
            // resetArgs clear both together.
            if (checked != null && checked.contains(option)) {
                JSONObject args = condition.getArgs();
                // Replaced options keep their range under option.value + "_min" and "_max" rather
                // than option.value.
                if (isTargetReplaceLabel(childConfig, option.label)) {
                    result.put(getMinOptionValue(option), args.optString(getMinOptionValue(option)));
                    result.put(getMaxOptionValue(option), args.optString(getMaxOptionValue(option)));
                    continue;
                }
                result.put(option.value, args.optString(option.value));
            } else {
                result.put(option.value, "");
            }
        }
        return result;
    }

    private CheckOption findOptionByKey(ChildConfig config, String key, boolean isSub) {
        // The sub child resolves keys against the union of main checked options, so main children
        // must be updated or restored before sub children.
        List<CheckOption> mainOptions = isSub ? getMainCheckedOptions() : config.options;
        for (CheckOption option : mainOptions) {
            if (TextUtils.equals(option.value, key)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Builds {childKey: "v1,v2"} from the checked option values. Empty lists are skipped and a
     * JSONException drops only that key.
     */
    private JSONObject genRecentFilterSelect() {
        JSONObject select = new JSONObject();
        Set<String> keys = mCheckedMap.keySet();
        for (String key : keys) {
            List<CheckOption> options = mCheckedMap.get(key);
            if (CollectionUtils.isEmpty(options)) {
                continue;
            }
            try {
                String value = UrlUtils.joinFiltered(options, ",", option -> option.value);
                select.put(key, value);
            } catch (JSONException e) {

            }
        }
        return select;
    }

    /**
     * Collects the checked options of main children whose key does not contain the substring "or".
     * The LinkedHashSet step removes repeats by equals while keeping the first-seen order.
     */
    private List<CheckOption> getMainAndCheckedOptions() {
        List<CheckOption> options = new ArrayList<>();
        for (ChildConfig config : mConfig.main_childs) {
            if (CollectionUtils.isEmpty(mCheckedMap.get(config.key))) {
                continue;
            }
            if (!config.key.contains("or")) {
                options.addAll(mCheckedMap.get(config.key));
            }
        }
        LinkedHashSet set = new LinkedHashSet<>(options);
        options.clear();
        options.addAll(set);
        return options;
    }

    /**
     * Same union over every main child. With one sub child, this feeds it and resolves its arg
     * keys.
     */
    private List<CheckOption> getMainCheckedOptions() {
        List<CheckOption> options = new ArrayList<>();
        for (ChildConfig config : mConfig.main_childs) {
            if (CollectionUtils.isEmpty(mCheckedMap.get(config.key))) {
                continue;
            }
            options.addAll(mCheckedMap.get(config.key));
        }
        LinkedHashSet set = new LinkedHashSet<>(options);
        options.clear();
        options.addAll(set);
        return options;
    }

    /**
     * Takes only the first non-empty main child whose key contains "or", because of the break. It
     * does not merge across such children.
     */
    private List<CheckOption> getMainOrCheckedOptions() {
        List<CheckOption> options = new ArrayList<>();
        for (ChildConfig config : mConfig.main_childs) {
            if (CollectionUtils.isEmpty(mCheckedMap.get(config.key))) {
                continue;
            }
            if (config.key.contains("or")) {
                options.addAll(mCheckedMap.get(config.key));
                break;
            }
        }
        LinkedHashSet set = new LinkedHashSet<>(options);
        options.clear();
        options.addAll(set);
        return options;
    }

    private void initView() throws JSONException {
        // Builds the rows once; later calls keep the existing view.
        if (mView != null) {
            return;
        }
        LinearLayout llRoot = new LinearLayout(mContext);
        llRoot.setOrientation(LinearLayout.VERTICAL);
        llRoot.setGravity(Gravity.CENTER_VERTICAL);
        // Returns before mView is assigned, so onCreateView returns null and the next call tries
        // again.
        if (CollectionUtils.isEmpty(mConfig.main_childs)) {
            return;
        }
        for (final ChildConfig childConfig : mConfig.main_childs) {
            final ViewHolder childHolder = new ViewHolder(mContext);
            childHolder.tvTitle.setText(childConfig.label);
            childHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChooseOptionPage(childConfig);
                }
            });
            llRoot.addView(childHolder.mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHolderMap.put(childConfig.key, childHolder);
        }
        // Sub rows start hidden, with no arrow and no click listener. They are filled only by the
        // confirm handler or setArgs.
        if (mConfig.sub_child != null) {
            for (int i = 0; i < mConfig.sub_child.size(); i++) {
                ViewHolder holder = new ViewHolder(mContext);
                holder.mView.setVisibility(View.GONE);
                holder.tvTitle.setText(mConfig.sub_child.get(i).label);
                holder.ivArrow.setVisibility(View.GONE);
                llRoot.addView(holder.mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mHolderMap.put(mConfig.sub_child.get(i).key, holder);
            }
        }
        mView = llRoot;
    }

    /**
     * Opens the drawer on a grid of the child's options, pre-checked from mCheckedMap. Nothing
     * changes until confirm.
     */
    private void openChooseOptionPage(final ChildConfig childConfig) {
        final PinnedSectionListWrapper wrapper = new PinnedSectionListWrapper(mContext,
                childConfig.options, false);
        wrapper.setColumn(childConfig.column);
        wrapper.setMaxCheckedCount(childConfig.max_checked_count);
        wrapper.setCheckedOptions(mCheckedMap.get(childConfig.key));
        wrapper.showRecentSearch(mRecentFilterSelect, childConfig.key);
        wrapper.update();

        mConditionDrawerHelper.setContent(wrapper.getView());
        mConditionDrawerHelper.setPadding(0);
        mConditionDrawerHelper.setTitle(childConfig.label);
        // The main child is updated first, so the sub-child option lists below see its new
        // selection.
        mConditionDrawerHelper.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    List<CheckOption> checkedOptions = wrapper.getCheckedOptions();
                    updateChild(checkedOptions, childConfig, false);
                    if (mConfig.sub_child != null) {
                        if (mConfig.sub_child.size() < 2) {// a single sub child takes every checked main option
                            List<CheckOption> mainCheckedOptions = getMainCheckedOptions();
                            updateChild(mainCheckedOptions, mConfig.sub_child.get(0), true);
                        } else {
                            // With two or more sub children, only index 0 (non-"or" main keys) or
                            // index 1 (an "or" main key) is rebuilt. The choice depends on which
                            // main child was edited.
                            if (!childConfig.key.contains("or")) {
                                List<CheckOption> mainAndCheckedOptions = getMainAndCheckedOptions();
                                updateChild(mainAndCheckedOptions, mConfig.sub_child.get(0), true);
                            } else {
                                List<CheckOption> orCheckedOptions = getMainOrCheckedOptions();
                                updateChild(orCheckedOptions, mConfig.sub_child.get(1), true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Reset clears only the drawer's selection; the condition changes only if the user then
        // confirms.
        mConditionDrawerHelper.setOnResetListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.reset();
            }
        });
        mConditionDrawerHelper.openDrawer();
    }

    /**
     * Fills absent option.value + "_min" and "_max" args from the replacement config. optInt gives
     * 0 when that config lacks min or max.
     */
    private void putDefaultReplaceArgs(JSONObject args, ChildConfig childConfig, GridButtonChecker.CheckOption
            option) {
        try {
            JSONObject jsonObject = new JSONObject(childConfig.replace_childs.toString());
            JSONObject replaceJson = jsonObject.getJSONObject(option.label);
            if (!args.has(getMinOptionValue(option))) {
                args.put(getMinOptionValue(option), replaceJson.optInt("min"));
            }
            if (!args.has(getMaxOptionValue(option))) {
                args.put(getMaxOptionValue(option), replaceJson.optInt("max"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties a child's selection, condition and row content. Sub rows are also hidden.
     */
    private void resetItem(ChildConfig config, boolean isSub) {
        List<CheckOption> options = mCheckedMap.get(config.key);
        if (options != null) {
            options.clear();
        }

        BaseCondition condition = mConditionMap.remove(config.key);
        if (condition != null) {
            mConditionList.remove(condition);
        }

        ViewHolder viewHolder = mHolderMap.get(config.key);
        if (viewHolder != null) {
            viewHolder.llContent.removeAllViews();
            viewHolder.tvDesc.setText(null);
        }

        if (isSub) {
            viewHolder.mView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the options into a list owned by mCheckedMap, reusing the existing list when there is
     * one, so the map never keeps the caller's list.
     */
    private void updateCheckedOptions(ChildConfig childConfig, List<CheckOption> options) {
        List<CheckOption> selectedOptions = mCheckedMap.get(childConfig.key);
        if (selectedOptions == null) {
            List<CheckOption> checkedOptions = new ArrayList<>();
            checkedOptions.addAll(options);
            mCheckedMap.put(childConfig.key, checkedOptions);
        } else {
            selectedOptions.clear();
            selectedOptions.addAll(options);
        }
    }

    /**
     * An empty or null selection resets the child. Otherwise values are carried over first, the
     * condition is rebuilt, and then the full selection is stored.
     */
    private void updateChild(List<CheckOption> checkedOptions, ChildConfig childConfig, boolean isSub) throws JSONException {
        if (CollectionUtils.isEmpty(checkedOptions)) {
            resetItem(childConfig, isSub);
        } else {
            addConditionView(createValueObj(checkedOptions, childConfig), childConfig, isSub);
            updateCheckedOptions(childConfig, checkedOptions);
        }
    }

    @Override
    public boolean checkArgs() {
        try {
            // Only main-child conditions are checked. An exception is printed and falls through to
            // the base check.
            for (ChildConfig childConfig : mConfig.main_childs) {
                BaseCondition condition = mConditionMap.get(childConfig.key);
                if (condition == null) continue;
                if (!condition.checkArgs()) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.checkArgs();
    }

    /**
     * Main keys are skipped when empty; sub keys are added without that check.
     */
    @Override
    public List<String> getArgKeys() {
        List<String> args = new ArrayList<>();
        for (ChildConfig config : mConfig.main_childs) {
            if (!TextUtils.isEmpty(config.key)) {
                args.add(config.key);
            }
        }
        if (mConfig.sub_child != null) {
            for (int i = 0; i < mConfig.sub_child.size(); i++) {
                args.add(mConfig.sub_child.get(i).key);
            }
        }
        return args;
    }

    /**
     * Returns {childKey: childArgs}. Checked options missing from a child's args get defaults, for
     * example lv absent with min 1 gives "lv":1. Returns null when no main child contributes, even
     * if sub children have args.
     */
    @Override
    public JSONObject getArgs() {
        try {
            JSONObject args = new JSONObject();
            for (ChildConfig config : mConfig.main_childs) {
                BaseCondition condition = mConditionMap.get(config.key);
                if (condition == null) continue;
                JSONObject childJson = condition.getArgs();
                List<CheckOption> options = mCheckedMap.get(config.key);
                // The list exists because createConditionConfig stores one for any key that got a
                // condition through addConditionView.
                for (CheckOption option : options) {
                    if (!childJson.has(option.value)) {
                        if (isTargetReplaceLabel(config, option.label)) {
                            putDefaultReplaceArgs(childJson, config, option);
                        } else {
                            childJson.put(option.value, config.min);
                        }
                    }
                }
                if (!JsonBundleUtils.isEmptyJson(childJson)) {
                    args.put(config.key, childJson);
                }
            }
            if (JsonBundleUtils.isEmptyJson(args)) {
                return null;
            }
            // Sub-child args are included even when empty, unlike main children, which are added
            // only when non-empty.
            if (mConfig.sub_child != null) {
                for (int i = 0; i < mConfig.sub_child.size(); i++) {
                    BaseCondition condition = mConditionMap.get(mConfig.sub_child.get(i).key);
                    if (condition == null) continue;
                    JSONObject childJson = condition.getArgs();
                    List<CheckOption> options = mCheckedMap.get(mConfig.sub_child.get(i).key);
                    for (CheckOption option : options) {
                        if (!childJson.has(option.value)) {
                            if (isTargetReplaceLabel(mConfig.sub_child.get(i), option.label)) {
                                putDefaultReplaceArgs(childJson, mConfig.sub_child.get(i), option);
                            } else {
                                childJson.put(option.value, mConfig.sub_child.get(i).min);
                            }
                        }
                    }
                    args.put(mConfig.sub_child.get(i).key, childJson);
                }
            }
            return args;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the option labels that have replacement configs. A null replace_childs causes an
     * exception that is caught, so the result is an empty list.
     */
    public List<String> getReplaceChildLabels(ChildConfig config) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(config.replace_childs.toString());
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                list.add(keys.next());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String getValueDesc() {
        // A description is produced only when shown in the short filter or when forced.
        if (!isViewInShortFilter() && !mIsForceGetValueDesc) {
            return null;
        }
        List<String> descList = new ArrayList<>();
        for (BaseCondition condition : mConditionList) {
            descList.add(condition.getValueDesc());
        }
        return UrlUtils.joinNonEmpty(descList, ",");
    }

    /**
     * Saves the checked values as the recent selection after the base confirm runs.
     */
    @Override
    public void onConfirm() {
        super.onConfirm();
        PinnedSectionListWrapper.saveRecentFilterSelect(mRecentFilterSelect,
                genRecentFilterSelect());
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Clears every row and hides the sub rows. Main rows stay visible. Checked lists are emptied
     * in place and both condition collections are cleared.
     */
    @Override
    public void resetArgs() {
        Set<Map.Entry<String, ViewHolder>> entrySet = mHolderMap.entrySet();
        for (Map.Entry<String, ViewHolder> entry : entrySet) {
            ViewHolder viewHolder = entry.getValue();
            viewHolder.tvDesc.setText(null);
            viewHolder.llContent.removeAllViews();
        }
        if (mConfig.sub_child != null) {
            for (int i = 0; i < mConfig.sub_child.size(); i++) {
                ViewHolder viewHolder = mHolderMap.get(mConfig.sub_child.get(i).key);
                if (viewHolder != null) {
                    viewHolder.mView.setVisibility(View.GONE);
                }
            }
        }
        Set<Map.Entry<String, List<CheckOption>>> checkedEntrySet = mCheckedMap.entrySet();
        for (Map.Entry<String, List<CheckOption>> entry : checkedEntrySet) {
            entry.getValue().clear();
        }
        mConditionMap.clear();
        mConditionList.clear();
    }

    /**
     * Each child value arrives as JSON text. optString also turns a nested object into its JSON
     * text, which is parsed back here.
     */
    @Override
    public void setArgs(JSONObject obj) {
        // Depends on onCreateView having set mView.
        if (mView.getVisibility() == View.GONE) {
            return;
        }
        if (JsonBundleUtils.isEmptyJson(obj)) {
            return;
        }
        try {
            for (ChildConfig childConfig : mConfig.main_childs) {
                String childData = obj.optString(childConfig.key);
                if (TextUtils.isEmpty(childData)) continue;
                JSONObject child = new JSONObject(childData);
                if (JsonBundleUtils.isEmptyJson(child)) continue;
                addConditionView(child, childConfig, false);
            }
            // Sub children are restored after main children because their keys are resolved
            // against main checked options.
            if (mConfig.sub_child != null) {
                for (int i = 0; i < mConfig.sub_child.size(); i++) {
                    String childData = obj.optString(mConfig.sub_child.get(i).key);
                    if (TextUtils.isEmpty(childData)) continue;
                    JSONObject child = new JSONObject(childData);
                    if (JsonBundleUtils.isEmptyJson(child)) continue;
                    addConditionView(child, mConfig.sub_child.get(i), true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a single sub_child object into a one-element array so it parses into Config.sub_child.
     * A malformed config fails with a RuntimeException.
     */
    @Override
    protected Config createConfig(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optJSONArray("sub_child") == null) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("sub_child");
                if (jsonObject1 != null) {
                    jsonObject.remove("sub_child");
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonObject1);
                    jsonObject.put("sub_child", jsonArray);
                }
            }
            return JsonBundleUtils.fromJson(jsonObject.toString(), Config.class);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Example: value "lv" gives "lv_max".
     */
    private String getMaxOptionValue(GridButtonChecker.CheckOption option) {
        return option.value + "_max";
    }

    private String getMinOptionValue(GridButtonChecker.CheckOption option) {
        return option.value + "_min";
    }

    /**
     * Re-parses replace_childs on every call.
     */
    public boolean isTargetReplaceLabel(ChildConfig config, String label) {
        List<String> labels = getReplaceChildLabels(config);
        return labels.contains(label);
    }

    public static class Config extends BaseConfig {
        public String type;
        public int column;
        public List<ChildConfig> main_childs;
        public List<ChildConfig> sub_child;

        public String search_record_key;
    }

    /**
     * key ties a child to its entries in every map. min, max and type shape the default range
     * items, and min is also the default arg value. column and max_checked_count configure the
     * drawer grid.
     */
    private static class ChildConfig extends BaseConfig {
        public String key;
        public String type;
        public List<CheckOption> options;
        public int column;
        public int max_checked_count;
        public int min;
        public int max;
        /**
         * Maps an option label to a full child config that replaces the default range item for
         * that option.
         */
        public JsonObject replace_childs;
    }

    /**
     * Row holder: tvTitle shows the child label, tvDesc the nested condition's description, and
     * llContent hosts the nested condition's view.
     */
    private class ViewHolder extends AbsViewHolder {
        public TextView tvTitle;
        public TextView tvDesc;
        public ImageView ivArrow;
        public LinearLayout llContent;

        public ViewHolder(Context context) {
            super(context, R.layout.con_item_multiple_level_group);
            tvTitle = (TextView) findViewById(R.id.tv_label);
            tvDesc = (TextView) findViewById(R.id.tv_desc);
            ivArrow = (ImageView) findViewById(R.id.iv_arrow);
            llContent = (LinearLayout) findViewById(R.id.layout_container);
        }
    }
}
