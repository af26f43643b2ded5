/*
 * Implements a filter condition where the user picks up to max_checked_count main items in
 * SolbeLiaActivity, and can then attach to each picked item a list of second-level items plus the
 * arguments of a nested third condition. Per-item state is keyed by the main item's name:
 * selectedSubItems and subArgs hold each name's own details, and selectedMain names the item whose
 * details are on screen. The two header rows launch the picker through activityHost after setting
 * requestType, which onActivityResult reads to decide which state to update. updateAll redraws the
 * option slots, the sub-item text and the third condition. getArgs writes all state as a JSON
 * array string under config.key, and setArgs reads it back; views and thirdCondition exist only
 * after onCreateView, so the refresh methods rely on it having run.
 */
package com.netease.cbg.product.yys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import parser.OptionParser;

import com.google.gson.JsonElement;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity0;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.BaseConfig;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.solbelia.SolbeLiaActivity;
import com.netease.cbg.condition.solbelia.SolbeLiaGroup;
import com.netease.cbg.condition.solbelia.SolbeLiaItem;
import com.netease.cbg.models.NoProguard;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.xyqcbg.model.NoProguardModel;

import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself both as the activity result listener and as the click listener for the two
 * header rows.
 */
public class YysAppointHeroCondition extends BaseCondition implements CbgBaseActivity0.ActivityResultListener, View.OnClickListener {
    private Config config;
    /**
     * Stays null when the context does not implement the dispatcher interface.
     */
    protected CbgBaseActivity0.ActivityResultDispatcher activityHost;
    private View rootView;
    private LinearLayout appointHeroLayout;
    private TextView appointHeroTitle;
    private LinearLayout heroContainer;
    private LinearLayout yuhunLayout;
    private TextView yuhunTitle;
    private TextView yuhunDesc;
    private LinearLayout bottomContainer;
    private LinearLayout heroAttrContainer;
    /**
     * Option groups parsed from main_child.options in initData; findMainItem searches them by
     * value.
     */
    public List<SolbeLiaGroup> mainGroups;
    /**
     * Holds a single group, built in initData, that contains every second_child option.
     */
    public List<SolbeLiaGroup> secondGroups;
    /**
     * Empty string means no current item; setSelectedMain turns default_label into "", so
     * placeholder text is never used as a map key.
     */
    private String selectedMain;
    /**
     * One instance is shared by all main items; updateAttr swaps each item's stored args into it
     * when the current item changes.
     */
    private BaseCondition thirdCondition;
    /**
     * Order matters: position i fills option slot i and array index i in getArgs.
     */
    private ArrayList<SolbeLiaItem> selectedItems = new ArrayList<>();
    private Map<String, List<SolbeLiaItem>> selectedSubItems = new HashMap<>();
    /**
     * One slot per allowed pick, created once in buildMainOptions and refilled by
     * refreshMainOptions.
     */
    private List<TextView> optionViews = new ArrayList<>();
    private Map<String, JSONObject> subArgs = new HashMap<>();
    /**
     * While false, value changes from thirdCondition are ignored, so programmatic resets and loads
     * do not overwrite the stored args of the current item.
     */
    private boolean attrEnabled = true;
    // 1: 式神选择, 2: 御魂选择
    private int requestType = -1;

    /**
     * key is the output argument name; third_child stays raw JSON because it configures a
     * condition built by the factory.
     */
    public static class Config extends BaseConfig implements NoProguardModel {
        public MainChildConfig main_child;
        public SecondChildConfig second_child;
        public JsonElement third_child;
        public String key;
    }

    /**
     * key names the field that carries each picked item's value in the output; default_label is
     * the text of an empty slot.
     */
    public static class MainChildConfig extends NoProguard {
        public String label;
        public String key;
        public int max_checked_count;
        public int column;
        public String default_label;
    }

    /**
     * key names the field that receives the comma-joined values of the second-level picks.
     */
    public static class SecondChildConfig extends NoProguard {
        public String label;
        public int max_checked_count;
        public String key;
    }

    public YysAppointHeroCondition(ConditionFactory conditionFactory, Context context, JSONObject jsonConfig, ProductContext productContext) {
        super(conditionFactory, context, jsonConfig);
        config = JsonBundleUtils.fromJson(jsonConfig.toString(), Config.class);
        if (context instanceof CbgBaseActivity0.ActivityResultDispatcher) {
            activityHost = ((CbgBaseActivity0.ActivityResultDispatcher) context);
        }
        // Runs in the constructor, before any view exists, so the option groups are ready for
        // setArgs and for the picker.
        initData();
    }

