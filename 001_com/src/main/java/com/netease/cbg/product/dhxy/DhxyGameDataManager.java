/*
 * Builds this game's pet-type filter options from the config's game_summon_config object. Each
 * entry becomes a {value, label, ValueLevel} item, the items are sorted by level, and the sorted
 * array is pushed to the current product's condition factory under "pet_type_options". This runs
 * as the loadConfig step of BaseGameDataManager.checkUpdateData, which catches any JSONException
 * thrown here.
 */
package com.netease.cbg.product.dhxy;

import android.text.TextUtils;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseGameDataManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DhxyGameDataManager extends BaseGameDataManager {

    public static Thunder thunder;

    @Override
    protected void loadConfig(JSONObject config) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{config}, argTypes, this, thunder, false, 2901)) {
                ThunderUtil.dropVoid(new Object[]{config}, argTypes, this, thunder, false, 2901);
                return;
            }
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject gameSummonConfig = config.optJSONObject("game_summon_config");
        List<JSONObject> list = new ArrayList<>();
        // Without game_summon_config the list stays empty, and an empty pet_type_options array is
        // still published.
        if (gameSummonConfig != null) {
            Iterator<String> it = gameSummonConfig.keys();
            while (it.hasNext()) {
                String key = it.next();
                // getJSONObject throws if an entry is not an object. That aborts the whole load
                // before anything is published.
                JSONObject summonObj = gameSummonConfig.getJSONObject(key);
                String name = summonObj.optString("Name");
                // Entries with an empty key or no Name are dropped; optString gives an empty
                // string for a missing Name.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
                    JSONObject item = new JSONObject();
                    item.put("value", key);
                    item.put("label", name);
                    item.put("ValueLevel", summonObj.optString("ValueLevel"));
                    list.add(item);
                }
            }
        }
        // Sort descending by "ValueLevel-value"
        Collections.sort(list, new Comparator<JSONObject>() {
            public static Thunder thunder;

            // Example: levels "10" and "3" both parse, so 10 sorts before 3 even though "3-…" is
            // greater as text. Equal levels order by value text descending, so "9" comes before
            // "12". A missing level is an empty string, which BigDecimal rejects, so that pair is
            // compared as whole keys.
            public int compare(JSONObject first, JSONObject second) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{first, second}, argTypes, this, thunder, false, 2900)) {
                        return ((Integer) ThunderUtil.drop(new Object[]{first, second}, argTypes, this, thunder, false, 2900)).intValue();
                    }
                }
                // Levels compare as numbers when both parse, then "value" breaks ties; otherwise
                // the "ValueLevel-value" keys compare as text.
                String format = String.format("%s-%s", new Object[]{first.optString("ValueLevel"), first.optString("value")});
                try {
                    int levelCompare = new BigDecimal(second.optString("ValueLevel")).compareTo(new BigDecimal(first.optString("ValueLevel")));
                    if (levelCompare != 0) {
                        return levelCompare;
                    }
                    return second.optString("value").compareTo(first.optString("value"));
                } catch (NumberFormatException e) {
                    // Non-numeric level: fall through to the text comparison below.
                }
                return String.format("%s-%s", new Object[]{second.optString("ValueLevel"), second.optString("value")}).compareTo(format);
            }
        });
        for (JSONObject option : list) {
            jsonArray.put(option);
        }
        JSONObject jsonObject = new JSONObject();
        // Published directly through ProductFactory, the same target that
        // appendConditionValueMapping forwards to.
        jsonObject.put("pet_type_options", jsonArray);
        ProductFactory.getCurrent().getConditionFactory().appendConditionValueMapping(jsonObject);
    }
}
