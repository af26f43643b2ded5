/*
 * Builds a compound filter condition from the `childs` JSON entries in its config, each turned
 * into a child condition by the factory, and acts for all of them as one condition. It passes
 * lifecycle calls such as confirm, reset, container, drawer helper, view type, fold state and
 * depend-on values down to every child. It merges the children's args into one JSONObject,
 * optionally nested under `merge_key`, and joins their descriptions into one string. It lays out
 * their views in one column or in a grid of rows. One shared change listener runs the visibility
 * rules switched on in the config; these rules fill the hide lists that `getArgs`, the description
 * methods and `setArgs` read, and they act on the views built by `onCreateView`.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config type is parsed from JSON by `createConfig`; the children are built in the constructor
 * from `mConfig.childs`, so the config must be ready before this body runs.
 */
public class ConditionGroup extends BaseConfigCondition<ConditionGroup.Config> {
    /**
     * The list order is the layout order, and the visibility rules treat the child at index 0 as
     * the parent of the children after it.
     */
    protected List<BaseCondition> mChilds = new ArrayList<BaseCondition>();
    /**
     * Filled by `handleDependGroup` and `setOptionConfig`; children in it are left out of args,
     * descriptions and `setArgs`.
     */
    protected List<BaseCondition> mHideChilds = new ArrayList<>();
    /**
     * Filled by `handleDependValue` and by `checkChildConditionVisibility`, so it can also hold
     * children of nested groups.
     */
    protected List<BaseCondition> mHideDependValueChilds = new ArrayList<>();
    /**
     * Filled by `handleDependGroups` and `setOptionConfig`; among the read paths, only
     * `appendShowDependOnInGroupDescList` checks it.
     */
    protected List<BaseCondition> mHideDependValueGroupsChilds = new ArrayList<>();
    /**
     * Rebuilt by each `onCreateView`; the divider lookups and the fold logic work on its direct
     * children only.
     */
    private LinearLayout mViewContainer;

