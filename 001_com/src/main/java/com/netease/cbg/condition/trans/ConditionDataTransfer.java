/*
 * Converts an array of search categories and their condition definitions into a new JSON layout: a
 * root object whose "list" holds category and child-category descriptors and whose "conditions"
 * maps each search type to an array of converted conditions. transfer walks the categories and
 * hands each condition array to transferConditionArray, which calls transferCondition per
 * condition. transferCondition fixes the condition through the product's condition factory and
 * copies common fields via transferCustom, transferAddonOptions and transferCommonKey. It then
 * runs the first registered BaseConditionTransfer whose match accepts the condition, and nested
 * types call transferCondition again for their children. Every method first consults its static
 * thunder hook and, when ThunderUtil.canDrop agrees, hands the call to ThunderUtil and skips its
 * own body.
 */
package com.netease.cbg.condition.trans;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionDataTransfer {

    /**
     * Values of the source "fold" field, read by transferCustom. Because optInt yields 0 when
     * "fold" is absent, a condition without it is treated as FOLD_TYPE_DISABLE.
     */
    public static final int FOLD_TYPE_DISABLE = 0;
    public static final int FOLD_TYPE_ENABLE_DEFAULT_FOLD = 1;
    public static final int FOLD_TYPE_ENABLE_DETAIL_UNFOLD = 2;
    public static final int FOLD_TYPE_ENABLE_FOLD_APART = 3;


    /**
     * Supplies the condition factory that rewrites each condition before conversion, and the
     * product config whose hideEquipInChannel flag drops the "equip" category in a game channel.
     */
    private ProductContext productFactory;
    /**
     * Ordered registry filled in the constructor; transferCondition stops at the first entry whose
     * match accepts a condition, so the order decides which one runs if several could match.
     */
    private List<BaseConditionTransfer> mTransferList = new ArrayList<>();
    /**
     * Types listed here are returned by transferCondition as a copy of the input with
     * addon_options merged in, skipping every registered transfer.
     */
    private List<String> mNewConditionNameList = new ArrayList<>();

    /**
     * Runs after transferAddonOptions and transferCommonKey, so the has checks below keep any
     * options or show_label those steps already placed in dest.
     */
    private BaseConditionTransfer MULTI_SELECT = new BaseConditionTransfer("multiple_select") {
        // Per-transfer hook; while it is null the body below always runs.
        public static Thunder thunder;

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                // When canDrop accepts the arguments, dropVoid handles the call and the return
                // skips the normal conversion. The same number is passed to canDrop, dropVoid and
                // canTrace within one method.
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11847)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11847);
                    return;
                }
            }
            ThunderUtil.canTrace(11847);
            dest.put("filter_column", condition.opt("cols"));
            if (!dest.has("options")) {
                // transferCommonKey has already copied the condition's options when present, so
                // this line runs only when neither addon_options nor the condition supplied them.
                // In that case getJSONArray throws, and transferCondition logs and returns null
                // for this condition.
                dest.put("options", condition.getJSONArray("options"));
            }
            if (!dest.has("show_label")) {
                dest.put("show_label", false);
            }
            // optBoolean gives false when the source lacks show_logic_ui, so dest always gets an
            // explicit boolean.
            dest.put("show_logic_ui", condition.optBoolean("show_logic_ui"));
        }
    };

    /**
     * Shared by range_input and range_input_with_select. It turns each source option {label, min,
     * max} into {label, values:[min, max]}, using "" for a missing or null bound. For example
     * {"label":"1-10","min":1,"max":null} becomes {"label":"1-10","values":[1,""]}.
     */
    private static class RangeInputBaseConditionTransfer extends BaseConditionTransfer {
        public static Thunder thunder;

        public RangeInputBaseConditionTransfer(String conditionType) {
            super(conditionType);
        }

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11840)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11840);
                    return;
                }
            }
            ThunderUtil.canTrace(11840);
            JSONArray oldOptions = condition.optJSONArray("options");
            JSONArray newOptions = new JSONArray();
            // A missing or empty options array leaves newOptions empty. An empty array is still
            // written below, replacing any options copied earlier.
            if (!JsonBundleUtils.isEmptyArray(oldOptions)) {
                for (int i = 0; i < oldOptions.length(); i++) {
                    JSONObject group = oldOptions.getJSONObject(i);
                    JSONObject newGroup = new JSONObject();
                    // getString throws if an option has no label, which aborts the whole condition
                    // in transferCondition.
                    newGroup.put("label", group.getString("label"));
                    JSONArray values = new JSONArray();
                    // isNull is true both for an absent key and for JSON null, so either case
                    // yields "" in that slot.
                    if (!group.isNull("min")) {
                        values.put(group.get("min"));
                    } else {
                        values.put("");
                    }
                    if (!group.isNull("max")) {
                        values.put(group.get("max"));
                    } else {
                        values.put("");
                    }
                    newGroup.put("values", values);
                    newOptions.put(newGroup);
                }
            }
            // With org.json, putting a null value removes the key, so a source lacking
            // value_multiply or cols leaves no such key in dest.
            dest.put("value_multiply", condition.opt("value_multiply"));
            dest.put("options", newOptions);
            dest.put("filter_column", condition.opt("cols"));
        }
    }

    /**
     * The two range types share one class and differ only in the type string given to the
     * constructor.
     */
    private BaseConditionTransfer RANGE_INPUT = new RangeInputBaseConditionTransfer("range_input");
    private BaseConditionTransfer RANGE_INPUT_WITH_SELECT = new RangeInputBaseConditionTransfer("range_input_with_select");
    /**
     * Replaces the type with display_type, which getString requires, and converts each child
     * through transferCondition. A child carrying "alias" is stored on dest under that alias name
     * instead of in "childs".
     */
    private BaseConditionTransfer CUSTOM_COMPONENT = new BaseConditionTransfer("custom_component") {
        public static Thunder thunder;

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11833)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11833);
                    return;
                }
            }
            ThunderUtil.canTrace(11833);
            dest.put("type", condition.getString("display_type"));
            JSONArray oldChilds = condition.optJSONArray("childs");
            if (oldChilds == null) {
                // Without a childs array the method returns before writing "childs", so dest keeps
                // only the common fields and the new type.
                return;
            }
            JSONArray newChilds = new JSONArray();
            for (int i = 0; i < oldChilds.length(); i++) {
                JSONObject newChild = transferCondition(oldChilds.getJSONObject(i));
                // Children that transferCondition could not convert come back null and are left
                // out, so "childs" can be shorter than the source.
                if (newChild == null) {
                    continue;
                }
                if (newChild.has("alias")) {
                    dest.put(newChild.getString("alias"), newChild);
                } else {
                    newChilds.put(newChild);
                }
            }
            dest.put("childs", newChilds);
        }
    };
    /**
     * Converts each child recursively and sets "column" from cols, defaulting to 1. A group
     * without childs returns early and keeps only what transferCommonKey set.
     */
    private BaseConditionTransfer CONDITION_GROUP = new BaseConditionTransfer("condition_group") {
        public static Thunder thunder;

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11842)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11842);
                    return;
                }
            }
            ThunderUtil.canTrace(11842);
            JSONArray oldChilds = condition.optJSONArray("childs");
            if (oldChilds == null) {
                return;
            }
            JSONArray newChilds = new JSONArray();
            for (int i = 0; i < oldChilds.length(); i++) {
                JSONObject newChild = transferCondition(oldChilds.getJSONObject(i));
                if (newChild == null) {
                    continue;
                }
                newChilds.put(newChild);
            }
            // Overwrites the column set by transferCommonKey. When cols is absent this forces 1,
            // even if addon_options carried cols.
            dest.put("column", condition.optInt("cols", 1));
            dest.put("childs", newChilds);
        }
    };
    /**
     * Copies digits_num and renames symbol to range_label. A missing source key yields no key in
     * dest, because putting null removes it.
     */
    private BaseConditionTransfer INPUT_FLOAT = new BaseConditionTransfer("input_float") {
        public static Thunder thunder;

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11855)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11855);
                    return;
                }
            }
            ThunderUtil.canTrace(11855);
            dest.put("digits_num", condition.opt("digits_num"));
            dest.put("range_label", condition.opt("symbol"));
        }
    };
    /**
     * Only renames symbol to range_label; any min, max, hint and keyboard values come from
     * transferCommonKey.
     */
    private BaseConditionTransfer INPUT_INTEGER = new BaseConditionTransfer("input_integer") {
        public static Thunder thunder;

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11845)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11845);
                    return;
                }
            }
            ThunderUtil.canTrace(11845);
            dest.put("range_label", condition.opt("symbol"));
        }
    };
    /**
     * check_value is taken from the condition's value, then overridden by a "value" in dest. That
     * value can only come from addon_options, so addon_options wins: condition value 1 plus addon
     * value 2 gives check_value 2.
     */
    private BaseConditionTransfer CHECK_BOX = new BaseConditionTransfer("checkbox") {
        public static Thunder thunder;

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11831)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11831);
                    return;
                }
            }
            ThunderUtil.canTrace(11831);
            if (condition.has("value")) {
                dest.put("check_value", condition.opt("value"));
            }
            if (dest.has("value")) {
                dest.put("check_value", dest.opt("value"));
            }
        }
    };
    /**
     * Applies the same addon-over-source precedence to show_more_hint, copies default_options only
     * when non-empty, and switches the type to base_multi_select when dest has support_tab_in_more
     * true.
     */
    private BaseConditionTransfer INDEX_LIST_CHECK = new BaseConditionTransfer("indexer_list_check") {
        public static Thunder thunder;

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11844)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11844);
                    return;
                }
            }
            ThunderUtil.canTrace(11844);
            dest.put("max_checked_toast", condition.opt("max_checked_toast"));
            if (condition.has("show_more_hint")) {
                dest.put("default_options_show_more", condition.opt("show_more_hint"));
            }
            if (dest.has("show_more_hint")) {
                dest.put("default_options_show_more", dest.opt("show_more_hint"));
            }
            JSONArray defaultOptionArray = condition.optJSONArray("default_options");
            if (defaultOptionArray != null && defaultOptionArray.length() > 0) {
                dest.put("default_options", defaultOptionArray);
            }

            dest.put("show_logic_ui", condition.optBoolean("show_logic_ui"));

            // dest gets support_tab_in_more only through the earlier addon_options merge; nothing
            // else in this class copies it.
            if (dest.optBoolean("support_tab_in_more")) {
                dest.put("type", "base_multi_select");
            }
        }
    };

    /**
     * Copies list_select, child_count and value_multiply unchanged and renames list_cols to
     * list_column. Absent sources leave the key out of dest.
     */
    private BaseConditionTransfer DUPLICATE_SINGLE_SELECT_INPUT_GROUP =
            new BaseConditionTransfer("duplicate_single_select_input_group") {
                public static Thunder thunder;

                @Override
                public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
                    if (thunder != null) {
                        if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11846)) {
                            ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11846);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(11846);
                    dest.put("list_select", condition.opt("list_select"));
                    dest.put("child_count", condition.opt("child_count"));
                    dest.put("list_column", condition.opt("list_cols"));
                    dest.put("value_multiply", condition.opt("value_multiply"));
                }
            };

    /**
     * Copies key1 and key2 only when they hold a value other than an empty string.
     */
    private BaseConditionTransfer TURN_GRADE = new BaseConditionTransfer("turn_grade") {
        public static Thunder thunder;

        // True when the key is absent or its value equals the empty string. Any other value,
        // including a number or JSON null, counts as present.
        private boolean valueIsEmpty(JSONObject condition, String key) {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{condition, key}, new Class[]{JSONObject.class, String.class}, this, thunder, false, 11839)) {
                    return (Boolean)ThunderUtil.drop(new Object[]{condition, key}, new Class[]{JSONObject.class, String.class}, this, thunder, false, 11839);
                }
            }
            ThunderUtil.canTrace(11839);
            if (condition.has(key)) {
                return "".equals(condition.opt(key));
            }
            return true;
        }

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11838)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11838);
                    return;
                }
            }
            ThunderUtil.canTrace(11838);
            if (!valueIsEmpty(condition, "key1"))
                dest.put("key1", condition.opt("key1"));
            if (!valueIsEmpty(condition, "key2"))
                dest.put("key2", condition.opt("key2"));
        }
    };

    /**
     * Converts a filter_method list into a label-to-value "option" map and each child into
     * "values". If any child asks for show_logic_ui, the whole condition is rebuilt as a
     * condition_group instead.
     */
    private BaseConditionTransfer OPTION_SELECTION = new BaseConditionTransfer("option_selection") {
        public static Thunder thunder;

        // Returns true as soon as one child has show_logic_ui set directly or inside its
        // addon_options object. A null or empty array, or only empty children, gives false.
        private boolean containShowLogicUiChild(JSONArray childs) {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{childs}, new Class[]{JSONArray.class}, this, thunder, false, 11837)) {
                    return (Boolean)ThunderUtil.drop(new Object[]{childs}, new Class[]{JSONArray.class}, this, thunder, false, 11837);
                }
            }
            ThunderUtil.canTrace(11837);
            if (JsonBundleUtils.isEmptyArray(childs)) {
                return false;
            }
            for (int i = 0; i < childs.length(); i++) {
                JSONObject child = childs.optJSONObject(i);
                if (JsonBundleUtils.isEmptyJson(child)) {
                    continue;
                }
                if (child.optBoolean("show_logic_ui")) {
                    return true;
                }
                if (child.has("addon_options") && child.optJSONObject("addon_options").optBoolean("show_logic_ui")) {
                    return true;
                }
            }
            return false;
        }

        // Clears every key already written into dest, then merges in the result of converting the
        // source as a condition_group. dest always holds at least key, label and type from
        // transferCustom, so names() returns an array here.
        private void reconstruct(JSONObject newCondition, JSONObject oldCondition) {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{newCondition, oldCondition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11835)) {
                    ThunderUtil.dropVoid(new Object[]{newCondition, oldCondition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11835);
                    return;
                }
            }
            ThunderUtil.canTrace(11835);
            // Names are collected first because removing keys while iterating the object itself is
            // not supported by org.json.
            JSONArray names = newCondition.names();
            for (int i = 0; i < names.length(); i++) {
                newCondition.remove(names.optString(i));
            }
            JsonBundleUtils.mergeJson(newCondition, transferToConditionGroup(oldCondition));
        }

        // Rewrites type and cols on the caller's source object before recursing, so the source is
        // left as a condition_group after this call. A JSONException is printed and null is
        // returned.
        private JSONObject transferToConditionGroup(JSONObject condition) {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{condition}, new Class[]{JSONObject.class}, this, thunder, false, 11836)) {
                    return (JSONObject)ThunderUtil.drop(new Object[]{condition}, new Class[]{JSONObject.class}, this, thunder, false, 11836);
                }
            }
            ThunderUtil.canTrace(11836);
            try {
                condition.put("type", "condition_group");
                condition.put("cols", 1);
                // The recursive call reruns fixConditionValue and the common-field steps on the
                // rewritten object.
                return transferCondition(condition);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11834)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11834);
                    return;
                }
            }
            ThunderUtil.canTrace(11834);
            JSONArray oldChilds = condition.optJSONArray("childs");
            // Translating the original comment: children containing show_logic_ui are implemented
            // through condition_group instead.
            if (containShowLogicUiChild(oldChilds)) {
                //含 show_logic_ui 的子项改为 condition_group 实现
                reconstruct(dest, condition);
                return;
            }
            // Maps each filter method by label; for example [{"label":"all","value":1}] becomes
            // {"all":1}. A repeated label keeps the later value.
            JSONObject newOptions = new JSONObject();
            JSONArray filterMethodArray = condition.optJSONArray("filter_method");
            if (!JsonBundleUtils.isEmptyArray(filterMethodArray)) {
                for (int i = 0; i < filterMethodArray.length(); i++) {
                    JSONObject filterMethod = filterMethodArray.getJSONObject(i);
                    newOptions.put(filterMethod.getString("label"), filterMethod.opt("value"));
                }
                dest.put("option", newOptions);
            }
            if (!JsonBundleUtils.isEmptyArray(oldChilds)) {
                JSONArray values = new JSONArray();
                for (int i = 0; i < oldChilds.length(); i++) {
                    JSONObject oldValue = oldChilds.getJSONObject(i);
                    // Failed children are appended as they come back from transferCondition and
                    // are not filtered out, unlike in CONDITION_GROUP.
                    values.put(transferCondition(oldValue));
                }
                dest.put("values", values);
            }
        }

    };

    /**
     * Replaces the key set by transferCustom with key1, so a source without key1 ends with no
     * "key" at all. It also copies symbol, fill_layout and show_label_on_desc as is.
     */
    private BaseConditionTransfer SINGLE_INPUT_WITH_SELECT = new BaseConditionTransfer("single_input_with_select") {
        public static Thunder thunder;

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11843)) {
                    ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11843);
                    return;
                }
            }
            ThunderUtil.canTrace(11843);
            dest.put("key", condition.opt("key1"));
            dest.put("symbol", condition.opt("symbol"));
            dest.put("fill_layout", condition.opt("fill_layout"));
            dest.put("show_label_on_desc", condition.opt("show_label_on_desc"));
        }
    };

    /**
     * Registered so conditions of this type are accepted and carry only the fields from
     * transferCustom, addon_options and transferCommonKey. Without an entry, transferCondition
     * would log them as unsupported and return null.
     */
    private BaseConditionTransfer SINGLE_SELECT_AND_INPUT = new BaseConditionTransfer("single_select_and_input") {
        public static Thunder thunder;

        @Override
        public void transfer(JSONObject dest, JSONObject condition) throws JSONException {
        }
    };

    /**
     * Registration order matters only when more than one transfer matches, since transferCondition
     * uses the first match. condition_title is the only type passed through unchanged.
     */
    public ConditionDataTransfer(ProductContext factory) {
        this.productFactory = factory;
        mTransferList.add(RANGE_INPUT);
        mTransferList.add(INPUT_FLOAT);
        mTransferList.add(INPUT_INTEGER);
        mTransferList.add(MULTI_SELECT);
        mTransferList.add(CUSTOM_COMPONENT);
        mTransferList.add(RANGE_INPUT_WITH_SELECT);
        mTransferList.add(CONDITION_GROUP);
        mTransferList.add(CHECK_BOX);
        mTransferList.add(INDEX_LIST_CHECK);
        mTransferList.add(DUPLICATE_SINGLE_SELECT_INPUT_GROUP);
        mTransferList.add(TURN_GRADE);
        mTransferList.add(OPTION_SELECTION);
        mTransferList.add(SINGLE_INPUT_WITH_SELECT);
        mTransferList.add(SINGLE_SELECT_AND_INPUT);

        mNewConditionNameList.add("condition_title");
    }

    /**
     * Hook shared by the outer class's methods; while it is null every method runs its own body.
     */
    public static Thunder thunder;

    /**
     * Sets show_on_top_level to true only when the key is missing or null and ConditionTypes
     * reports the type as top level; an explicit false is kept. It is applied only to entries of
     * category condition arrays, not to nested children.
     */
    private void fixShowOnTopLevel(JSONObject condition) throws JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{condition}, new Class[]{JSONObject.class}, this, thunder, false, 11850)) {
                ThunderUtil.dropVoid(new Object[]{condition}, new Class[]{JSONObject.class}, this, thunder, false, 11850);
                return;
            }
        }
        ThunderUtil.canTrace(11850);
        if (condition.isNull("show_on_top_level") && ConditionTypes.checkIsTopLevel(condition.optString("type"))) {
            condition.put("show_on_top_level", true);
        }
    }

    private JSONArray transferConditionArray(JSONArray oldConditionArray) throws JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{oldConditionArray}, new Class[]{JSONArray.class}, this, thunder, false, 11849)) {
                return (JSONArray)ThunderUtil.drop(new Object[]{oldConditionArray}, new Class[]{JSONArray.class}, this, thunder, false, 11849);
            }
        }
        ThunderUtil.canTrace(11849);
        JSONArray newConditionArray = new JSONArray();
        // getJSONObject throws on a non-object element, and the exception propagates out of
        // transfer. Conversions that return null are skipped, so the result can be shorter than
        // the input.
        for (int j = 0; j < oldConditionArray.length(); j++) {
            JSONObject oldCondition = oldConditionArray.getJSONObject(j);
            JSONObject newCondition = transferCondition(oldCondition);
            if (newCondition == null) {
                continue;
            }
            fixShowOnTopLevel(newCondition);
            newConditionArray.put(newCondition);
        }
        return newConditionArray;
    }

    /**
     * Builds {"list":[categories], "conditions":{searchType: [converted conditions]}}. Each
     * category contributes {key, name, short_filter_labels, act?, child_list?}, and its child
     * categories store their conditions under their own search_type in the same map.
     */
    @SuppressLint("JSONGetValueError")
    public JSONObject transfer(JSONArray oldConditions) throws JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{oldConditions}, new Class[]{JSONArray.class}, this, thunder, false, 11848)) {
                return (JSONObject)ThunderUtil.drop(new Object[]{oldConditions}, new Class[]{JSONArray.class}, this, thunder, false, 11848);
            }
        }
        ThunderUtil.canTrace(11848);
        // Nulls are stripped first so the getJSONObject call below meets only real entries.
        JsonBundleUtils.removeNullsInArray(oldConditions);
        JSONObject newConditionRoot = new JSONObject();
        JSONArray newConditionSelect = new JSONArray();
        JSONObject newConditions = new JSONObject();
        for (int i = 0; i < oldConditions.length(); i++) {
            JSONObject oldConditionSelect = oldConditions.getJSONObject(i);
            JSONObject newConditionSub = new JSONObject();
            String key = oldConditionSelect.getString("search_type");
            // In a game channel, a category is skipped entirely, with neither a list entry nor
            // conditions, when it is "equip" and hideEquipInChannel is enabled, or when it sets
            // is_hide_in_channel.
            if (ChannelConfig.getInstance().isGameChannel()) {
                if (productFactory.getProductConfig().hideEquipInChannel.isEnabled() && key.equals("equip")) {
                    continue;
                }
                if (oldConditionSelect.optBoolean("is_hide_in_channel")) {
                    continue;
                }
            }
            newConditionSub.put("key", key);
            newConditionSub.put("name", oldConditionSelect.getString("name"));
            // A missing short_filter_labels is not written, since putting null removes the key.
            newConditionSub.put("short_filter_labels", oldConditionSelect.opt("short_filter_labels"));
            String act = oldConditionSelect.optString("act");
            if (!TextUtils.isEmpty(act)) {
                newConditionSub.put("act", act);
            }

            JSONArray oldChildArray = oldConditionSelect.optJSONArray("conditions_select");
            if (!JsonBundleUtils.isEmptyArray(oldChildArray)) {
                final int childCount = oldChildArray.length();
                JSONArray newChildArray = new JSONArray();
                for (int j = 0; j < childCount; j++) {
                    JSONObject oldChild = oldChildArray.optJSONObject(j);
                    JSONObject newChild = new JSONObject();
                    String childKey = oldChild.getString("search_type");
                    newChild.put("key", childKey);
                    // Unlike the parent's act, a child's act is always written, as "" when absent.
                    newChild.put("act", oldChild.optString("act"));
                    newChild.put("name", oldChild.getString("name"));
                    JSONArray shortLabels = oldChild.optJSONArray("short_filter_labels");
                    if (!JsonBundleUtils.isEmptyArray(shortLabels)) {
                        newChild.put("short_filter_labels", shortLabels);
                    }
                    if (oldChild.has("unsupport_cross_buy")) {
                        newChild.put("unsupport_cross_buy", oldChild.optBoolean("unsupport_cross_buy"));
                    }
                    newChildArray.put(newChild);

                    JSONArray oldChildConditionsArray = oldChild.optJSONArray("conditions");
                    if (!JsonBundleUtils.isEmptyArray(oldChildConditionsArray)) {
                        // Child conditions share the map with top-level categories. Because the
                        // parent's own conditions are put after its children, a child whose
                        // search_type equals the parent key is overwritten.
                        newConditions.put(childKey, transferConditionArray(oldChildConditionsArray));
                    }
                }

                newConditionSub.put("child_list", newChildArray);
            }

            // The category is listed even if its condition array below is empty, in which case
            // "conditions" gets no entry for it.
            newConditionSelect.put(newConditionSub);
            // getJSONArray makes "conditions" mandatory on every category; a missing array throws
            // out of transfer.
            JSONArray oldConditionsSubArray = oldConditionSelect.getJSONArray("conditions");
            if (!JsonBundleUtils.isEmptyArray(oldConditionsSubArray)) {
                newConditions.put(key, transferConditionArray(oldConditionsSubArray));
            }
        }
        newConditionRoot.put("list", newConditionSelect);
        newConditionRoot.put("conditions", newConditions);
        return newConditionRoot;
    }

    /**
     * Copies every entry of addon_options onto dest. It runs before transferCommonKey and the type
     * transfer, so those steps see the addon values and can keep or override them.
     */
    public void transferAddonOptions(JSONObject dest, JSONObject condition) throws JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11851)) {
                ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11851);
                return;
            }
        }
        ThunderUtil.canTrace(11851);
        if (condition.has("addon_options")) {
            JsonBundleUtils.mergeJson(dest, condition.getJSONObject("addon_options"));
        }
    }

    /**
     * Copies shared fields by presence. cols becomes column, with the condition's cols winning
     * over a cols that addon_options placed in dest. options is copied only when dest does not
     * already have it.
     */
    public void transferCommonKey(JSONObject dest, JSONObject condition) throws JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11852)) {
                ThunderUtil.dropVoid(new Object[]{dest, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11852);
                return;
            }
        }
        ThunderUtil.canTrace(11852);
        if (condition.has("cols")) {
            dest.put("column", condition.optInt("cols"));
        } else if (dest.has("cols")) {
            dest.put("column", dest.optInt("cols"));
        }
        if (condition.has("min")) {
            dest.put("min", condition.opt("min"));
        }
        if (condition.has("max")) {
            dest.put("max", condition.opt("max"));
        }
        // Checked on dest so options supplied through addon_options are not replaced by the
        // condition's own.
        if (!dest.has("options") && condition.has("options")) {
            dest.put("options", condition.opt("options"));
        }
        if (condition.has("max_checked_count")) {
            dest.put("max_checked_count", condition.opt("max_checked_count"));
        }
        if (condition.has("hint_min")) {
            dest.put("hint_min", condition.opt("hint_min"));
        }
        if (condition.has("hint_max")) {
            dest.put("hint_max", condition.opt("hint_max"));
        }
        if (condition.has("hint")) {
            dest.put("hint", condition.opt("hint"));
        }
        if (condition.has("keyboard")) {
            dest.put("keyboard", condition.opt("keyboard"));
        }
    }

    /**
     * Returns the converted condition, or null when the type has no matching transfer or any step
     * throws. Both cases are logged, and callers treat null as skip.
     */
    public JSONObject transferCondition(JSONObject oldCondition) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{oldCondition}, new Class[]{JSONObject.class}, this, thunder, false, 11854)) {
                return (JSONObject)ThunderUtil.drop(new Object[]{oldCondition}, new Class[]{JSONObject.class}, this, thunder, false, 11854);
            }
        }
        ThunderUtil.canTrace(11854);
        // The condition factory adjusts the source in place before any field is read, so every
        // later step sees the fixed values.
        productFactory.getConditionFactory().fixConditionValue(oldCondition);
        JSONObject newCondition = new JSONObject();
        try {
            // getString throws when type is missing, which lands in the catch and returns null.
            String type = oldCondition.getString("type");
            if (mNewConditionNameList.contains(type)) {
                transferAddonOptions(oldCondition, oldCondition);
                // Round-trips through a string to return a separate object, so later changes to
                // the result do not touch the source.
                return new JSONObject(oldCondition.toString());
            }
            // Common fields are written before matching, so every transfer starts from key, label,
            // type, search_groups and the fold settings.
            transferCustom(newCondition, oldCondition);
            for (BaseConditionTransfer transfer : mTransferList) {
                if (transfer.match(oldCondition)) {
                    // Order is fixed: addon_options first, then the common keys, then the
                    // type-specific transfer. Transfers that check dest.has therefore see both
                    // earlier steps.
                    transferAddonOptions(newCondition, oldCondition);
                    transferCommonKey(newCondition, oldCondition);
                    transfer.transfer(newCondition, oldCondition);
                    return newCondition;
                }
            }
            LogHelper.log("not_support_to_transfer_condition", type);
        } catch (Exception e) {
            LogHelper.log("transfer err", oldCondition.optString("type") + ":"
                    + oldCondition.optString("label"));
        }
        return null;
    }

    /**
     * Copies key, label and type as strings, with "" when absent, and renames search_group to
     * search_groups. It then maps the fold mode; for example fold 3 with fold_rows_default 2 gives
     * fold_values ["fold_part","unfold"] and fold_rows_default 2.
     */
    public void transferCustom(JSONObject newCondition, JSONObject oldCondition) throws JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{newCondition, oldCondition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11853)) {
                ThunderUtil.dropVoid(new Object[]{newCondition, oldCondition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 11853);
                return;
            }
        }
        ThunderUtil.canTrace(11853);
        newCondition.put("key", oldCondition.optString("key"));
        newCondition.put("label", oldCondition.optString("label"));
        newCondition.put("type", oldCondition.optString("type"));
        newCondition.put("search_groups", oldCondition.optJSONArray("search_group"));

        int fold = oldCondition.optInt("fold");
        switch (fold) {
            case FOLD_TYPE_ENABLE_FOLD_APART:
                JSONArray foldValues = new JSONArray();
                foldValues.put("fold_part").put("unfold");
                newCondition.put("fold_values", foldValues);
                int foldRowsDefault = oldCondition.optInt("fold_rows_default");
                // Zero or a negative count, including an absent field, is not written.
                if (foldRowsDefault > 0) {
                    newCondition.put("fold_rows_default", foldRowsDefault);
                }
                break;
            case FOLD_TYPE_ENABLE_DETAIL_UNFOLD:
                JSONArray foldValues2 = new JSONArray();
                foldValues2.put("unfold").put("fold");
                newCondition.put("fold_values", foldValues2);
                break;
            case FOLD_TYPE_ENABLE_DEFAULT_FOLD:
                JSONArray foldValues3 = new JSONArray();
                foldValues3.put("fold").put("unfold");
                newCondition.put("fold_values", foldValues3);
                break;
            // Also the path for a condition with no fold field. Values outside 0 to 3 match no
            // case and add no fold keys.
            case FOLD_TYPE_DISABLE:
                newCondition.put("fold_orientation", "horizontal");
                break;
        }
    }
}
