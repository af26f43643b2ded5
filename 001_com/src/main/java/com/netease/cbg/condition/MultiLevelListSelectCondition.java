/*
 * A filter condition that keeps a list of picked SolbeLiaItem entries drawn from config options,
 * which are either flat or grouped into two levels when Config.showGroup finds a named group with
 * values. Tapping the container starts SolbeLiaActivity with the current picks and the options
 * built as SolbeLiaGroup lists. onActivityResult replaces the picks when the returned list
 * differs, then refreshes the description and notifies listeners. getArgs writes the picked
 * values, comma-joined, under the config key, and setArgs splits such a string and matches it
 * against the options to rebuild the picks. Most methods first offer their call to ThunderUtil
 * through the static thunder hook.
 */
package com.netease.cbg.condition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity0;
import com.netease.cbg.condition.solbelia.SolbeLiaActivity;
import com.netease.cbg.condition.solbelia.SolbeLiaGroup;
import com.netease.cbg.condition.solbelia.SolbeLiaItem;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.model.NoProguardModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the picked items of a one- or two-level option list, opens SolbeLiaActivity to
 * change them, and writes them under one config key as a comma-joined string.
 */
public class MultiLevelListSelectCondition extends BaseCondition implements CbgBaseActivity0.ActivityResultListener, View.OnClickListener {

    /**
     * Static hook: when it is non-null and ThunderUtil.canDrop accepts a call, the method returns
     * what ThunderUtil.drop gives instead of running its own body.
     */
    public static Thunder thunder;
    /**
     * Current picks, shared by every method. setArgs and onActivityResult replace them wholesale
     * and resetArgs clears them; names feed the description and values feed getArgs. It is never
     * reassigned, so the ArrayList cast in onClick holds.
     */
    private List<SolbeLiaItem> mSelectedOptions = new ArrayList<>();
    private View mView;
    private LinearLayout mLlAppointOption;
    private Config mConfig;
    private TextView mTvTitle;
    private TextView mTvDesc;
    /**
     * Set only when the context implements ActivityResultDispatcher; it stays null otherwise, and
     * onClick uses it to start the picker.
     */
    protected CbgBaseActivity0.ActivityResultDispatcher mStartActivityForResultHelper;

    public MultiLevelListSelectCondition(ConditionFactory factory, Context context, JSONObject config) {
        super(factory, context, config);
        // The JSON handed to the base class is also parsed into Config through its string form, so
        // both read the same fields.
        mConfig = JsonBundleUtils.fromJson(config.toString(), Config.class);
        if (context instanceof CbgBaseActivity0.ActivityResultDispatcher) {
            mStartActivityForResultHelper = ((CbgBaseActivity0.ActivityResultDispatcher) context);
        }
    }

