/*
 * Loads the product's auto-topic condition file and indexes its options by condition key, then by
 * option label. load builds the file path from the format flag, calls parseJson and reports the
 * outcome to the callback. parseJson lets the superclass parse the text, converts V2-format data
 * with ConditionDataTransfer, and passes the "conditions" object to parseConditions, which fills
 * conditionMap for getConditionGroup to read. Every method first offers the call to the static
 * patchThunder hook through ThunderUtil and skips its own body when the hook takes it.
 */
package com.netease.cbg.config;

import androidx.collection.ArrayMap;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.condition.trans.ConditionDataTransfer;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dranera.MainThreadErrorCatcher;

/**
 * Auto topic condition options, grouped by condition key and option label.
 */
public class AutoTopicConditionConfig extends JsonConfig {

    public static Thunder patchThunder;

    /**
     * Maps each condition key to (option label to option JSON); null until a non-empty
     * "conditions" object has been parsed.
     */
    private ArrayMap<String, ArrayMap<String, JSONObject>> conditionMap;
    private final ProductFactory dataProvider;
    /**
     * Read once from the product's isFilterConditionV2 switch; it picks both the file name and the
     * parsing path.
     */
    private final boolean newFormat;
    private final ConditionDataTransfer dataTransfer;

    public AutoTopicConditionConfig(ProductFactory dataProvider) {
        super(dataProvider.getProductConfig().isFilterConditionV2.isEnabled());
        this.dataProvider = dataProvider;
        this.newFormat = dataProvider.getProductConfig().isFilterConditionV2.isEnabled();
        dataTransfer = new ConditionDataTransfer(dataProvider);
    }

    /**
     * For each key whose value is a non-empty array, options that have a "label" are stored under
     * that label with show_label set to false. Options without a label are dropped, and a repeated
     * label keeps the later option. E.g. {"k":[{"label":"a"},{"x":1}]} yields k to {a to
     * {"label":"a","show_label":false}}.
     */
    private void parseConditions(JSONObject json) throws JSONException {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 11606)) {
                ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, patchThunder, false, 11606);
                return;
            }
        }
        ThunderUtil.canTrace(11606);
        // An empty object returns before conditionMap is replaced, so the previous map stays in
        // place.
        if (JsonBundleUtils.isEmptyJson(json)) {
            return;
        }
        Iterator<String> keys = json.keys();

        conditionMap = new ArrayMap<>();

        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray jsonArray = json.optJSONArray(key);

            if (JsonBundleUtils.isEmptyArray(jsonArray)) continue;

            int length = jsonArray.length();

            ArrayMap<String, JSONObject> tempArrayMap = new ArrayMap<>();

            for (int i = 0; i < length; i++) {
                // getJSONObject throws for a non-object entry, which aborts the parse; parseJson
                // catches and reports it, and conditionMap then holds only the keys completed
                // before that entry.
                JSONObject configOption = jsonArray.getJSONObject(i);

                if(JsonBundleUtils.isEmptyJson(configOption)) continue;

                if (configOption.has("label")) {
                    configOption.put("show_label", false);
                    tempArrayMap.put(configOption.optString("label"), configOption);
                }
            }
            conditionMap.put(key, tempArrayMap);
        }
    }

    @Override
    public void load(ResultCallback2<Boolean> loadCallback) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {ResultCallback2.class};
            if (ThunderUtil.canDrop(new Object[]{loadCallback}, paramTypes, this, thunder, false, 11603)) {
                ThunderUtil.dropVoid(new Object[]{loadCallback}, paramTypes, this, patchThunder, false, 11603);
                return;
            }
        }
        ThunderUtil.canTrace(11603);
        try {
            parseJson(getProductFilePath(dataProvider, getConditionFileName(newFormat)));
            // Reached whenever parseJson returns normally; parseJson reports its own exceptions
            // after the superclass parse, so a missing or malformed "conditions" object still
            // leads to onResult(true).
            setLoaded(true);
            if (loadCallback != null) loadCallback.onResult(true);
        } catch (Exception e) {
            if (loadCallback != null) loadCallback.onResult(false);
        }
    }

    @Override
    public void parseJson(String json) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 11604)) {
                ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, patchThunder, false, 11604);
                return;
            }
        }
        ThunderUtil.canTrace(11604);
        super.parseJson(json);
        try {
            if (dataProvider != null) {
                dataProvider.appendConditionMappings();
            }
            // V2 data is read as an array and turned into an object by dataTransfer. Either way
            // the result must contain a "conditions" object, or getJSONObject throws and the
            // exception is reported.
            JSONObject jsonObject = newFormat ? dataTransfer.transfer(getJsonArray()) : getJsonObject();

            JSONObject jConditionsObject = jsonObject.getJSONObject("conditions");
            parseConditions(jConditionsObject);
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    public ArrayMap<String, JSONObject> getConditionGroup(String groupType) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{groupType}, paramTypes, this, thunder, false, 11605)) {
                return (ArrayMap) ThunderUtil
                        .drop(new Object[]{groupType}, paramTypes, this, patchThunder, false, 11605);
            }
        }
        ThunderUtil.canTrace(11605);
        // Returns an empty map when nothing has been parsed, but null when parsing ran and
        // groupType has no entry, so callers must handle both.
        if (conditionMap == null) return new ArrayMap<>();

        return conditionMap.get(groupType);
    }

    /**
     * The two formats are stored in differently named files.
     */
    public static String getConditionFileName(boolean newFormat) {
        return newFormat ? "app_auto_topic_condition.json" : "auto_topic_conditions.json";
    }

}
