/*
 * Loads a static filter configuration and turns it into search categories, short filter labels and
 * filter condition objects. The constructor resolves the product context for the key, then calls
 * start(). loadContent, the override of StaticFileConfig's loader, runs the parent loader, can
 * rebuild the JSON through ConditionDataTransfer, caches its "conditions" object and parses its
 * "list" array. Parsing fills three shared collections: categoryMaps (raw string maps with
 * overall_search_base removed), categories (typed SearchCategory objects, not filtered) and
 * shortFilterLabels, and the lookup methods read from these. Conditions are built on demand from
 * the current JSON through the product's ConditionFactory, and setConditions swaps in a new JSON
 * and parses it the same way.
 */
package com.netease.cbg.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import configitem.ListConfigItem;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.FilterCondition;
import com.netease.cbg.condition.trans.ConditionDataTransfer;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.SearchCategory;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.common.JsonWrapper;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import dranera.MainThreadErrorCatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every non-trivial method starts the same way: when thunder is set and canDrop accepts the
 * call, the body is skipped and the result of ThunderUtil.drop or dropVoid is used instead. Each
 * method passes one fixed id to canDrop, drop and canTrace, and the three must stay the same
 * within a method.
 */
@SuppressLint("JSONGetValueError")
public class FilterConfig extends StaticFileConfig {
    public static Thunder thunder;
    private ConditionFactory conditionFactory;
    /**
     * Maps each category or child key to its short filter labels. Entries are only put, never
     * cleared, so a reparse overwrites keys still present but keeps keys that have left the
     * config.
     */
    private ArrayMap<String, ArrayList<String>> shortFilterLabels = new ArrayMap<>();
    /**
     * One map per top-level "list" entry, with every value stored as a string, so a nested
     * child_list is kept as JSON text that the lookups parse again on each call.
     * overall_search_base is removed after parsing, so indices here can differ from those in
     * categories.
     */
    private List<Map<String, String>> categoryMaps = new ArrayList<>();
    /**
     * The same top-level entries deserialized into SearchCategory objects. Nothing is removed from
     * this list, so lookups over it can still find overall_search_base.
     */
    private List<SearchCategory> categories = new ArrayList<>();
    /**
     * The "conditions" object of the JSON last loaded or set. It is null before the first load or
     * when the JSON has no such object.
     */
    private JSONObject conditions;
    private ConditionDataTransfer dataTransfer;
    private ProductContext configManager;
    /**
     * Also passed to the superclass. When true, the loaded array is rebuilt through dataTransfer,
     * and save writes nothing.
     */
    private boolean needTransfer;
    /**
     * The product key, kept so that loadContent can look up the same ProductContext again.
     */
    private String configKey;

    public FilterConfig(String key, boolean needTransfer, String fileName) {
        super(fileName, needTransfer);
        LogHelper.h("config", "FilterConfig File Name:" + fileName);
        this.needTransfer = needTransfer;
        this.configKey = key;
        configManager = ProductContext.getOrCreateFactory(key);
        dataTransfer = new ConditionDataTransfer(configManager);
        this.conditionFactory = configManager.getConditionFactory();
        // configKey, needTransfer and dataTransfer are all read by loadContent, so they are
        // assigned before start() runs.
        start();
    }

