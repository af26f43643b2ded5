/*
 * Turns option arrays from the game config into value/label option lists and passes each list to
 * appendConditionValueMapping under a condition key. loadConfig runs loadOptions for schools,
 * lingshous and special effects, and filters only the special effects. It then builds the special
 * pet options itself. Every method returns early through ThunderUtil.dropVoid when the static
 * thunder hook is set and canDrop accepts the call.
 */
package com.netease.cbg.product.tx;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseGameDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxGameDataManager extends BaseGameDataManager {
    public static Thunder thunder;

    @Override
    protected void loadConfig(JSONObject config) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{config}, cs, this, thunder, false, 2955)) {
                ThunderUtil.dropVoid(new Object[]{config}, cs, this, thunder, false, 2955);
                return;
            }
        }


        // Each call appends its own mapping object, so three separate objects are appended before
        // the pet mapping.
        loadOptions(config, "schools", "role_school_options", false);
        loadOptions(config, "lingshous", "lingshous_options", false);
        loadOptions(config, "special_effects", "special_effect_options", true);

        // special_pets_options
        JSONObject specialPetValueMapping = new JSONObject();
        // Each entry is read as [name, [props...]], and the name becomes both value and label. A
        // missing array still appends an empty mapping, and a malformed entry throws JSONException
        // out of loadConfig.
        JSONArray specialPets = config.optJSONArray("special_pets");
        if (specialPets != null) {
            JSONArray specialPetOptions = new JSONArray();
            for (int i = 0; i < specialPets.length(); i++) {
                JSONObject item = new JSONObject();
                String k = specialPets.getJSONArray(i).getString(0);
                JSONArray vList = specialPets.getJSONArray(i).getJSONArray(1);
                List<String> propKeyList = new ArrayList<>();
                for (int j = 0; j < vList.length(); j++) {
                    propKeyList.add(vList.getString(j));
                }
                item.put("value", k);
                item.put("label", k);
                specialPetOptions.put(item);
            }
            specialPetValueMapping.put("special_pets_options", specialPetOptions);
        }
        appendConditionValueMapping(specialPetValueMapping);
    }

    /**
     * Reads config[key] as an array of [value, label, flag] entries and appends an object of the
     * form {k: [{value, label}, ...]}. When key is absent, the appended object is empty.
     */
    private void loadOptions(JSONObject config, String key, String k, boolean needFilter) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class, String.class, String.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{config, key, k, needFilter}, cs, this, thunder, false, 2956)) {
                ThunderUtil.dropVoid(new Object[]{config, key, k, needFilter}, cs, this, thunder, false, 2956);
                return;
            }
        }


        JSONObject filterConditionValueMapping = new JSONObject();

        JSONArray options = config.optJSONArray(key);
        if (options != null) {
            JSONArray filterOptions = new JSONArray();
            for (int i = 0; i < options.length(); i++) {
                JSONObject item = new JSONObject();
                // Value and label are read before the filter test, so an entry with fewer than two
                // elements throws even when it would have been skipped.
                String value = options.getJSONArray(i).getString(0);
                String label = options.getJSONArray(i).getString(1);
                if (needFilter) {
                    // With needFilter set, an entry stays only when its third element is
                    // Boolean.TRUE. For example, ["a","A",true] is kept, while ["b","B"] and
                    // ["c","C",false] are skipped.
                    if (options.getJSONArray(i).length() < 3 || !Boolean.TRUE.equals(options.getJSONArray(i).get(2))) {
                        continue;
                    }
                }
                item.put("value", value);
                item.put("label", label);
                filterOptions.put(item);
            }
            filterConditionValueMapping.put(k, filterOptions);
        }

        appendConditionValueMapping(filterConditionValueMapping);
    }
}
