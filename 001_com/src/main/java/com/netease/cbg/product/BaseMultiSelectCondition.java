/*
 * Implements a filter condition where the user picks several values for one request key, either
 * from a grid of preset buttons or from a grouped second-level picker screen. The constructor
 * parses the option groups from the config JSON, then builds the grid from the default options. A
 * button tap either toggles an entry in checkedOptions or opens the picker. The picker's result
 * comes back through onActivityResult and is applied with setArgs. checkedOptions is the single
 * selection state: getArgs joins its values under mConfig.key, and the description methods expose
 * its labels. Most methods first consult the static thunder hook and return ThunderUtil's result
 * instead of running their body when canDrop allows it.
 */
package com.netease.cbg.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import parser.OptionParser;

import com.netease.cbg.activities.CbgBaseActivity0;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseConfig;
import com.netease.cbg.condition.BaseConfigCondition;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.solbelia.SolbeLiaActivity;
import com.netease.cbg.condition.solbelia.SolbeLiaGroup;
import com.netease.cbg.condition.solbelia.SolbeLiaItem;
import com.netease.cbg.condition.solbelia.SolbeLiaTopFilterItem;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers as an ActivityResultListener so the dispatcher can deliver the picker's result to
 * onActivityResult.
 */
public class BaseMultiSelectCondition extends BaseConfigCondition<BaseMultiSelectCondition.Config> implements CbgBaseActivity0.ActivityResultListener {

    /**
     * Static hook checked at the top of most methods here; while it is null, each method simply
     * runs its own body.
     */
    public static Thunder thunder;
    /**
     * The current selection, kept in the order options were tapped or restored. It can hold
     * options that have no preset button, namely those chosen only in the picker.
     */
    private List<GridButtonChecker.CheckOption> checkedOptions = new ArrayList<GridButtonChecker.CheckOption>();
    /**
     * Copy of the preset buttons given to the grid; syncCheckedLabels uses it to tell which
     * checked options have a button.
     */
    private List<GridButtonChecker.CheckOption> defaultOptions = new ArrayList<GridButtonChecker.CheckOption>();
    /**
     * Option groups parsed from the config "options" array; every value lookup searches these, so
     * a value found in no group cannot be selected.
     */
    public List<SolbeLiaGroup> groups;
    protected ProductContext conditionCallback;
    private GridButtonChecker buttonChecker;
    /**
     * Set only when the context implements ActivityResultDispatcher; while it is null, the click
     * handler shows a toast instead of opening the picker.
     */
    protected CbgBaseActivity0.ActivityResultDispatcher activityLauncher;