    /**
     * Creates max_checked_count disabled placeholder slots separated by fixed spacers; nothing is
     * built when main_child is absent or the count is zero or less.
     */
    private void buildMainOptions() {
        if (config.main_child == null) {
            return;
        }
        int maxCount = config.main_child.max_checked_count;
        if (maxCount <= 0) {
            return;
        }
        //宽度至少按3列计算
        int column = maxCount >= 3 ? maxCount : 3;
        int space = DisplayUtil.dp2px(mContext, 10);
        // All operands are ints, so the division truncates before Math.floor. Example: 1080px
        // screen at density 3 gives space 30 and margin 90, so (1080 - 90 - 2*30) / 3 = 310px per
        // slot.
        int width = (int) Math.floor((ScreenUtils.getScreenWidth(mContext) - DisplayUtil.dp2px(mContext, 30) - (column - 1) * space) / column);
        for (int i = 0; i < maxCount; i++) {
            View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.item_filter_grid_option, heroContainer, false);
            final TextView option = (TextView) itemLayout.findViewById(R.id.tv_option);
            option.setText(config.main_child.default_label);
            option.setEnabled(false);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the slot that is already current does nothing; it compares against
                    // the slot's displayed name.
                    if (TextUtils.equals(selectedMain, option.getText())) {
                        return;
                    }
                    setSelectedMain(option.getText().toString());
                    // Muting first keeps the reset from being recorded under the new selectedMain;
                    // updateAll then loads that item's args and turns attrEnabled back on.
                    attrEnabled = false;
                    thirdCondition.resetArgs();
                    updateAll();
                }
            });
            optionViews.add(option);
            heroContainer.addView(itemLayout, width, ViewGroup.LayoutParams.MATCH_PARENT);
            // Spacers go only between slots, never after the last one.
            if (i != maxCount - 1) {
                View spaceView = new View(mContext);
                heroContainer.addView(spaceView, space, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void initView() {
        // Repeated onCreateView calls reuse the first inflated view instead of rebuilding slots
        // and the nested condition.
        if (rootView != null) {
            return;
        }
        rootView = LayoutInflater.from(mContext).inflate(R.layout.condition_appoint_hero, null);
        {
            appointHeroLayout = (LinearLayout) rootView.findViewById(R.id.ll_appoint_hero);
            appointHeroLayout.setOnClickListener(this);
            appointHeroTitle = (TextView) rootView.findViewById(R.id.tv_appoint_hero_title);
            heroContainer = (LinearLayout) rootView.findViewById(R.id.ll_hero_container);
        }
        {
            yuhunLayout = (LinearLayout) rootView.findViewById(R.id.ll_appoint_yuhun);
            yuhunLayout.setOnClickListener(this);
            yuhunTitle = (TextView) rootView.findViewById(R.id.tv_appoint_yuhun_title);
            yuhunDesc = (TextView) rootView.findViewById(R.id.tv_appoint_yuhun_desc);
        }
        {
            heroAttrContainer = (LinearLayout) rootView.findViewById(R.id.ll_hero_attr_container);
            bottomContainer = (LinearLayout) rootView.findViewById(R.id.ll_bottom_container);

            try {
                // The nested condition is built from third_child; if that JSON fails to parse,
                // thirdCondition stays null.
                thirdCondition = mConditionFactory.createCondition(mContext, new JSONObject(config.third_child.toString()));
                thirdCondition.dispatchCreateView(heroAttrContainer);
                heroAttrContainer.addView(thirdCondition.getView());
                thirdCondition.setOnValueChangedListener(new OnValueChangedListener() {
                    @Override
                    public void onValueChanged(BaseCondition condition) {
                        // Changes are dropped when no item is current or while updates are muted.
                        if (TextUtils.isEmpty(selectedMain)) {
                            return;
                        }
                        if (!attrEnabled) {
                            return;
                        }
                        // Replaces whatever args were stored for the current item.
                        subArgs.put(selectedMain, condition.getArgs());
                        notifyValueChanged();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The second-level row is hidden entirely when second_child is not configured.
        if (config.second_child == null) {
            yuhunLayout.setVisibility(View.GONE);
        }
        if (config.main_child != null && !TextUtils.isEmpty(config.main_child.label)) {
            appointHeroTitle.setText(config.main_child.label);
        }
        if (config.second_child != null && !TextUtils.isEmpty(config.second_child.label)) {
            yuhunTitle.setText(config.second_child.label);
        }
        // Runs last because it adds its slots to heroContainer, which is looked up above.
        buildMainOptions();
    }

    private List<SolbeLiaItem> getSelectedSubItems() {
        // Returns null when the current item has no second-level list yet.
        return selectedSubItems.get(selectedMain);
    }

    private void setSelectedMain(String main) {
        if (TextUtils.equals(main, config.main_child.default_label)) {
            selectedMain = "";
        } else {
            selectedMain = main;
        }
    }

    private void refreshMainOptions() {
        // With no picks, the whole bottom area is hidden and the slots keep their old content.
        if (selectedItems.size() <= 0) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
            // Example: 3 slots and 2 picks give two enabled slots showing names and one disabled
            // slot showing default_label.
            for (int i = 0, size = optionViews.size(); i < size; i++) {
                TextView optionView = optionViews.get(i);
                if (i < selectedItems.size()) {
                    optionView.setText(selectedItems.get(i).name);
                    optionView.setEnabled(true);
                    // Only the slot whose text equals selectedMain is highlighted.
                    optionView.setSelected(TextUtils.equals(selectedMain, optionView.getText()));
                } else {
                    optionView.setSelected(false);
                    optionView.setEnabled(false);
                    optionView.setText(config.main_child.default_label);
                }
            }
        }
    }

    private void refreshSubText() {
        // Shows the current item's second-level names joined by commas, or clears the text when
        // there are none.
        List<SolbeLiaItem> subSelectedItems = selectedSubItems.get(selectedMain);
        if (subSelectedItems == null || subSelectedItems.size() == 0) {
            yuhunDesc.setText(null);
        } else {
            List<String> nameList = CollectionUtils.transform(subSelectedItems, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
                @Override
                public String transfer(SolbeLiaItem item) {
                    return item.name;
                }
            });
            yuhunDesc.setText(UrlUtils.joinNonEmpty(nameList, ","));
        }
    }

    /**
     * 按 value 比较两个已选列表是否相同
     */
    private boolean sameList(List<SolbeLiaItem> from, List<SolbeLiaItem> to) {
        // A null list on either side counts as different, so a first pick always gets through.
        if (from == null || to == null) {
            return false;
        }
        // Compares value membership only, ignoring order: [a,b] against [b,a] is the same, and so
        // is [a,b] against [a,a], because only the second list's values are checked.
        if (from.size() != to.size()) {
            return false;
        }
        List<String> fromList = CollectionUtils.transform(from, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
            @Override
            public String transfer(SolbeLiaItem item) {
                return item.value;
            }
        });
        for (SolbeLiaItem item : to) {
            if (!fromList.contains(item.value)) {
                return false;
            }
        }
        return true;
    }

    private void updateAll() {
        // Slots are refreshed first so the highlight follows selectedMain, then the text for that
        // item, then its attributes.
        refreshMainOptions();
        refreshSubText();
        updateAttr();
    }

    private void updateAttr() {
        // Mutes the listener so loading or resetting the shared condition does not write back into
        // subArgs.
        attrEnabled = false;
        JSONObject subArgObject = subArgs.get(selectedMain);
        if (JsonBundleUtils.isEmptyJson(subArgObject)) {
            thirdCondition.resetArgs();
        } else {
            thirdCondition.setArgs(subArgObject);
        }
        attrEnabled = true;
    }

    @Override
    public JSONObject getArgs() {
        try {
            // A hidden bottom area means nothing is picked, so no argument is produced.
            if (bottomContainer.getVisibility() == View.GONE) {
                return null;
            }
            JSONObject value = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Example: pick A (value 10) with second-level values 1 and 2 and no stored attributes
            // gives {second key: "1,2", main key: "10"} at index 0.
            for (int i = 0, size = selectedItems.size(); i < size; i++) {
                SolbeLiaItem item = selectedItems.get(i);
                JSONObject child = new JSONObject();
                List<SolbeLiaItem> yuhunList = selectedSubItems.get(item.name);
                if (yuhunList != null && yuhunList.size() > 0) {
                    List<String> yuhunIds = CollectionUtils.transform(yuhunList, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
                        @Override
                        public String transfer(SolbeLiaItem source) {
                            return source.value;
                        }
                    });
                    String yuhunVal = UrlUtils.joinNonEmpty(yuhunIds, ",");
                    child.put(config.second_child.key, yuhunVal);
                }
                JSONObject subObject = subArgs.get(item.name);
                if (!JsonBundleUtils.isEmptyJson(subObject)) {
                    // The third condition's fields are merged into the same object as the
                    // second-level field.
                    JsonBundleUtils.mergeJson(child, subObject);
                }
                // Items with neither second-level picks nor attributes are left out of the array.
                if (JsonBundleUtils.isEmptyJson(child)) {
                    continue;
                }
                child.put(config.main_child.key, item.value);
                // Uses index i, so each entry keeps the position of its item in selectedItems.
                jsonArray.put(i, child);
            }
            if (JsonBundleUtils.isEmptyArray(jsonArray)) {
                return null;
            }
            // The array is stored as a string, which is the form setArgs parses back with new
            // JSONArray.
            value.put(config.key, jsonArray.toString());
            return value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected View onCreateView(ViewGroup container) {
        initView();
        return rootView;
    }

    @Override
    public void resetArgs() {
        // Clears picks and all per-item details, then redraws and notifies; selectedMain itself is
        // not cleared here.
        selectedItems.clear();
        selectedSubItems.clear();
        subArgs.clear();
        updateAll();
        notifyValueChanged();
    }

    @Override
    public void setArgs(JSONObject args) {
        try {
            if (JsonBundleUtils.isEmptyJson(args)) {
                return;
            }
            if (!args.has(config.key)) {
                return;
            }
            // Reads the array string written by getArgs; each entry's main value is resolved
            // through findMainItem and its second-level values through parseSubItems.
            String context = args.optString(config.key);
            JSONArray jsonArray = new JSONArray(context);
            if (JsonBundleUtils.isEmptyArray(jsonArray)) {
                return;
            }
            int length = jsonArray.length();
            // Keeps the callbacks fired while each entry is loaded into thirdCondition from
            // writing into subArgs; updateAll turns this back on through updateAttr.
            attrEnabled = false;
            for (int i = 0; i < length; i++) {
                JSONObject child = jsonArray.optJSONObject(i);
                if (JsonBundleUtils.isEmptyJson(child)) {
                    continue;
                }
                SolbeLiaItem selectItem = findMainItem(child.optString(config.main_child.key));
                selectedItems.add(selectItem);
                List<SolbeLiaItem> subList = parseSubItems(child.optString(config.second_child.key));
                selectedSubItems.put(selectItem.name, subList);
                thirdCondition.resetArgs();
                // Loading the whole entry and reading getArgs back keeps only the fields the third
                // condition understands.
                thirdCondition.setArgs(child);
                if (!JsonBundleUtils.isEmptyJson(thirdCondition.getArgs())) {
                    subArgs.put(selectItem.name, thirdCondition.getArgs());
                }
            }
            // Clears the last entry's values from the shared condition; updateAll then loads the
            // current item's args.
            thirdCondition.resetArgs();
            // Makes the first picked item current only when no item is current yet.
            if (TextUtils.isEmpty(selectedMain) && selectedItems.size() > 0) {
                setSelectedMain(selectedItems.get(0).name);
            }
            updateAll();
            notifyValueChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getValueDesc() {
        // Returns null when nothing is picked or no item has any details; otherwise the
        // comma-joined names of items that have second-level picks or attributes.
        if (selectedItems.size() <= 0) {
            return null;
        }
        if (selectedSubItems.size() <= 0 && subArgs.size() <= 0) {
            return null;
        }
        List<SolbeLiaItem> validItems = new ArrayList<>();
        for (SolbeLiaItem item : selectedItems) {
            List<SolbeLiaItem> subList = selectedSubItems.get(item.name);
            JSONObject attrObject = subArgs.get(item.name);
            if ((subList == null || subList.size() == 0)
                    && JsonBundleUtils.isEmptyJson(attrObject)) {
                continue;
            }
            validItems.add(item);
        }
        List<String> names = CollectionUtils.transform(validItems, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
            @Override
            public String transfer(SolbeLiaItem source) {
                return source.name;
            }
        });
        return UrlUtils.joinNonEmpty(names, ",");
    }

    /**
     * Reads options from the raw JSON config; any exception, such as a missing section, is
     * reported to MainThreadErrorCatcher and leaves the lists as filled so far.
     */
    protected void initData() {
        mainGroups = new ArrayList<>();
        secondGroups = new ArrayList<>();
        mainGroups.clear();
        try {
            // The local variable shadows the field, so the field is reached through this.
            ArrayList<SolbeLiaGroup> mainGroups = OptionParser.parseGroups(getJsonConfig().optJSONObject("main_child").optJSONArray("options"));
            if (mainGroups != null) {
                this.mainGroups.addAll(mainGroups);
            }
            // All second-level options go into one group named "全部"; the picker is told to hide
            // the first level for it.
            SolbeLiaGroup yuhuGroup = new SolbeLiaGroup();
            yuhuGroup.name = "全部";
            yuhuGroup.selectItems = new ArrayList<>();
            List<SolbeLiaItem> yuhunItems = OptionParser.parseItems(getJsonConfig().optJSONObject("second_child").optJSONArray("options"), null);
            if (yuhunItems != null) {
                yuhuGroup.selectItems.addAll(yuhunItems);
            }
            this.secondGroups.clear();
            this.secondGroups.add(yuhuGroup);
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    public ArrayList<SolbeLiaGroup> getMainGroups() {
        // Gives the intent a copy rather than the field itself.
        return new ArrayList<>(mainGroups);
    }

    /**
     * Scans every group in order and returns the first item whose value matches, or null.
     */
    public SolbeLiaItem findMainItem(String value) {
        for (SolbeLiaGroup group : mainGroups) {
            for (SolbeLiaItem item : group.selectItems) {
                if (TextUtils.equals(item.value, value)) {
                    return item;
                }
            }
        }
        return null;
    }

    public List<SolbeLiaItem> parseSubItems(String value) {
        // Keeps the order of the ids. Example: "3,1" gives the item with value 3, then the one
        // with value 1; ids with no matching option are dropped.
        String[] yuhunIds = value.split(",");
        List<SolbeLiaItem> subList = new ArrayList<>();
        for (String yuhunId : yuhunIds) {
            for (SolbeLiaGroup groups : secondGroups) {
                for (SolbeLiaItem item : groups.selectItems) {
                    if (TextUtils.equals(item.value, yuhunId)) {
                        subList.add(item);
                    }
                }
            }
        }
        return subList;
    }

    public ArrayList<SolbeLiaGroup> getSecondGroups() {
        return new ArrayList<>(secondGroups);
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        // Cancelled results are ignored; requestType tells which picker returned.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            ArrayList<SolbeLiaItem> selectedItems = data.getParcelableArrayListExtra("key_selected_items");
            switch (requestType) {
                case 1:
                    // An unchanged main selection returns without redrawing or notifying.
                    if (sameList(this.selectedItems, selectedItems)) {
                        return;
                    }
                    this.selectedItems.clear();
                    this.selectedItems.addAll(selectedItems);
                    if (this.selectedItems.size() > 0) {
                        // The first pick becomes current. Details stored for names no longer
                        // picked stay in the maps, but getArgs only reads names in selectedItems.
                        setSelectedMain(this.selectedItems.get(0).name);
                    }
                    updateAll();
                    break;
                case 2:
                    if (sameList(selectedSubItems.get(selectedMain), selectedItems)) {
                        return;
                    }
                    // The new second-level list is stored under the item that was current when the
                    // picker opened.
                    selectedSubItems.put(selectedMain, selectedItems);
                    refreshSubText();
                    break;
            }
            notifyValueChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Both rows open the same picker with a title, the current picks, the groups and the pick
        // limit; requestType is set before dispatch so onActivityResult can route the result.
        Intent intent = new Intent(mContext, SolbeLiaActivity.class);
        switch (v.getId()) {
            case R.id.ll_appoint_hero:
                intent.putExtra("key_title", "式神选择");
                intent.putExtra("key_selected_items", selectedItems);
                intent.putParcelableArrayListExtra("key_select_groups", getMainGroups());
                intent.putExtra("key_max_checked_count", config.main_child.max_checked_count);
                requestType = 1;
                activityHost.dispatchResult(this, intent);
                break;
            case R.id.ll_appoint_yuhun:
                intent.putExtra("key_title", "御魂选择");
                intent.putExtra("key_selected_items", (ArrayList<SolbeLiaItem>) getSelectedSubItems());
                intent.putParcelableArrayListExtra("key_select_groups", getSecondGroups());
                intent.putExtra("key_hide_first_level", true);
                intent.putExtra("key_max_checked_count", config.second_child.max_checked_count);
                requestType = 2;
                activityHost.dispatchResult(this, intent);
                break;
        }
    }

}