    public ConditionGroup(ConditionFactory conditionFactory, Context context, JSONObject jsonConfig) {
        super(conditionFactory, context, jsonConfig);
        // Each child element is turned back into text and parsed as a JSONObject for the factory.
        // A parse failure, or a null from the factory, becomes null and is dropped by the filter.
        // Each child that survives gets the group's current fold state.
        mChilds = CollectionUtils.filter(CollectionUtils.transform(mConfig.childs, new CollectionUtils.Transformer<JsonElement, BaseCondition>() {
            @Override
            public BaseCondition transfer(JsonElement s) {
                try {
                    return mConditionFactory.createCondition(mContext, new JSONObject(s.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }), new CollectionUtils.Predicate<BaseCondition>() {
            @Override
            public boolean filter(BaseCondition baseCondition) {
                if (baseCondition != null) {
                    baseCondition.mFoldState = mFoldState;
                }
                return baseCondition != null;
            }
        });
    }

    @Override
    public boolean checkArgs() {
        // Stops at the first child that fails; an empty group passes.
        for (BaseCondition child : mChilds) {
            if (!child.checkArgs()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean checkChildConditionAllSelect() {
        for (int i = 0; i < mChilds.size(); i++) {
            BaseCondition condition = mChilds.get(i);
            // A child counts as selected if it has a checked label; a child keyed "equip_type" is
            // not required. An empty group returns true.
            if (condition.hasCheckedLabel() || TextUtils.equals(condition.getKey(), "equip_type")) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<String> getArgKeys() {
        List<String> keys = new ArrayList<>();
        // With a merge key only that one key is reported, which matches the nesting that `getArgs`
        // does.
        if (!TextUtils.isEmpty(mConfig.merge_key)) {
            // 合并Key后整体作为一个Key
            keys.add(mConfig.merge_key);
        } else {
            for (BaseCondition child : mChilds) {
                keys.addAll(child.getArgKeys());
            }
        }
        return keys;
    }

    @Override
    public JSONObject getArgs() {
        JSONObject args = new JSONObject();
        // Each child goes through the skip checks in order, and only the children that pass add
        // their args.
        for (BaseCondition child : mChilds) {
            List<String> dependOnKeys = child.dependOnKeys;
            // `containDependOnCondition` also returns false for an empty key list, so a child with
            // a non-null but empty `dependOnKeys` is always skipped here.
            if (dependOnKeys != null && !containDependOnCondition(dependOnKeys, mChilds)) {
                continue;
            }
            // Skips a flagged child when every sibling after the first has null args; see
            // `packageSkillOnCondition`.
            if (packageSkillOnCondition(child.mPackageSkillFlag, mChilds)) {
                continue;
            }
            if (mHideChilds.contains(child) || mHideDependValueChilds.contains(child)) {
                continue;
            }
            JSONObject childArgs = null;
            // A nested group flagged to show by value gets its own children's args filtered by
            // this group's depend-value hide list, not by its own lists.
            if (child instanceof ConditionGroup && child.mShowDependOnInGroup) {
                childArgs = getShowDependOnInGroupArgs((ConditionGroup) child);
            } else {
                childArgs = child.getArgs();
            }
            if (childArgs != null) {
                // Keys already present are joined with commas when the new value is a string; see
                // `mergeBundle`.
                mergeBundle(args, childArgs);
            }
        }
        // Example: merge key "m" and merged args {"a":"1"} give {"m":{"a":"1"}}. An empty result
        // stays {} with no nesting.
        if (args.length() > 0 && !TextUtils.isEmpty(mConfig.merge_key)) {
            JSONObject mergedArgs = new JSONObject();
            try {
                mergedArgs.put(mConfig.merge_key, args);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            args = mergedArgs;
        }
        return args;
    }

    /**
     * Returns true, meaning skip the child, only when the flag is set, the list is not empty and
     * every child after index 0 returns null from `getArgs`. A group with one child therefore
     * returns true whenever the flag is set. Example: with children [x, y] and y giving null args,
     * the result is true.
     */
    private boolean packageSkillOnCondition(boolean packageSkill, List<BaseCondition> childs) {
        if (!packageSkill) {
            return false;
        }
        if (childs == null || childs.size() == 0) {
            return false;
        }
        for (int i = 0; i < childs.size(); i++) {
            BaseCondition baseCondition = childs.get(i);
            if (i > 0 && baseCondition.getArgs() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only this group's depend-value hide list is checked here; the nested group's depend keys,
     * package flag and own hide lists are not applied.
     */
    private JSONObject getShowDependOnInGroupArgs(ConditionGroup conditionGroup) {
        JSONObject args = new JSONObject();
        for (BaseCondition condition : conditionGroup.mChilds) {
            if (!mHideDependValueChilds.contains(condition)) {
                JSONObject childArgs = null;
                childArgs = condition.getArgs();
                if (childArgs != null) {
                    mergeBundle(args, childArgs);
                }
            }
        }
        return args;
    }

    // 合并参数，同名的字符串值以逗号拼接
    private void mergeBundle(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                if (target.has(key)) {
                    Object value = source.get(key);
                    if (value instanceof String) {
                        target.put(key, target.getString(key) + "," + value);
                    }
                    continue;
                }
                target.put(key, source.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getValueDesc() {
        List<String> validValueDescList = new ArrayList<>();
        // Returns null before any child is asked for a description.
        if (hideDesc()) {
            return null;
        }
        // If any direct child is a nested group flagged to show by value, the whole flattened list
        // from `getValueDescList` is used; otherwise each child adds one joined description.
        if (checkHasShowDependOnInGroup(mChilds)) {
            validValueDescList.addAll(getValueDescList());
        } else {
            for (BaseCondition child : mChilds) {
                List<String> dependOnKeys = child.dependOnKeys;
                if (dependOnKeys != null && !containDependOnCondition(dependOnKeys, mChilds)) {
                    continue;
                }
                if (mHideChilds.contains(child) || mHideDependValueChilds.contains(child)) {
                    continue;
                }
                String childDesc = child.getValueDesc();
                if (!TextUtils.isEmpty(childDesc)) {
                    validValueDescList.add(childDesc);
                }
            }
        }
        String valueDesc = null;
        if (!CollectionUtils.isEmpty(validValueDescList)) {
            // The label is added to the first entry only. Example: label "L" and entries ["a","b"]
            // give "L a,b", or "L ab" when `merge_value` is set.
            if (!TextUtils.isEmpty(mConfig.condition_label)) {
                String firstDesc = validValueDescList.get(0);
                firstDesc = mConfig.condition_label + " " + firstDesc; // 添加条件描述
                validValueDescList.set(0, firstDesc);
            }
            // An empty list leaves the result null rather than an empty string.
            valueDesc = UrlUtils.joinNonEmpty(validValueDescList, mConfig.merge_value ? "" : ",");
        }
        return valueDesc;
    }

    @Override
    public List<String> getValueDescList() {
        List<String> validValueDescList = new ArrayList<>();
        if (hideDesc()) {
            return validValueDescList;
        }
        for (BaseCondition child : mChilds) {
            List<String> dependOnKeys = child.dependOnKeys;
            if (dependOnKeys != null && !containDependOnCondition(dependOnKeys, mChilds)) {
                continue;
            }
            if (mHideChilds.contains(child) || mHideDependValueChilds.contains(child)) {
                continue;
            }
            // A flagged nested group is flattened entry by entry so that its hidden children can
            // be left out.
            if (checkHasShowDependOnInGroup(child)) {
                appendShowDependOnInGroupDescList(validValueDescList, (ConditionGroup) child);
            } else {
                List<String> descList = child.getValueDescList();
                if (descList != null) {
                    validValueDescList.addAll(descList);
                }
            }
        }
        return validValueDescList;
    }

    @Override
    public void onConfirm() {
        // The group's own confirm runs first, then each child's confirm in list order.
        super.onConfirm();
        for (BaseCondition child : mChilds) {
            child.onConfirm();
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // A new container replaces the old one on each call; child views are taken off any earlier
        // parent before they are added.
        mViewContainer = new LinearLayout(mContext);
        mViewContainer.setOrientation(LinearLayout.VERTICAL);
        // Top-level groups get right and bottom padding from the dimension resources.
        if (showTopLevel()) {
            int paddingR = mContext.getResources().getDimensionPixelSize(R.dimen.con_padding_L);
            int paddingB = mContext.getResources().getDimensionPixelSize(R.dimen.con_padding_M);
            mViewContainer.setPadding(0, 0, paddingR, paddingB);
        }
        int column = mConfig.column;
        // A column count of zero or less is treated as one column.
        if (column <= 0) {
            column = 1;
        }


        // Note that single-column children are wired with `addOnOnValueChangedListener` and the
        // toast listener, while grid cells are wired with `setOnValueChangedListener` and no toast
        // listener.
        if (column == 1) {
            // 纵向排列
            for (int i = 0; i < mChilds.size(); i++) {
                BaseCondition baseCondition = mChilds.get(i);
                baseCondition.dispatchCreateView(mViewContainer);
                baseCondition.addOnOnValueChangedListener(mOnValueChangedListener);
                baseCondition.setOnToastListener(onToastListener);
                if (baseCondition.wrap_content) {
                    mViewContainer.addView(Utils.removeFromParent(baseCondition.getView()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    mViewContainer.addView(Utils.removeFromParent(baseCondition.getView()));
                }
                if (i < mChilds.size() - 1) {
                    // A spacer 1 px wide, as tall as the child's bottom margin, goes between
                    // children but not after the last. The container then alternates child,
                    // spacer, child, and the divider lookup (index minus one) and the fold count
                    // (rows times two minus one) depend on this pattern.
                    mViewContainer.addView(new View(mContext), 1, baseCondition.getMarginBottom());
                }
            }
        } else {
            // Each row is a horizontal layout with a weight sum equal to the column count; the
            // first child of the row decides whether the row is wrap-content or full width.
            int count = mChilds.size();
            for (int i = 0; i < count; ) {
                LinearLayout lineContainer = new LinearLayout(mContext);
                lineContainer.setOrientation(LinearLayout.HORIZONTAL);
                lineContainer.setWeightSum(column);
                BaseCondition baseCondition = mChilds.get(i);
                if (baseCondition.wrap_content) {
                    mViewContainer.addView(lineContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    mViewContainer.addView(lineContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                // Example: 5 children and 2 columns give rows starting at 0, 2 and 4, with spacers
                // after the first two rows only (0 < 3 and 2 < 3). Rows broken early by
                // single-line children can change where rows start.
                if (i < mChilds.size() - column) {
                    mViewContainer.addView(new View(mContext), 1, baseCondition.getMarginBottom());
                }
                // `j` walks at most `column` children from the row start and ends at the first
                // child that is not placed.
                int j = i;
                for (; j < count && j < i + column; j++) {
                    BaseCondition lineChild = mChilds.get(j);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    boolean singleRow = lineChild.mJsonConfig.optBoolean("is_show_in_single_line");
                    // 独占一行的条件放到下一行开头
                    if (singleRow && lineContainer.getChildCount() > 0) {
                        break;
                    }
                    // A single-line child takes the full weight sum, so it fills the row by
                    // itself.
                    layoutParams.weight = singleRow ? column : 1;
                    lineChild.setOnValueChangedListener(mOnValueChangedListener);
                    lineChild.dispatchCreateView(lineContainer);
                    lineContainer.addView(Utils.removeFromParent(lineChild.getView()), layoutParams);
                    // Moves past the single-line child so the next row starts after it.
                    if(singleRow){
                        j++;
                        break;
                    }
                        // Adds a gap `con_padding_XL` wide between cells, but not after the last
                        // column slot; with 3 columns, gaps follow the cells at offsets 0 and 1.
                        if (j - i < column - 1) {
                            lineContainer.addView(new View(mContext), ResourceUtils.getDimensionPixelSize2(R.dimen.con_padding_XL), 1);
                        }


                }

                // The next row starts at the first child not yet placed.
                i = j;
            }

        }
        // Runs once the views exist, because the fold logic and the visibility rules act on the
        // views just built.
        updateFoldState(mFoldState);
        return mViewContainer;
    }

    /**
     * `radio_group` takes precedence over `depend_group`; the two depend-on-value rules run on
     * their own. The parent is notified after visibility has been updated.
     */
    private BaseCondition.OnValueChangedListener mOnValueChangedListener = new BaseCondition.OnValueChangedListener() {
        @Override
        public void onValueChanged(BaseCondition baseCondition) {
            if (mConfig.radio_group) {
                handleRadioGroup(baseCondition);
            } else if (mConfig.depend_group) {
                handleDependGroup();
            }
            if (mConfig.depend_on_value) {
                handleDependValue();
            }
            if (mConfig.depend_on_value_groups) {
                handleDependGroups();
            }
            notifyValueChanged();
        }
    };

    /**
     * The caller's label, or an empty string if it is null, goes in front of the message.
     */
    private BaseCondition.OnToastListener onToastListener = new BaseCondition.OnToastListener() {
        @Override
        public void onToast(BaseCondition caller, String content) {
            String labelText = caller.getLabel();
            labelText = labelText == null ? "" : labelText;
            String toastText = String.format("%s%s", labelText, content);
            showToast(toastText);
        }
    };

    /**
     * Others are reset only when the changed child now has non-empty args, so clearing one child
     * leaves its siblings alone.
     */
    private void handleRadioGroup(BaseCondition baseCondition) {
        JSONObject args = baseCondition.getArgs();
        if (args != null && args.length() > 0) {
            for (BaseCondition child : mChilds) {
                if (child != baseCondition) {
                    child.resetArgs();
                }
            }
        }
    }

    // 自动隐藏互相依赖的condition
    private void handleDependGroup() {
        // Works as a chain: each later child is shown only while the args of the last shown child
        // are non-empty. Once a child is hidden, `lastHide` stops changing, so every child after
        // it is hidden as well. Example: A={x}, B={} shows B and hides C. If the view at index 0
        // is null, `lastHide` stays null and all later children are hidden.
        mHideChilds.clear();
        JSONObject lastHide = null;
        for (int i = 0; i < mChilds.size(); i++) {
            BaseCondition child = mChilds.get(i);

            if (child.getView() == null) {
                continue;
            }

            if (i == 0) {
                lastHide = child.getArgs();
                continue;
            }

            if (lastHide != null && lastHide.length() != 0) {
                child.getView().setVisibility(View.VISIBLE);
                setDividerViewVisibility(child.getView(), View.VISIBLE);

                lastHide = child.getArgs();
            } else {
                child.getView().setVisibility(View.GONE);
                mHideChilds.add(child);
                setDividerViewVisibility(child.getView(), View.GONE);

            }
        }
    }

    private void handleDependGroups() {
        // Every child with a view is first made visible again. The "equip_type" child is then
        // hidden, and it is shown again only after two "level"/"kindid" children have a checked
        // label.
        mHideDependValueGroupsChilds.clear();
        HashMap<String, String> params = new HashMap<>();
        List<String> parentKeys = new ArrayList<>();
        parentKeys.add("level");
        parentKeys.add("kindid");
        int count = 0;
        for (int i = 0; i < mChilds.size(); i++) {
            BaseCondition child = mChilds.get(i);

            if (child.getView() == null) {
                continue;
            }
            child.getView().setVisibility(View.VISIBLE);
            setDividerViewVisibility(child.getView(), View.VISIBLE);
            // 默认隐藏子类别
            if (TextUtils.equals(child.getKey(), "equip_type")) {
                child.getView().setVisibility(View.GONE);
                mHideDependValueGroupsChilds.add(child);
                setDividerViewVisibility(child.getView(), View.GONE);

            }

            // 依赖上面所有的level&kindid
            if (parentKeys.contains(child.getKey()) && child.hasCheckedLabel()) {
                params.put(child.getKey(), child.getSelectedOptionValue());
                // The child right after a selected "level" or "kindid" child has its options
                // narrowed by the combined key.
                mChilds.get(i + 1).updateChildDisplayOptions(handleTwoParentsParams(params));
                count++;
            }

            // Once re-shown, "equip_type" is hidden again if it has no options left; either way it
            // stays in the group hide list.
            if (count == 2 && TextUtils.equals("equip_type", child.getKey())) {
                child.getView().setVisibility(View.VISIBLE);
                setDividerViewVisibility(child.getView(), View.VISIBLE);
                if (!child.hasOptions()) {
                    child.getView().setVisibility(View.GONE);
                    setDividerViewVisibility(child.getView(), View.GONE);

                }
            }

        }
    }

    /**
     * Example: level "60" and kindid "3" give "60_3". A key that is not yet selected shows up as
     * "null", as in "60_null".
     */
    private String handleTwoParentsParams(HashMap<String, String> params) {
        return params.get("level") + "_" + params.get("kindid");
    }


    private void handleDependValue() {
        // The child at index 0 is the fixed parent: its args and key decide the visibility of
        // every later child. Children marked show-default or show-force are set aside and handled
        // after the loop.
        mHideDependValueChilds.clear();
        JSONObject prePrentValue = null;
        String preParentKey = null;
        List<BaseCondition> hasPreConditinChilds = new ArrayList<>();
        boolean isPreParentValueEmpty = false;
        for (int i = 0; i < mChilds.size(); i++) {
            BaseCondition currentCondition = mChilds.get(i);

            if (currentCondition.getView() == null) {
                continue;
            }

            if (i == 0) {
                prePrentValue = currentCondition.getArgs();
                preParentKey = currentCondition.key;
                continue;
            }

            // The parent has a value, so a child stays visible only if it matches that value.
            if (prePrentValue != null && prePrentValue.length() != 0) {
                isPreParentValueEmpty = false;
                if (currentCondition.mShowDefault || currentCondition.mShowForce) {
                    hasPreConditinChilds.add(currentCondition);
                    continue;
                }
                currentCondition.getView().setVisibility(View.VISIBLE);
                setDividerViewVisibility(currentCondition.getView(), View.VISIBLE);

                boolean isInDependValueCondition = true;
                if (!TextUtils.isEmpty(preParentKey)) {
                    // `optString` gives "" when the key is missing, so that only matches an empty
                    // `mShowDependOnValue`.
                    String preParentValue = prePrentValue.optString(preParentKey);
                    if (!TextUtils.equals(preParentValue, currentCondition.mShowDependOnValue)
                            && !checkChildConditionVisibility(currentCondition, preParentValue)) {
                        isInDependValueCondition = false;
                    }
                } else {
                    isInDependValueCondition = false;
                }
                if (isInDependValueCondition) {
                    currentCondition.getView().setVisibility(View.VISIBLE);
                    setDividerViewVisibility(currentCondition.getView(),View.VISIBLE);
                } else {
                    currentCondition.getView().setVisibility(View.GONE);
                    mHideDependValueChilds.add(currentCondition);
                    setDividerViewVisibility(currentCondition.getView(),View.GONE);
                }
            } else {
                // With no parent value, every ordinary child is hidden.
                isPreParentValueEmpty = true;
                if (currentCondition.mShowDefault || currentCondition.mShowForce) {
                    hasPreConditinChilds.add(currentCondition);
                    continue;
                }
                currentCondition.getView().setVisibility(View.GONE);
                mHideDependValueChilds.add(currentCondition);
                setDividerViewVisibility(currentCondition.getView(),View.GONE);
                continue;
            }
        }
        // The parent never changes, so the flag reads the same in every iteration. Show-force
        // children are always shown. Show-default children are shown only while the parent is
        // empty and are hidden once it has a value.
        if (hasPreConditinChilds.size() > 0) {
            for (BaseCondition condition : hasPreConditinChilds) {
                if (!isPreParentValueEmpty && !condition.mShowForce) {
                    condition.getView().setVisibility(View.GONE);
                    setDividerViewVisibility(condition.getView(),View.GONE);
                    mHideDependValueChilds.add(condition);
                } else {
                    condition.getView().setVisibility(View.VISIBLE);
                    setDividerViewVisibility(condition.getView(),View.VISIBLE);
                }
            }
        }
    }

    private boolean checkChildConditionVisibility(BaseCondition currentCondition, String preParentValue) {
        // Each child of the nested group is shown if the parent value contains its
        // `mShowDependOnValueContains` text (for example "1,2" contains "2") and is hidden
        // otherwise. The method returns true so that the group itself stays visible.
        if (currentCondition instanceof ConditionGroup && currentCondition.mShowDependOnInGroup) {
            ConditionGroup currentGroup = (ConditionGroup) currentCondition;
            for (int j = 0; j < currentGroup.mChilds.size(); j++) {
                BaseCondition chindCondition = currentGroup.mChilds.get(j);
                if (preParentValue.contains(chindCondition.mShowDependOnValueContains)) {
                    chindCondition.getView().setVisibility(View.VISIBLE);
                } else {
                    mHideDependValueChilds.add(chindCondition);
                    chindCondition.getView().setVisibility(View.GONE);
                }
                // Copies the divider state onto the child's own spacer inside the nested group's
                // layout.
                setChildConditionDividerViewVisibility(chindCondition.getView());
            }
            return true;
        }
        return false;
    }


    private void setDividerViewVisibility(View currentView, int visibility) {
        // The spacer is the sibling just before the view in the container. Views that are not
        // direct children, such as grid cells with index -1, and the view at index 0 are left
        // alone. Errors are only logged.
        try {
            int curCindex = mViewContainer.indexOfChild(currentView);
            if (curCindex > 0) {
                View dividerView = mViewContainer.getChildAt(curCindex - 1);
                if (dividerView != null) {
                    dividerView.setVisibility(visibility);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setChildConditionDividerViewVisibility(View currentView) {
        // Inside the child's own parent, the spacer before the child takes the visibility of the
        // view two places back. The parent's right padding becomes the spacer width when the
        // spacer is hidden and 0 when it is shown. An index out of range gives null from
        // `getChildAt`, which skips the update.
        try {
            ViewGroup parentGroup = (ViewGroup) currentView.getParent();
            int curCindex = parentGroup.indexOfChild(currentView);
            if (curCindex > 0) {
                View parentDividerView = parentGroup.getChildAt(curCindex - 2);
                View currentDividerView = parentGroup.getChildAt(curCindex - 1);
                if (currentDividerView != null && parentDividerView != null) {
                    currentDividerView.setVisibility(parentDividerView.getVisibility());
                    parentGroup.setPadding(0,0,
                            currentDividerView.getVisibility() == View.VISIBLE ? 0 : currentDividerView.getWidth(),
                            0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean containDependOnCondition(List<String> dependKeys, List<BaseCondition> childs) {
        // 是否有depend_on_condition
        if (dependKeys == null || dependKeys.size() == 0) {
            return false;
        }
        if (childs == null || childs.size() == 0) {
            return false;
        }

        for (BaseCondition condition : childs) {
            if (dependKeys.contains(condition.key)) {
                if (JsonBundleUtils.isEmptyJson(condition.getArgs())) {
                    return false;
                } else {
                    continue;
                }
            }
        }
        return true;
    }

    /**
     * The constructor reads `childs`; `column` sets the grid width; `fold_rows_default` sets how
     * many rows stay visible when folded; `merge_key` nests args and keys; `merge_value` joins
     * descriptions with no separator; the flags choose which visibility rules run.
     */
    protected static class Config extends BaseConfig {
        private JSONObject depend_on_component_config;
        private List<JsonElement> childs;
        private String condition_label;
        private int fold_rows_default;
        private String merge_key;
        private int column;
        private boolean merge_value;
        private boolean depend_group;
        private boolean depend_on_value;
        private boolean radio_group;
        private boolean depend_on_value_groups;
    }

    @Override
    protected Config createConfig(String jsonString) {
        return JsonBundleUtils.fromJson(jsonString, Config.class);
    }

    @Override
    protected void onDependOnValueChanged(BaseCondition baseCondition, JSONObject dependedOnValues) {
        // The call is passed on as it is; each child decides for itself whether the changed
        // condition matters to it.
        for (BaseCondition child : mChilds) {
            child.onDependOnValueChanged(baseCondition, dependedOnValues);
        }
    }

    @Override
    public void resetArgs() {
        // Every child is reset, hidden ones included.
        for (BaseCondition child : mChilds) {
            child.resetArgs();
        }
    }

    @Override
    public void setArgs(JSONObject jsonObject) {
        // With a merge key, the args are read from the object under that key. If that fails, the
        // method tries parsing the key's value as JSON text. If both fail, the original object is
        // passed on unchanged.
        if (!TextUtils.isEmpty(mConfig.merge_key)) {
            try {
                jsonObject = jsonObject.getJSONObject(mConfig.merge_key);
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    jsonObject = new JSONObject(jsonObject.getString(mConfig.merge_key));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        for (BaseCondition child : mChilds) {
            // Children hidden by the group rule or the depend-value rule do not get values.
            if (mHideChilds.contains(child) || mHideDependValueChilds.contains(child)) {
                continue;
            }
            child.setArgs(jsonObject);
        }
    }

    @Override
    public void setConditionContainer(IConditionContainer container) {
        // The same container is set on this group and on every child.
        super.setConditionContainer(container);
        for (BaseCondition child : mChilds) {
            child.setConditionContainer(container);
        }
    }

    @Override
    public void setConditionDrawerHelper(ConditionDrawerHelper conditionDrawerHelper) {
        // The same helper is set on this group and on every child.
        super.setConditionDrawerHelper(conditionDrawerHelper);
        for (BaseCondition child : mChilds) {
            child.setConditionDrawerHelper(conditionDrawerHelper);
        }
    }

    @Override
    protected void onFoldStateUpdate(String newState) {
        // The children update first, then this group's own row visibility.
        for (BaseCondition child : mChilds) {
            if (child != null) {
                child.onFoldStateUpdate(newState);
            }
        }
        updateFoldState(newState);
    }

    @Override
    public void setOptionConfig(JSONObject config) {
        // A missing or empty `value_range` leaves the hide lists as they are.
        if (JsonBundleUtils.isEmptyJson(config)) {
            return;
        }
        JSONArray array = config.optJSONArray("value_range");
        if (JsonBundleUtils.isEmptyArray(array)) {
            return;
        }
        List<String> valueRange = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                valueRange.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A child whose label is in the range is removed from both hide lists; any other child is
        // added to both, once each. View visibility is not changed here.
        for (BaseCondition child : mChilds) {
            if (valueRange.contains(child.getLabel())) {
                mHideChilds.remove(child);
                mHideDependValueGroupsChilds.remove(child);
            } else {
                if (!mHideChilds.contains(child)) {
                    mHideChilds.add(child);
                }
                if (!mHideDependValueGroupsChilds.contains(child)) {
                    mHideDependValueGroupsChilds.add(child);
                }
            }
        }

    }

    @Override
    public void setViewType(int viewType) {
        // The view type is set on this group and on every child.
        super.setViewType(viewType);
        for (BaseCondition condition : mChilds) {
            condition.setViewType(viewType);
        }
    }

    private void updateFoldState(String newState) {
        // Only in search or subscribe view and with a positive row count. "fold_part" keeps the
        // first rows*2-1 direct children visible, so 2 rows keep row, spacer, row. "unfold" shows
        // them all. Any other state leaves the views unchanged.
        if (isViewInSearch() || isViewInSubsribe()) {
            if (mConfig.fold_rows_default > 0) {
                if ("fold_part".equals(newState)) {
                    int dividerCount = mConfig.fold_rows_default * 2 - 1;
                    int childrenCount = mViewContainer.getChildCount();
                    for (int i = 0; i < childrenCount; i++) {
                        if (i < dividerCount) {
                            mViewContainer.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            mViewContainer.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                } else if ("unfold".equals(newState)) {
                    int childrenCount = mViewContainer.getChildCount();
                    for (int i = 0; i < childrenCount; i++) {
                        mViewContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The visibility rules run again so their hiding wins over views that folding has just
        // shown; the radio rule is not run here.
        if (mConfig.depend_group) {
            handleDependGroup();
        }

        if (mConfig.depend_on_value) {
            handleDependValue();
        }
        if (mConfig.depend_on_value_groups) {
            handleDependGroups();
        }
    }

    private boolean checkHasShowDependOnInGroup(List<BaseCondition> childs) {
        // True as soon as one direct child is a flagged nested group.
        for (BaseCondition group : childs) {
            if (checkHasShowDependOnInGroup(group)) {
                return true;
            }
        }
        return false;
    }

    private boolean checkHasShowDependOnInGroup(BaseCondition baseCondition) {
        if (baseCondition instanceof ConditionGroup && baseCondition.mShowDependOnInGroup) {
            return true;
        }
        return false;
    }

    private void appendShowDependOnInGroupDescList(List<String> validValueDescList, ConditionGroup child) {
        // Skips nested children hidden by this group's depend-value or depend-groups lists. A
        // child that hides its label once it has a value removes the first entry equal to that
        // label before adding its own descriptions.
        ConditionGroup group = child;
        for (BaseCondition condition : group.mChilds) {
            if (mHideDependValueChilds.contains(condition) || mHideDependValueGroupsChilds.contains(condition)) {
                continue;
            }
            if (condition.mHideDependOnShowValue && !TextUtils.isEmpty(condition.getValueDesc())) {
                validValueDescList.remove(condition.getLabel());
            }
            validValueDescList.addAll(condition.getValueDescList());
        }
    }
}