    /**
     * Returns the row view, inflating it on first use through initView.
     */
    @Override
    protected View onCreateView(ViewGroup container) {
        if (thunder != null) {
            Class[] types = {ViewGroup.class};
            // The argument array and its types let the hook take over with the same input; its
            // returned object is used as the view.
            if (ThunderUtil.canDrop(new Object[]{container}, types, this, thunder, false, 11816)) {
                return (View) ThunderUtil.drop(new Object[]{container}, types, this, thunder, false, 11816);
            }
        }
        ThunderUtil.canTrace(11816);
        initView();
        return mView;
    }

    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11817)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11817);
            return;
        }
        ThunderUtil.canTrace(11817);
        // A second onCreateView reuses the inflated view instead of building a new one with fresh
        // listeners.
        if (mView != null)
            return;
        // Inflated with no parent; the caller attaches the returned view itself.
        mView = LayoutInflater.from(mContext).inflate(R.layout.condition_multi_level_list_select, null);
        mLlAppointOption = mView.findViewById(R.id.ll_container);
        // The whole container row opens the picker, since onClick checks for this id.
        mLlAppointOption.setOnClickListener(this);
        mTvTitle = mView.findViewById(R.id.tv_title);
        mTvTitle.setText(mConfig.label);
        mTvDesc = mView.findViewById(R.id.tv_desc);
    }

    /**
     * Shows the picked names joined with commas, for example "A,B" for items named A and B; with
     * no picks the text is cleared.
     */
    private void updateUI() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11818)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11818);
            return;
        }
        ThunderUtil.canTrace(11818);
        if (CollectionUtils.isEmpty(mSelectedOptions)) {
            mTvDesc.setText(null);
        } else {

            List<String> items = CollectionUtils.transform(mSelectedOptions, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
                @Override
                public String transfer(SolbeLiaItem el) {
                    return el.name;
                }
            });
            mTvDesc.setText(UrlUtils.joinNonEmpty(items, ","));
        }
    }

    /**
     * With no picks the result is an empty object without the key, so this condition adds nothing
     * to the query.
     */
    @Override
    public JSONObject getArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11819)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11819);
        }
        ThunderUtil.canTrace(11819);
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: picks with values "1" and "2" give {key: "1,2"}. A composite value such as
            // "3,4" joins into the same flat string, and setArgs splits it back for checkMatch to
            // recombine.
            if (!CollectionUtils.isEmpty(mSelectedOptions)) {
                List<String> values = CollectionUtils.transform(mSelectedOptions, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
                    @Override
                    public String transfer(SolbeLiaItem el) {
                        return el.value;
                    }
                });
                if (!CollectionUtils.isEmpty(values)) {
                    jsonObject.put(mConfig.key, UrlUtils.joinNonEmpty(values, ","));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Clears picks, refreshes the row and notifies even when nothing was picked before.
     */
    @Override
    public void resetArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11820)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11820);
            return;
        }
        ThunderUtil.canTrace(11820);
        mSelectedOptions.clear();
        updateUI();
        notifyValueChanged();
    }

    /**
     * Maps value strings back to config options. In grouped mode it scans every group's values
     * with checkMatch; in flat mode it compares whole values only. The contains check keeps each
     * option at most once.
     */
    private List<GridButtonChecker.CheckOption> valueToOptions(List<String> selectedValues) {
        if (thunder != null) {
            Class[] types = {List.class};
            if (ThunderUtil.canDrop(new Object[]{selectedValues}, types, this, thunder, false, 11822)) {
                return (List<GridButtonChecker.CheckOption>) ThunderUtil.drop(new Object[]{selectedValues}, types, this, thunder, false, 11822);
            }
        }
        ThunderUtil.canTrace(11822);
        List<GridButtonChecker.CheckOption> list = new ArrayList<>();
        // Empty input or an empty option list gives an empty result.
        if (CollectionUtils.isEmpty(selectedValues)) return list;
        if (CollectionUtils.isEmpty(mConfig.options)) return list;
        if (mConfig.showGroup()) {
            for (GridButtonChecker.CheckOption option : mConfig.options) {
                List<GridButtonChecker.CheckOption> values = option.values;
                // A group with no values list is skipped.
                if (values == null) continue;
                for (GridButtonChecker.CheckOption el : values) {
                    if (checkMatch(selectedValues, el)) {
                        if (!list.contains(el)) {
                            list.add(el);
                        }
                    }
                }
            }
        } else {
            for (GridButtonChecker.CheckOption el : mConfig.options) {
                if (selectedValues.contains(el.value)) {
                    if (!list.contains(el)) {
                        list.add(el);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Example: an option with value "3,4" matches selected ["3","4","7"] but not ["3"]; a plain
     * value needs an exact entry. Empty selections and null options never match.
     */
    private boolean checkMatch(List<String> selectedValues, GridButtonChecker.CheckOption el) {
        if (thunder != null) {
            Class[] types = {List.class, GridButtonChecker.CheckOption.class};
            if (ThunderUtil.canDrop(new Object[]{selectedValues, el}, types, this, thunder, false, 11823)) {
                return (Boolean) ThunderUtil.drop(new Object[]{selectedValues, el}, types, this, thunder, false, 11823);
            }
        }
        ThunderUtil.canTrace(11823);
        if (CollectionUtils.isEmpty(selectedValues)) return false;
        if (el == null) return false;
        // A comma-separated value matches only when every part is selected
        if (el.value.contains(",")) {
            List<String> subItems = Arrays.asList(el.value.split(","));
            for (String subItem : subItems) {
                if (!selectedValues.contains(subItem)) {
                    return false;
                }
            }
            return true;
        }
        if (selectedValues.contains(el.value)) return true;
        return false;
    }

    /**
     * Rebuilds the picks from a saved argument object, the reverse of getArgs.
     */
    @Override
    public void setArgs(JSONObject args) {
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{args}, types, this, thunder, false, 11821)) {
                ThunderUtil.dropVoid(new Object[]{args}, types, this, thunder, false, 11821);
                return;
            }
        }
        ThunderUtil.canTrace(11821);
        try {
            // Empty args, or args lacking the key, leave the current picks untouched rather than
            // clearing them.
            if (JsonBundleUtils.isEmptyJson(args)) return;
            if (!args.has(mConfig.key)) return;
            // Example: {key:"1,5"} with flat options 1 and 2 yields only option 1, because values
            // that match no option are dropped.
            List<SolbeLiaItem> checkedItems = optionToItems(valueToOptions(Arrays.asList(args.optString(mConfig.key).split(","))));
            // The list is replaced even when the matched items equal the old ones, and listeners
            // are notified either way.
            mSelectedOptions.clear();
            if (!CollectionUtils.isEmpty(checkedItems))
                mSelectedOptions.addAll(checkedItems);
            updateUI();
            notifyValueChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares picks by value, ignoring order: sizes must match and each checked value must appear
     * among the selected values. A null on either side counts as different.
     */
    private boolean sameList(List<SolbeLiaItem> selectedItems, List<SolbeLiaItem> checkedItems) {
        if (thunder != null) {
            Class[] types = {List.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{selectedItems, checkedItems}, types, this, thunder, false, 11826)) {
                return (Boolean) ThunderUtil.drop(new Object[]{selectedItems, checkedItems}, types, this, thunder, false, 11826);
            }
        }
        ThunderUtil.canTrace(11826);
        if (selectedItems == null || checkedItems == null) return false;
        if (selectedItems.size() != checkedItems.size()) return false;
        List<String> selectedValues = CollectionUtils.transform(selectedItems, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
            @Override
            public String transfer(SolbeLiaItem el) {
                return el.value;
            }
        });
        for (SolbeLiaItem item : checkedItems) {
            if (!selectedValues.contains(item.value)) return false;
        }
        return true;
    }

    /**
     * Same comma-joined names as the row text, but null when nothing is picked.
     */
    @Override
    public String getValueDesc() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11824)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11824);
        }
        ThunderUtil.canTrace(11824);
        if (mSelectedOptions.size() > 0) {
            List<String> items = CollectionUtils.transform(mSelectedOptions, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
                @Override
                public String transfer(SolbeLiaItem el) {
                    return el.name;
                }
            });
            return UrlUtils.joinNonEmpty(items, ",");
        }
        return null;
    }

    /**
     * Handles the picker result; requestCode is not looked at.
     */
    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        if (thunder != null) {
            Class[] types = {Intent.class, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{data, new Integer(requestCode), new Integer(resultCode)}, types, this, thunder, false, 11825)) {
                ThunderUtil.dropVoid(new Object[]{data, new Integer(requestCode), new Integer(resultCode)}, types, this, thunder, false, 11825);
                return;
            }
        }
        ThunderUtil.canTrace(11825);
        // A cancelled or failed picker leaves the picks as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            ArrayList<SolbeLiaItem> selectedItems = data.getParcelableArrayListExtra("key_selected_items");
            // An unchanged selection returns early, so listeners are not notified without a
            // change.
            if (sameList(mSelectedOptions, selectedItems)) return;
            mSelectedOptions.clear();
            mSelectedOptions.addAll(selectedItems);
            updateUI();
            notifyValueChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Starts the picker for the container row, passing config settings and the current picks as
     * extras.
     */
    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 11827)) {
                ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 11827);
                return;
            }
        }
        ThunderUtil.canTrace(11827);
        Intent intent = new Intent(mContext, SolbeLiaActivity.class);
        if (v.getId() == R.id.ll_container) {
            intent.putExtra("key_title", mConfig.select_page_title);
            // The current picks go along so the picker opens with them already chosen.
            intent.putExtra("key_selected_items", (ArrayList<SolbeLiaItem>) mSelectedOptions);
            // Groups are built for the same mode that showGroup reports and that the hide flag
            // below follows.
            intent.putParcelableArrayListExtra("key_select_groups", getOptionList(mConfig.showGroup()));
            // The first level is hidden for flat options, whose single group has no name.
            intent.putExtra("key_hide_first_level", !mConfig.showGroup());
            // The max count and the two flags are passed through unchanged from Config.
            intent.putExtra("key_max_checked_count", mConfig.max_checked_count);
            intent.putExtra("key_single_click_select", mConfig.single_click_select);
            intent.putExtra("key_hide_alphabet_sort", mConfig.hide_alphabet_sort);
            // This object is handed over as the ActivityResultListener, so the result arrives in
            // onActivityResult.
            mStartActivityForResultHelper.dispatchResult(this, intent);
        }
    }

    /**
     * In two-level mode each option becomes one group named by its group_name, with its values as
     * items; a group without values gets an empty item list. In flat mode all options go into a
     * single group with no name.
     */
    private ArrayList<SolbeLiaGroup> getOptionList(boolean twoLevelLevel) {
        if (thunder != null) {
            Class[] types = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(twoLevelLevel)}, types, this, thunder, false, 11828)) {
                return (ArrayList<SolbeLiaGroup>) ThunderUtil.drop(new Object[]{new Boolean(twoLevelLevel)}, types, this, thunder, false, 11828);
            }
        }
        ThunderUtil.canTrace(11828);
        ArrayList<SolbeLiaGroup> optionList = new ArrayList<>();
        // No options gives an empty group list in either mode.
        if (CollectionUtils.isEmpty(mConfig.options)) {
            return optionList;
        }
        if (twoLevelLevel) {
            for (int i = 0; i < mConfig.options.size(); i++) {
                SolbeLiaGroup group = new SolbeLiaGroup();
                GridButtonChecker.CheckOption checkOption = mConfig.options.get(i);
                group.name = checkOption.group_name;
                group.selectItems = optionToItems(checkOption.values);
                optionList.add(group);
            }
        } else {
            SolbeLiaGroup group = new SolbeLiaGroup();
            group.selectItems = optionToItems(mConfig.options);
            optionList.add(group);
        }
        return optionList;
    }

    /**
     * Copies label into name, along with pinyin and value, for each option in order; a null or
     * empty list gives an empty list.
     */
    private List<SolbeLiaItem> optionToItems(List<GridButtonChecker.CheckOption> options) {
        if (thunder != null) {
            Class[] types = {List.class};
            if (ThunderUtil.canDrop(new Object[]{options}, types, this, thunder, false, 11829)) {
                return (List<SolbeLiaItem>) ThunderUtil.drop(new Object[]{options}, types, this, thunder, false, 11829);
            }
        }
        ThunderUtil.canTrace(11829);
        List<SolbeLiaItem> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(options)) return items;
        for (GridButtonChecker.CheckOption el : options) {
            SolbeLiaItem item = new SolbeLiaItem();
            item.name = el.label;
            item.pinyin = el.pinyin;
            item.value = el.value;
            items.add(item);
        }
        return items;
    }

    /**
     * Fields are filled from the condition JSON by name through JsonBundleUtils.
     */
    public static class Config extends BaseConfig implements NoProguardModel {
        public static Thunder thunder;
        public List<GridButtonChecker.CheckOption> options;
        public String key;
        public String select_page_title;
        public int max_checked_count;
        public boolean single_click_select;
        public boolean hide_alphabet_sort;

        /**
         * True once any option has both a non-empty group_name and a non-empty values list.
         * Example: options [{group_name:"", values:[x]}, {group_name:"G", values:[y]}] give true,
         * and then every option, the unnamed first one included, is treated as a group.
         */
        public boolean showGroup() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11909)) {
                return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11909);
            }
            ThunderUtil.canTrace(11909);
            if (CollectionUtils.isEmpty(options)) return false;
            for (GridButtonChecker.CheckOption el : options) {
                if (TextUtils.isEmpty(el.group_name)) continue;
                if (CollectionUtils.isEmpty(el.values)) continue;
                return true;
            }
            return false;
        }
    }
}