    public BaseMultiSelectCondition(ConditionFactory conditionFactory, Context context, JSONObject options, ProductContext conditionCallback) {
        super(conditionFactory, context, options);
        this.conditionCallback = conditionCallback;
        if (context instanceof CbgBaseActivity0.ActivityResultDispatcher) {
            activityLauncher = (CbgBaseActivity0.ActivityResultDispatcher) context;
        }

        // Fills groups before anything else needs it, so later lookups in setArgs and
        // getSelectedItems can resolve values.
        initData();

        buttonChecker = new GridButtonChecker(context);
        buttonChecker.setShowMore(true);
        // This local shadows the field: the field receives a copy of the returned entries, while
        // the grid is configured with the returned list itself.
        List<GridButtonChecker.CheckOption> defaultOptions = getDefaultOptions();
        if (defaultOptions != null) {
            this.defaultOptions.addAll(defaultOptions);
        }
        buttonChecker.setMoreText(mConfig.default_options_show_more);
        // The column count comes from the config and defaults to two.
        buttonChecker.setConfig(defaultOptions, mConfig.column);
        buttonChecker.setOnOptionClickListener(new GridButtonChecker.OnOptionClickListener() {
            public static Thunder thunder;

            @Override
            public void onOptionClick(GridButtonChecker.CheckOption checkOption) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{GridButtonChecker.CheckOption.class};
                    if (ThunderUtil.canDrop(new Object[]{checkOption}, parameterTypes, this, thunder, false, 17915)) {
                        ThunderUtil.dropVoid(new Object[]{checkOption}, parameterTypes, this, thunder, false, 17915);
                        return;
                    }
                }
                ThunderUtil.canTrace(17915);
                // A type 1 option acts as the entry to the picker rather than as a value, so it is
                // never added to checkedOptions.
                if (checkOption.type == 1) {//打开二级选择页
                    if (activityLauncher == null) {
                        ToastUtils.showToastText(mContext, "初始化失败");
                        return;
                    }
                    openSelectActivity();
                } else {
                    // A second tap on a checked option unchecks it.
                    if (checkedOptions.contains(checkOption)) {//取消选中
                        checkedOptions.remove(checkOption);
                    } else {//选中
                        // A max_checked_count of zero or less means no limit. Example: with a
                        // limit of 3 and 3 already checked, tapping a fourth re-applies the
                        // current three to the grid, shows a toast, and leaves the list at 3.
                        if (mConfig.max_checked_count > 0 && checkedOptions.size() >= mConfig.max_checked_count) {
                            buttonChecker.setCheckedOptions(checkedOptions, false);
                            ToastUtils.showToastText(context, String.format("最多选择%s个噢", mConfig.max_checked_count));
                        } else {
                            checkedOptions.add(checkOption);
                        }
                    }
                    // Listeners are notified on every non-picker tap, including one rejected by
                    // the limit.
                    notifyValueChanged();
                }
            }
        });

    }

    /**
     * Pushes the labels of checked options that are also preset buttons to the grid; options known
     * only to the picker are filtered out. setArgs calls it after it has rebuilt checkedOptions.
     */
    private void syncCheckedLabels() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17875)) {
                ThunderUtil.dropVoid(new Object[0], parameterTypes, this, thunder, false, 17875);
                return;
            }
        }
        ThunderUtil.canTrace(17875);
        //已选中且属于预设选项的，同步为按钮的选中状态
        List<GridButtonChecker.CheckOption> buttonCheckedOptions = CollectionUtils.filter(checkedOptions, new CollectionUtils.Predicate<GridButtonChecker.CheckOption>() {
            public static Thunder thunder;

            @Override
            public boolean filter(GridButtonChecker.CheckOption o) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{GridButtonChecker.CheckOption.class};
                    if (ThunderUtil.canDrop(new Object[]{o}, parameterTypes, this, thunder, false, 17914)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{o}, parameterTypes, this, thunder, false, 17914);
                    }
                }
                ThunderUtil.canTrace(17914);
                // Keeps an option only if the preset list contains it.
                return defaultOptions.contains(o);
            }
        });
        List<String> labels = CollectionUtils.transform(buttonCheckedOptions, new CollectionUtils.Transformer<GridButtonChecker.CheckOption, String>() {
            @Override
            public String transfer(GridButtonChecker.CheckOption o) {
                return o.label;
            }
        });
        // The grid receives label strings, not option objects.
        this.buttonChecker.setCheckedLabels(labels, false);
    }

    // 返回选中的条件
    @Override
    public JSONObject getArgs() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17877)) {
                return (JSONObject) ThunderUtil.drop(new Object[0], parameterTypes, this, thunder, false, 17877);
            }
        }
        ThunderUtil.canTrace(17877);
        if (checkedOptions.size() > 0) {
            JSONObject jo = new JSONObject();
            try {
                List<String> selectedValues = CollectionUtils.transform(checkedOptions, new CollectionUtils.Transformer<GridButtonChecker.CheckOption, String>() {
                    @Override
                    public String transfer(GridButtonChecker.CheckOption o) {
                        return o.value;
                    }
                });
                jo.put(mConfig.key, UrlUtils.joinNonEmpty(selectedValues, ","));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        } else {
            return null;
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Always returns the single GridButtonChecker built in the constructor.
        return this.buttonChecker;
    }

    @Override
    protected Config createConfig(String optionsStr) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{optionsStr}, parameterTypes, this, thunder, false, 17876)) {
                return (Config) ThunderUtil.drop(new Object[]{optionsStr}, parameterTypes, this, thunder, false, 17876);
            }
        }
        ThunderUtil.canTrace(17876);
        return JsonBundleUtils.fromJson(optionsStr, Config.class);
    }

    @Override
    public String getValueDesc() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17881)) {
                return (String) ThunderUtil.drop(new Object[0], parameterTypes, this, thunder, false, 17881);
            }
        }
        ThunderUtil.canTrace(17881);
        // Comma-joins the labels from getValueDescList, in selection order.
        return UrlUtils.joinNonEmpty(getValueDescList(), ",");
    }

    @Override
    public List<String> getValueDescList() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17879)) {
                return (List) ThunderUtil.drop(new Object[0], parameterTypes, this, thunder, false, 17879);
            }
        }
        ThunderUtil.canTrace(17879);
        // Covers every checked option, including picker-only ones, unlike syncCheckedLabels.
        return CollectionUtils.transform(checkedOptions, new CollectionUtils.Transformer<GridButtonChecker.CheckOption, String>() {
            @Override
            public String transfer(GridButtonChecker.CheckOption o) {
                return o.label;
            }
        });
    }

    /**
     * Maps a picker item to a grid option, copying name to label and value to value.
     */
    protected GridButtonChecker.CheckOption convertToOption(SolbeLiaItem item) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{SolbeLiaItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, parameterTypes, this, thunder, false, 17874)) {
                return (GridButtonChecker.CheckOption) ThunderUtil.drop(new Object[]{item}, parameterTypes, this, thunder, false, 17874);
            }
        }
        ThunderUtil.canTrace(17874);
        GridButtonChecker.CheckOption option = new GridButtonChecker.CheckOption();
        option.label = item.name;
        option.value = item.value;
        return option;
    }

    protected void initData() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17867)) {
                ThunderUtil.dropVoid(new Object[0], parameterTypes, this, thunder, false, 17867);
                return;
            }
        }
        ThunderUtil.canTrace(17867);
        // Starts with a fresh list. A parse failure is only printed and leaves groups empty, so
        // construction still completes.
        groups = new ArrayList<SolbeLiaGroup>();
        groups.clear();
        try {
            List<SolbeLiaGroup> list = parseGroups();
            if (list != null) groups.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected GridButtonChecker.CheckOption findOptionByValue(String value) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, parameterTypes, this, thunder, false, 17873)) {
                return (GridButtonChecker.CheckOption) ThunderUtil.drop(new Object[]{value}, parameterTypes, this, thunder, false, 17873);
            }
        }
        ThunderUtil.canTrace(17873);
        // Resolves a value to a new grid option built from the matching picker item, or returns
        // null when no group holds that value.
        SolbeLiaItem selectItem = findItemByValue(value);
        if (selectItem != null) {
            return convertToOption(selectItem);
        }
        return null;
    }

    protected SolbeLiaItem findItemByValue(String value) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, parameterTypes, this, thunder, false, 17872)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{value}, parameterTypes, this, thunder, false, 17872);
            }
        }
        ThunderUtil.canTrace(17872);
        // Scans every item of every group in order and returns the first match. TextUtils.equals
        // also treats two nulls as equal.
        for (SolbeLiaGroup group : groups) {
            for (SolbeLiaItem item : group.selectItems) {
                if (TextUtils.equals(item.value, value)) return item;
            }
        }
        return null;
    }

    protected List<GridButtonChecker.CheckOption> getDefaultOptions() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17883)) {
                return (List) ThunderUtil.drop(new Object[0], parameterTypes, this, thunder, false, 17883);
            }
        }
        ThunderUtil.canTrace(17883);
        // Overridable source of the preset buttons; the constructor calls it before configuring
        // the grid.
        return mConfig.default_options;
    }

    protected List<SolbeLiaGroup> parseGroups() throws JSONException {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17868)) {
                return (List) ThunderUtil.drop(new Object[0], parameterTypes, this, thunder, false, 17868);
            }
        }
        ThunderUtil.canTrace(17868);
        // Reads the "options" array from the raw config JSON and hands it to OptionParser.
        JSONArray optionList = getJsonConfig().optJSONArray("options");
        return OptionParser.parseSelectGroups(optionList);
    }

    protected void openSelectActivity() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17871)) {
                ThunderUtil.dropVoid(new Object[0], parameterTypes, this, thunder, false, 17871);
                return;
            }
        }
        ThunderUtil.canTrace(17871);
        // Sends the picker the title, the current selection, the limit and a copy of groups. The
        // caller must ensure activityLauncher is non-null, which the click handler checks. The
        // result returns through onActivityResult.
        Intent intent = new Intent(mContext, SolbeLiaActivity.class);
        intent.putExtra("key_title", mConfig.label);
        intent.putExtra("key_selected_items", getSelectedItems());
        intent.putExtra("key_max_checked_count", mConfig.max_checked_count);
        intent.putParcelableArrayListExtra("key_select_groups", new ArrayList<SolbeLiaGroup>(groups));
        activityLauncher.dispatchResult(this, intent);
    }

    /**
     * Turns checked options back into picker items by value, skipping any option whose value is in
     * no group.
     */
    protected ArrayList<SolbeLiaItem> getSelectedItems() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17869)) {
                return (ArrayList) ThunderUtil.drop(new Object[0], parameterTypes, this, thunder, false, 17869);
            }
        }
        ThunderUtil.canTrace(17869);
        ArrayList<SolbeLiaItem> selectedItems = new ArrayList<SolbeLiaItem>();
        for (GridButtonChecker.CheckOption option : checkedOptions) {
            SolbeLiaItem item = findItemByValue(option.value);
            if (item != null) selectedItems.add(item);
        }
        return selectedItems;
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Intent.class, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{data, new Integer(requestCode), new Integer(resultCode)}, parameterTypes, this, thunder, false, 17882)) {
                ThunderUtil.dropVoid(new Object[]{data, new Integer(requestCode), new Integer(resultCode)}, parameterTypes, this, thunder, false, 17882);
                return;
            }
        }
        ThunderUtil.canTrace(17882);
        // Any result other than RESULT_OK, such as a cancel, leaves the selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                List<SolbeLiaItem> selectedItems = data.getParcelableArrayListExtra("key_selected_items");
                List<String> selectedValues = CollectionUtils.transform(selectedItems, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
                    @Override
                    public String transfer(SolbeLiaItem o) {
                        return o.value;
                    }
                });
                JSONObject jsonObject = new JSONObject();
                // Builds the same key and joined-values shape that getArgs returns, then reuses
                // setArgs to reset, re-resolve each value and sync the grid. An exception before
                // setArgs leaves the selection as it was.
                jsonObject.put(mConfig.key, UrlUtils.joinNonEmpty(selectedValues, ","));
                setArgs(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the top-level filter entries from top_filter_list, parsing each value as an int.
     * Example: value "5" gives 5, while "x" shows a toast and falls back to 0. A null list yields
     * an empty list.
     */
    protected ArrayList<SolbeLiaTopFilterItem> buildTopFilterItems() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17870)) {
                return (ArrayList) ThunderUtil.drop(new Object[0], parameterTypes, this, thunder, false, 17870);
            }
        }
        ThunderUtil.canTrace(17870);
        ArrayList<SolbeLiaTopFilterItem> topFilterList = new ArrayList<>();
        if (mConfig.top_filter_list == null) {
            return new ArrayList<>();
        }
        for (GridButtonChecker.CheckOption option : mConfig.top_filter_list) {
            try {
                SolbeLiaTopFilterItem topFilterItem = new SolbeLiaTopFilterItem(option.label, Integer.parseInt(option.value));
                topFilterList.add(topFilterItem);
            } catch (Exception e) {
                ToastUtils.showToastText(mContext, "解析异常");
                SolbeLiaTopFilterItem topFilterItem = new SolbeLiaTopFilterItem(option.label, 0);
                topFilterList.add(topFilterItem);
            }
        }
        return topFilterList;
    }

    @Override
    public void resetArgs() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 17878)) {
                ThunderUtil.dropVoid(new Object[0], parameterTypes, this, thunder, false, 17878);
                return;
            }
        }
        ThunderUtil.canTrace(17878);
        // Clears the selection, clears the grid if it exists, then notifies listeners.
        checkedOptions.clear();
        if (buttonChecker != null) {
            buttonChecker.resetCheck();
        }
        notifyValueChanged();
    }

    @Override
    public void setArgs(JSONObject args) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{args}, parameterTypes, this, thunder, false, 17880)) {
                ThunderUtil.dropVoid(new Object[]{args}, parameterTypes, this, thunder, false, 17880);
                return;
            }
        }
        ThunderUtil.canTrace(17880);
        // Args without this condition's key are ignored and keep the current selection; a present
        // but empty value clears it.
        if (!args.has(mConfig.key)) return;
        String valueStr = args.optString(mConfig.key);
        if (TextUtils.isEmpty(valueStr)) {
            resetArgs();
            return;
        }
        // Resetting first makes setArgs replace the selection rather than merge into it; resetArgs
        // notifies once here, and the method notifies again after applying.
        resetArgs();

        // Example: "a,,c" splits into "a", "", "c"; each part is looked up in groups, and parts no
        // group holds are skipped while the remaining order is kept.
        String[] values = valueStr.split(",");
        List<GridButtonChecker.CheckOption> options = new ArrayList<GridButtonChecker.CheckOption>();
        for (String value : values) {
            GridButtonChecker.CheckOption option = findOptionByValue(value);
            if (option != null) options.add(option);
        }
        checkedOptions.addAll(options);
        notifyValueChanged();
        // Runs after checkedOptions is complete, so the preset buttons reflect the restored
        // selection.
        syncCheckedLabels();
    }

    /**
     * Settings read from this condition's options JSON through createConfig.
     */
    public static class Config extends BaseConfig {

        /**
         * Request key under which the joined values are sent by getArgs and read back by setArgs.
         */
        public String key;
        public int column = 2;//列数，默认两列
        public int top_filter_column = 2;//一级过滤条件列数，默认两列
        /**
         * Zero, the default, means unlimited in the click handler; the value is also passed to the
         * picker.
         */
        public int max_checked_count;//最大可选数
        public List<GridButtonChecker.CheckOption> default_options;
        /**
         * Text shown on the grid's "more" button.
         */
        public String default_options_show_more;
        /**
         * Source for buildTopFilterItems; each value is expected to parse as an int, and 0 is used
         * when it does not.
         */
        public List<GridButtonChecker.CheckOption> top_filter_list;


        public String default_label_list;
    }
}
