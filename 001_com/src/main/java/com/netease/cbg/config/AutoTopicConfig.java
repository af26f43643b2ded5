/*
 * Loads a product's auto_topic_conditions.json and indexes its "conditions" object by condition
 * type and then by each entry's label. After each load the current product is told to refresh its
 * condition data, and getConditions serves lookups from the index. Methods with a Thunder check
 * let ThunderUtil claim the call first when the static hook is set.
 */
package com.netease.cbg.config;

import androidx.collection.ArrayMap;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;
import com.netease.cbgbase.utils.JsonUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoTopicConfig extends BaseStaticConfig {
    public static Thunder thunder;

    private ArrayMap<String, ArrayMap<String, JSONObject>> mConditions;

    public AutoTopicConfig(String productName) {
        // For productName "xyq" the path is "xyq/config/auto_topic_conditions.json".
        super(productName + "/config/auto_topic_conditions.json");
        init();
    }

    @Override
    public JSONObject getData() {
        return mData;
    }

    @Override
    public void loadConfig() throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2010)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2010);
            return;
        }
        super.loadConfig();
        // getJSONObject throws JSONException when the file has no "conditions" object, so the
        // product is then not asked to refresh.
        loadConditions(mData.getJSONObject("conditions"));
        // Runs only after indexing has finished.
        ProductFactory.getCurrent().updateConditionData();
    }

    public ArrayMap getConditions(String conditionType) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{conditionType}, cs, this, thunder, false, 2011)) {
                return (ArrayMap) ThunderUtil.drop(new Object[]{conditionType}, cs, this, thunder, false, 2011);
            }
        }
        if (mConditions == null) {
            // Before any load an empty map is returned; after a load an unknown type gives null
            // from ArrayMap.get.
            return new ArrayMap();
        }
        return mConditions.get(conditionType);
    }

    private void loadConditions(JSONObject conditons) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{conditons}, cs, this, thunder, false, 2012)) {
                ThunderUtil.dropVoid(new Object[]{conditons}, cs, this, thunder, false, 2012);
                return;
            }
        }
        // An empty conditions object leaves any previous index in place.
        if (JsonUtil.checkEmpty(conditons)) {
            return;
        }
        Iterator<String> it = conditons.keys();
        this.mConditions = new ArrayMap<>();
        while (it.hasNext()) {
            String key = it.next();
            JSONArray js = conditons.getJSONArray(key);
            // Types whose array is empty get no entry, so getConditions returns null for them.
            if (JsonUtil.checkEmpty(js)) {
                continue;
            }
            int length = js.length();
            ArrayMap<String, JSONObject> curMap = new ArrayMap<>();
            for (int i = 0; i < length; i++) {
                JSONObject obj = js.getJSONObject(i);
                if (JsonUtil.checkEmpty(obj)) {
                    continue;
                }
                // Entries without a label are dropped; a repeated label keeps the later entry.
                if (obj.has("label")) {
                    curMap.put(obj.getString("label"), obj);
                }
            }
            this.mConditions.put(key, curMap);
        }
    }

}