    private void putShortFilterLabels(JSONObject jsonObject, JSONObject parent) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject, parent}, argTypes, this, thunder, false, 11615)) {
                ThunderUtil.dropVoid(new Object[]{jsonObject, parent}, argTypes, this, thunder, false, 11615);
                return;
            }
        }
        ThunderUtil.canTrace(11615);
        // A child's own "short_filter_labels" win over its parent's, even when its own list is
        // empty. With neither present, an empty list is stored. For example, a child {key:"a"}
        // under a parent with labels ["x","y"] gives shortFilterLabels["a"] = [x, y].
        ArrayList<String> labels = new ArrayList<String>();
        if (jsonObject.has("short_filter_labels")) {
            labels.addAll(new ListConfigItem<String>("short_filter_labels", new JsonWrapper(jsonObject), ListConfigItem.STRING_PARSER).build());
        } else if (parent != null) {
            labels.addAll(new ListConfigItem<String>("short_filter_labels", new JsonWrapper(parent), ListConfigItem.STRING_PARSER).build());
        }
        // getString throws JSONException when the entry has no "key", which aborts the whole
        // parseCategories call.
        shortFilterLabels.put(jsonObject.getString("key"), labels);
    }

    public static String getSearchRoleKey(ProductContext manager) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{manager}, argTypes, null, thunder, true, 11610)) {
                return (String) ThunderUtil.drop(new Object[]{manager}, argTypes, null, thunder, true, 11610);
            }
        }
        ThunderUtil.canTrace(11610);
        // The category key used for role search depends on the product's role-search switch.
        return (manager.getProductConfig().roleSearchSwitch.isOn()) ? "role" : "overall_search_role";
    }

    private List<Map<String, String>> getChildList(String parentKey) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{parentKey}, argTypes, this, thunder, false, 11622)) {
                return (List) ThunderUtil.drop(new Object[]{parentKey}, argTypes, this, thunder, false, 11622);
            }
        }
        ThunderUtil.canTrace(11622);
        // Only the first top-level map whose "key" equals parentKey is expanded, unless parsing
        // its child_list fails, in which case the loop moves on to any later map with the same
        // key.
        for (int i = 0; i < this.categoryMaps.size(); i++) {
            if (this.categoryMaps.get(i).get("key").equals(parentKey)) {
                String childListStr = this.categoryMaps.get(i).get("child_list");
                try {
                    // An absent or empty child_list gives null, while an empty JSON array "[]"
                    // gives an empty list.
                    if (TextUtils.isEmpty(childListStr)) {
                        return null;
                    }
                    JSONArray taskArray = new JSONArray(childListStr);
                    List<Map<String, String>> childList = new ArrayList();
                    for (int j = 0; j < taskArray.length(); j++) {
                        JSONObject task = taskArray.getJSONObject(j);
                        Map<String, String> childMap = new HashMap<String, String>();
                        Iterator keyset = task.keys();
                        while (keyset.hasNext()) {
                            String subkey = (String) keyset.next();
                            // getString turns each child value into text, so nested values come
                            // back as JSON strings.
                            childMap.put(subkey, task.getString(subkey));
                        }
                        childList.add(childMap);
                    }
                    return childList;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is reported and falls through, so the caller receives null
                    // as if the key were unknown.
                    CrashReportManager.reportException(e);
                }
            }
        }
        return null;
    }

    private void parseCategories(JSONArray jsonArray) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{jsonArray}, argTypes, this, thunder, false, 11616)) {
                ThunderUtil.dropVoid(new Object[]{jsonArray}, argTypes, this, thunder, false, 11616);
                return;
            }
        }
        ThunderUtil.canTrace(11616);
        // The maps and categories are built in locals and assigned only at the end, so a
        // JSONException thrown mid-loop leaves the previous categoryMaps and categories in place.
        // shortFilterLabels, by contrast, is written entry by entry and can be left partly
        // updated.
        List<Map<String, String>> categoryMaps = new ArrayList<Map<String, String>>();
        List<SearchCategory> categories = new ArrayList<SearchCategory>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            // 项目一级分类名 对应的value
            Map<String, String> map = new HashMap<String, String>();
            Iterator keyset = object.keys();
            while (keyset.hasNext()) {
                String key = (String) keyset.next();
                // getString stringifies nested arrays, which is how child_list ends up stored as
                // JSON text in the map.
                map.put(key, object.getString(key));
            }
            categoryMaps.add(map);

            // The same entry also becomes a SearchCategory, whose childList is what the typed
            // lookups (getCategory, findParentCategory, getSubCategories) walk.
            SearchCategory one = JsonBundleUtils.fromJson(object.toString(), SearchCategory.class);
            categories.add(one);
            // 项目短筛选标签
            putShortFilterLabels(object, null);

            // 处理带子列表分类短筛选标签
            if (object.has("child_list")) {
                JSONArray arrays = object.getJSONArray("child_list");
                if (arrays.length() > 0) {
                    for (int j = 0; j < arrays.length(); j++) {
                        JSONObject child = arrays.getJSONObject(j);
                        // The parent object is passed so that a child without labels of its own
                        // takes the parent's labels.
                        putShortFilterLabels(child, object);
                    }
                }
            }
        }

        this.categoryMaps = categoryMaps;
        this.categories = categories;
        // 移除 overall_search_base 分类
        int index = indexOfOverallSearchBase();
        if (index >= 0) {
            this.categoryMaps.remove(index);
        }
    }

    @Override
    public void loadContent() throws IOException, JSONException {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 11611)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 11611);
                return;
            }
        }
        ThunderUtil.canTrace(11611);
        // The parent loader fills array and the JSON that the steps below read.
        super.loadContent();

        // Condition mappings are appended in both branches. Only with transfer is the JSON
        // rebuilt from the loaded array, and conditions are read from whichever JSON results.
        if (needTransfer) {
            ProductContext.getOrCreateFactory(configKey).appendConditionMappings();
            setJson(dataTransfer.transfer(array));
        } else {
            ProductContext.getOrCreateFactory(configKey).appendConditionMappings();
        }
        // The parsed JSON must hold a "list" array, or parseCategoriesFromConfig throws
        // JSONException out of loadContent. A missing "conditions" object only leaves this field
        // null.
        conditions = getJson().optJSONObject("conditions");
        parseCategoriesFromConfig();
    }

    /** A filter config loaded by hand (the debug page's, already through ConditionDataTransfer) replaces the loaded one. */
    public void setConditions(JSONObject config) throws JSONException {
        setJson(config);
        conditions = config.optJSONObject("conditions");
        // The JSON is replaced before parsing, so a config without "list" throws here with the new
        // JSON in place and the old categories still loaded.
        parseCategoriesFromConfig();
    }

    /**
     * Keeps the current config for the next start, in the copy loadContent reads first (auto_json).
     * A config read as an array (needTransfer) can't be written back in that form: it keeps the
     * hand-loaded conditions until the app restarts.
     */
    public void save() {
        if (needTransfer) {
            LogHelper.log("FilterConfig", "save: " + configKey + " is read as an array, not saved");
            return;
        }
        // String.replace swaps every "/config/" segment, so "a/config/f.json" becomes
        // "a/auto_json/f.json". A path without that segment is written back to itself.
        String path = resourcePath.contains("/config/") ? resourcePath.replace("/config/", "/auto_json/") : resourcePath;
        com.netease.cbgbase.utils.FileUtils.writeStringToPath(ProductResourceHandler.instance.getFullPath(path), getJson().toString());
    }

    public int indexOfKeyIn(List<Map<String, String>> list, String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{list, key}, argTypes, this, thunder, false, 11626)) {
                return ((Integer) ThunderUtil.drop(new Object[]{list, key}, argTypes, this, thunder, false, 11626)).intValue();
            }
        }
        ThunderUtil.canTrace(11626);
        // A null or empty list gives -1. Otherwise the result is the first index whose "key" value
        // equals key.
        if (list == null || list.size() == 0) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("key").equals(key)) {
                return i;
            }
        }
        return -1;
    }

    // 根据分类key 获取act值，若二级类则返回一级类的act值
    public String getActByKey(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 11620)) {
                return (String) ThunderUtil.drop(new Object[]{key}, argTypes, this, thunder, false, 11620);
            }
        }
        ThunderUtil.canTrace(11620);
        // When isKeyN holds, the key itself serves as the act and the category data is not
        // consulted.
        if (configManager.isKeyN()) {
            return key;
        }
        // Example: child "c1" has no act and sits under "p", whose act is "buy". getCategory
        // returns c1, its act is empty, c1 is not a top-level key, and findParentCategory returns
        // p, so the result is "buy".
        SearchCategory category = getCategory(key);
        if (category == null) {
            return "";
        }
        if (!TextUtils.isEmpty(category.act)) {
            return category.act;
        }
        // A top-level key whose act is empty has no parent to fall back to, so it gives "".
        if (hasCategoryKey(key)) {
            return "";
        }
        category = findParentCategory(key);
        return category == null ? "" : category.act;
    }

    public String getNameByKey(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 11614)) {
                return (String) ThunderUtil.drop(new Object[]{key}, argTypes, this, thunder, false, 11614);
            }
        }
        ThunderUtil.canTrace(11614);
        // Maps are scanned in list order, each top-level key checked before its children. A key
        // matching nothing, including overall_search_base, gives "".
        for (Map<String, String> oneMap : categoryMaps) {
            if (TextUtils.equals(oneMap.get("key"), key)) {
                return oneMap.get("name");
            }
            if (oneMap.containsKey("child_list")) {
                try {
                    JSONArray childArray = new JSONArray(oneMap.get("child_list"));
                    for (int i = 0; i < childArray.length(); i++) {
                        if (TextUtils.equals(key, childArray.optJSONObject(i).optString("key"))) {
                            return childArray.optJSONObject(i).optString("name");
                        }
                    }
                } catch (Exception e) {
                    // A child_list that fails to parse is skipped, and the search goes on with the
                    // next top-level map.
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
    /** The short name a search type shows outside the filter: its "short_name", else its name. */
    public String getShortTypeName(String key) {
        for (Map<String, String> oneMap : categoryMaps) {
            if (TextUtils.equals(oneMap.get("key"), key)) {
                // A top-level short_name counts whenever the key exists, even with an empty value.
                // For a child, optString falls back to "name" only when "short_name" is missing.
                return oneMap.containsKey("short_name") ? oneMap.get("short_name") : oneMap.get("name");
            }
            if (oneMap.containsKey("child_list")) {
                try {
                    JSONArray childArray = new JSONArray(oneMap.get("child_list"));
                    for (int i = 0; i < childArray.length(); i++) {
                        JSONObject child = childArray.optJSONObject(i);
                        if (TextUtils.equals(key, child.optString("key"))) {
                            return child.optString("short_name", child.optString("name"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public List<Map<String, String>> getChildren(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 11621)) {
                return (List) ThunderUtil.drop(new Object[]{key}, argTypes, this, thunder, false, 11621);
            }
        }
        ThunderUtil.canTrace(11621);
        if (categoryMaps == null || categoryMaps.size() == 0) {
            return null;
        }
        // For a top-level key this returns its own children. For a child key it returns the child
        // list of its parent, so "c1" under "p" with children [c1, c2] gives both maps, c1
        // included.
        if (hasCategoryKey(key)) {
            return getChildList(key);
        }
        int index = findChildParentIndex(key);
        if (index >= 0) {
            return getChildList(categoryMaps.get(index).get("key"));
        }
        return null;
    }

    public String getParentName(String name) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{name}, argTypes, this, thunder, false, 11613)) {
                return (String) ThunderUtil.drop(new Object[]{name}, argTypes, this, thunder, false, 11613);
            }
        }
        ThunderUtil.canTrace(11613);
        for (Map<String, String> oneMap : categoryMaps) {
            // A top-level key returns its own name and a child key returns its parent's name.
            // Anything else gives "".
            if (TextUtils.equals(oneMap.get("key"), name)) {
                return oneMap.get("name");
            }
            if (oneMap.containsKey("child_list")) {
                try {
                    JSONArray childArray = new JSONArray(oneMap.get("child_list"));
                    for (int i = 0; i < childArray.length(); i++) {
                        if (TextUtils.equals(name, childArray.optJSONObject(i).optString("key"))) {
                            return oneMap.get("name");
                        }
                    }
                } catch (Exception e) {
                    MainThreadErrorCatcher.reportException(e);
                }
            }
        }
        return "";
    }

    public SearchCategory findParentCategory(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 11619)) {
                return (SearchCategory) ThunderUtil.drop(new Object[]{key}, argTypes, this, thunder, false, 11619);
            }
        }
        ThunderUtil.canTrace(11619);
        // This walks the typed categories, so a top-level key returns itself and a child key
        // returns the category that holds it, overall_search_base included.
        for (SearchCategory category : categories) {
            if (TextUtils.equals(category.key, key)) {
                return category;
            }
            if (category.childList != null) {
                for (SearchCategory subCategory : category.childList) {
                    if (TextUtils.equals(subCategory.key, key)) {
                        return category;
                    }
                }
            }
        }
        return null;
    }

    public int findChildParentIndex(String classifyName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{classifyName}, argTypes, this, thunder, false, 11624)) {
                return ((Integer) ThunderUtil.drop(new Object[]{classifyName}, argTypes, this, thunder, false, 11624)).intValue();
            }
        }
        ThunderUtil.canTrace(11624);
        if (categoryMaps == null || categoryMaps.size() == 0) {
            return -1;
        }

        // The returned index points into categoryMaps, not categories.
        for (int i = 0; i < categoryMaps.size(); i++) {
            String childListStr = categoryMaps.get(i).get("child_list");

            try {
                if (!TextUtils.isEmpty(childListStr)) {
                    JSONArray taskarray = new JSONArray(childListStr);
                    for (int j = 0; j < taskarray.length(); j++) {
                        JSONObject task = taskarray.getJSONObject(j);
                        Iterator keyset = task.keys();
                        while (keyset.hasNext()) {
                            String key = (String) keyset.next();
                            // Every value of a child is compared, not just its "key", so a child
                            // whose name equals classifyName also matches its parent.
                            if (classifyName.equals(task.getString(key))) {
                                return i;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parent whose child_list fails to parse is skipped, and the search continues
                // with the next one.
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int indexOfOverallSearchBase() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 11627)) {
                return ((Integer) ThunderUtil.drop(new Object[0], argTypes, this, thunder, false, 11627)).intValue();
            }
        }
        ThunderUtil.canTrace(11627);
        // After parseCategories this normally returns -1, because the first match has already been
        // removed. A second overall_search_base entry in the list would still be found.
        if (categoryMaps == null || categoryMaps.size() == 0) return -1;
        for (int i = 0; i < categoryMaps.size(); i++) {
            if (categoryMaps.get(i).get("key").equals("overall_search_base")) {
                return i;
            }
        }
        return -1;
    }

    public SearchCategory getCategory(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 11618)) {
                return (SearchCategory) ThunderUtil.drop(new Object[]{key}, argTypes, this, thunder, false, 11618);
            }
        }
        ThunderUtil.canTrace(11618);
        for (SearchCategory category : categories) {
            // A top-level category matches only when its act is non-empty. Children match on key
            // alone, and each top-level category's children are checked before the next top-level
            // category.
            if (TextUtils.equals(category.key, key) && !TextUtils.isEmpty(category.act)) {
                return category;
            }
            if (category.childList != null) {
                for (SearchCategory subCategory : category.childList) {
                    if (TextUtils.equals(subCategory.key, key)) {
                        return subCategory;
                    }
                }
            }
        }
        return null;
    }

    public List<SearchCategory> getSubCategories(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 11617)) {
                return (List) ThunderUtil.drop(new Object[]{key}, argTypes, this, thunder, false, 11617);
            }
        }
        ThunderUtil.canTrace(11617);
        // A new list is built on each call. A top-level key gives its children, a child key gives
        // all its siblings including itself, and an unknown key or a category without children
        // gives an empty list.
        List<SearchCategory> subCategories = new ArrayList<SearchCategory>();
        for (SearchCategory category : categories) {
            if (TextUtils.equals(category.key, key)) {
                if (category.childList != null) {
                    subCategories.addAll(Arrays.asList(category.childList));
                }
                return subCategories;
            }
            if (category.childList != null) {
                for (SearchCategory subCategory : category.childList) {
                    if (TextUtils.equals(subCategory.key, key)) {
                        subCategories.addAll(Arrays.asList(category.childList));
                        return subCategories;
                    }
                }
            }
        }
        return subCategories;
    }

    public boolean hasCategoryKey(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 11623)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{key}, argTypes, this, thunder, false, 11623)).booleanValue();
            }
        }
        ThunderUtil.canTrace(11623);
        // Only top-level keys in categoryMaps count, so child keys and the removed
        // overall_search_base give false.
        if (categoryMaps == null || categoryMaps.size() == 0) {
            return false;
        }
        for (int i = 0; i < categoryMaps.size(); i++) {
            if (categoryMaps.get(i).get("key").equals(key)) {
                return true;
            }
        }
        return false;
    }

    public List<BaseCondition> createConditions(Context context, String conditionKey, List<String> filter) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{context, conditionKey, filter}, argTypes, this, thunder, false, 11629)) {
                return (List) ThunderUtil.drop(new Object[]{context, conditionKey, filter}, argTypes, this, thunder, false, 11629);
            }
        }
        ThunderUtil.canTrace(11629);
        // null means no JSON, no "conditions" object or no array under conditionKey. An empty list
        // means the array exists but no item passed the filter or produced a condition.
        if (getJson() == null) return null;
        JSONObject result = getJson().optJSONObject("conditions");
        if (result == null) return null;
        JSONArray array = result.optJSONArray(conditionKey);
        if (array == null) return null;
        List<BaseCondition> conditions = new ArrayList<BaseCondition>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject item = array.getJSONObject(i);
                // A null filter keeps every item. Otherwise an item is kept only when its "label"
                // is in the list, and an item with no label is compared as "".
                if (filter == null || filter.contains(item.optString("label"))) {
                    // This writes into the item stored in the JSON, so the change stays in the
                    // loaded config and later callers see it.
                    item.put("show_label", false);
                    // A null result from the factory is dropped silently. A non-object entry
                    // throws JSONException, which skips only that entry.
                    BaseCondition condition = conditionFactory.createCondition(context, item);
                    if (condition != null) {
                        conditions.add(condition);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return conditions;
    }

    public List<FilterCondition> createFilterConditions(Context context, String conditionKey) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, conditionKey}, argTypes, this, thunder, false, 11628)) {
                return (List) ThunderUtil.drop(new Object[]{context, conditionKey}, argTypes, this, thunder, false, 11628);
            }
        }
        ThunderUtil.canTrace(11628);
        if (getJson() == null) return null;
        JSONObject result = getJson().optJSONObject("conditions");
        if (result == null) return null;
        JSONArray array = result.optJSONArray(conditionKey);
        if (array == null) return null;
        List<FilterCondition> conditions = new ArrayList<FilterCondition>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject item = array.getJSONObject(i);
                // Unlike createConditions, there is no label filter: every item is written to and
                // passed to the factory.
                item.put("show_label", false);
                if (configManager.getCacheSource().getSearchGroups() != null && configManager.getCacheSource().getSearchGroups().length() > 0) {
                    // When the cached search groups are non-empty, they are also written into the
                    // stored item, so they stay in the JSON for later calls.
                    item.put("urs_search_groups", configManager.getCacheSource().getSearchGroups());
                }
                FilterCondition condition = conditionFactory.createFilterCondition(context, item);
                if (condition != null) {
                    conditions.add(condition);
                }
            } catch (JSONException e) {
                // A bad entry is reported and skipped, and the remaining items are still built.
                MainThreadErrorCatcher.reportException(e);
            }
        }
        return conditions;
    }

    public int indexOfCategory(String classifyName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{classifyName}, argTypes, this, thunder, false, 11625)) {
                return ((Integer) ThunderUtil.drop(new Object[]{classifyName}, argTypes, this, thunder, false, 11625)).intValue();
            }
        }
        ThunderUtil.canTrace(11625);
        // Matches top-level keys in categoryMaps with equals, giving -1 for an empty or unloaded
        // list or no match.
        if (categoryMaps == null || categoryMaps.size() == 0) return -1;
        for (int i = 0; i < categoryMaps.size(); i++) {
            if (categoryMaps.get(i).get("key").equals(classifyName)) {
                return i;
            }
        }
        return -1;
    }

    public void parseCategoriesFromConfig() throws JSONException {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 11612)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 11612);
                return;
            }
        }
        ThunderUtil.canTrace(11612);
        // getJSONArray throws JSONException when "list" is missing or is not an array.
        parseCategories(getJson().getJSONArray("list"));
    }

    public JSONObject getConditions() {
        return conditions;
    }

    public ArrayMap<String, ArrayList<String>> getShortFilterLabels() {
        // The live map is returned, so callers see later reparses and any change they make lands
        // in this config.
        return shortFilterLabels;
    }

    public List<Map<String, String>> getCategoryMaps() {
        // The field is replaced on each parse, so a reference held from an earlier call keeps the
        // old list.
        return categoryMaps;
    }
}
