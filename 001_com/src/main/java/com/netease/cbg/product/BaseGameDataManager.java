/*
 * Keeps a game's search-condition data in step with the auto-fetched game config. checkUpdateData
 * is the entry point: it serialises the config data, returns early when that text matches the last
 * one seen, and otherwise hands the JSON to the subclass's loadConfig. Subclasses turn the config
 * into option lists and push them into the current product's condition factory. Each method first
 * offers the call to the static thunder hook; when ThunderUtil.canDrop accepts it, ThunderUtil
 * handles the call and the body is skipped.
 */
package com.netease.cbg.product;

import android.text.TextUtils;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.AppGameAutoConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGameDataManager {
    public static Thunder thunder;
    /**
     * Serialised text of the last config passed to loadConfig. It is null until the first call, so
     * the first call always loads.
     */
    private String lastConfigData;

    /**
     * Synchronized on the instance, so two threads cannot load at the same time or race on
     * lastConfigData.
     */
    public final synchronized void checkUpdateData(AppGameAutoConfig appGameAutoConfig) {
        if (thunder != null) {
            Class[] argTypes = {AppGameAutoConfig.class};
            if (ThunderUtil.canDrop(new Object[]{appGameAutoConfig}, argTypes, this, thunder, false, 2878)) {
                ThunderUtil.dropVoid(new Object[]{appGameAutoConfig}, argTypes, this, thunder, false, 2878);
                return;
            }
        }
        try {
            JSONObject data = appGameAutoConfig.getData();
            String dataString = data.toString();
            // Skip reloading when the config content has not changed
            if (TextUtils.equals(this.lastConfigData, dataString)) {
                return;
            }
            try {
                loadConfig(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recorded even when loadConfig threw, so a config that fails to load is not retried
            // until its content changes. If getData() yields null, toString throws, the outer
            // catch logs it, and lastConfigData keeps its old value.
            this.lastConfigData = dataString;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    protected abstract void loadConfig(JSONObject config) throws JSONException;

    /**
     * Builds {label, value} options under key and appends them to the condition mapping. Example:
     * key "k", labelKey "n", valueKey "id" and [{"n":"A","id":"1"}] give
     * {"k":[{"label":"A","value":"1"}]}. A null sourceArray, or an element missing either field
     * (getString throws), leaves the mapping empty, and the empty object is still appended.
     */
    protected void appendFilterArrays(String key, JSONArray sourceArray, String labelKey, String valueKey) {
        if (thunder != null) {
            Class[] argTypes = {String.class, JSONArray.class, String.class, String.class};
            Object obj = this;
            if (ThunderUtil.canDrop(new Object[]{key, sourceArray, labelKey, valueKey}, argTypes, obj, thunder, false, 2879)) {
                ThunderUtil.dropVoid(new Object[]{key, sourceArray, labelKey, valueKey}, argTypes, obj, thunder, false, 2879);
                return;
            }
        }
        JSONArray options = new JSONArray();
        JSONObject mapping = new JSONObject();
        if (sourceArray != null) {
            try {
                for (int i = 0; i < sourceArray.length(); i++) {
                    JSONObject source = sourceArray.getJSONObject(i);
                    JSONObject option = new JSONObject();
                    option.put("label", source.getString(labelKey));
                    option.put("value", source.getString(valueKey));
                    options.put(option);
                }
                mapping.put(key, options);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        appendConditionValueMapping(mapping);
    }

    public void appendConditionValueMapping(JSONObject mapping) {
        if (thunder != null) {
            Class[] argTypes = {JSONObject.class};
            Object obj = this;
            if (ThunderUtil.canDrop(new Object[]{mapping}, argTypes, obj, thunder, false, 2880)) {
                ThunderUtil.dropVoid(new Object[]{mapping}, argTypes, obj, thunder, false, 2880);
                return;
            }
        }
        ProductFactory.getCurrent().getConditionFactory().appendConditionValueMapping(mapping);
    }
}
