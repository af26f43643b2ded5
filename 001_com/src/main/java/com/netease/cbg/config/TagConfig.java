/*
 * Loads the product's app_format_game_auto_config.json and builds a lookup from each tag string to
 * the key that lists it, using the pet and equip tag groups. start reads the file; parseTags then
 * builds a fresh map from both groups through parseTagGroups and swaps it in, and getTag answers
 * lookups. The remaining getters read other mappings from the loaded JSON via getJson. Each method
 * with a patchThunder check first offers the call to that hook and returns early when the hook
 * takes it.
 */
package com.netease.cbg.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dranera.MainThreadErrorCatcher;

public class TagConfig extends ProductResourceConfig {

    public static Thunder patchThunder;

    /**
     * Maps each tag to the key whose array contains it; parseTags replaces the whole map.
     */
    private HashMap<String, String> tagMap = new HashMap<>();

    public TagConfig(String productName) {
        super(ProductResourceHandler.instance.getConfigPath(productName, "app_format_game_auto_config.json"));
        start();
    }

    @SuppressLint("CatchBlockNoDeal")
    private HashMap<String, String> parseTagGroups(JSONObject json, String groupId) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{json, groupId}, paramTypes, this, thunder, false, 11633)) {
                return (HashMap) ThunderUtil
                        .drop(new Object[]{json, groupId}, paramTypes, this, patchThunder, false, 11633);
            }
        }
        ThunderUtil.canTrace(11633);
        HashMap<String, String> result = new HashMap<>();
        try {
            JSONObject jConfig = json.optJSONObject(groupId);
            if (jConfig == null || jConfig.length() <= 0) {
                return result;
            }
            Iterator<String> iterator = jConfig.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray jTagArr = jConfig.optJSONArray(key);
                if (jTagArr != null && jTagArr.length() != 0) {
                    for (int i = 0; i < jTagArr.length(); i++) {
                        String tag = jTagArr.optString(i);
                        if (!TextUtils.isEmpty(tag)) {
                            result.put(tag, key);
                        }
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return result;
    }

    private void parseTags(String content) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{content}, paramTypes, this, thunder, false, 11632)) {
                ThunderUtil.dropVoid(new Object[]{content}, paramTypes, this, patchThunder, false, 11632);
                return;
            }
        }
        ThunderUtil.canTrace(11632);
        // The map is built locally and only then assigned, so a successful parse does not expose a
        // half-filled map to getTag.
        HashMap<String, String> tagMap = new HashMap<>();
        try {
            JSONObject json = new JSONObject(content);
            tagMap.putAll(parseTagGroups(json, "pet_biaoqian_info"));
            // Equip entries are added after pet entries, so a tag present in both groups maps to
            // its equip key.
            tagMap.putAll(parseTagGroups(json, "equip_biaoqian_info"));
        } catch (JSONException e) {
            // After a JSONException the field ends up as the empty local map assigned below.
            this.tagMap.clear();
        }
        this.tagMap = tagMap;
    }

    public String getTag(String key) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, paramTypes, this, thunder, false, 11630)) {
                return (String) ThunderUtil
                        .drop(new Object[]{key}, paramTypes, this, patchThunder, false, 11630);
            }
        }
        ThunderUtil.canTrace(11630);
        // A null or empty key returns null without a lookup; an unknown tag also yields null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return tagMap.get(key);
    }

    /** The config file's server filter mapping (null when it has none). */
    public JSONObject getServerFilterMapping() {
        JSONObject json = getJson();
        return json == null ? null : json.optJSONObject("server_filter_mapping");
    }

    /**
     * The equip type that an equip type stands for in this game's config (its equip_type_mapping,
     * e.g. a sub type to the type whose labels and icons it shares); the type itself when unmapped.
     */
    public String getActualEquipType(String equipType) {
        JSONObject json = getJson();
        JSONObject mapping = json == null ? null : json.optJSONObject("equip_type_mapping");
        return mapping == null ? equipType : mapping.optString(equipType, equipType);
    }

    /** The config file's condition value mapping (null when it has none). */
    public JSONObject getConditionValueMapping() {
        JSONObject json = getJson();
        return json == null ? null : json.optJSONObject("condition_value_mapping");
    }

    @Override
    public synchronized void start() {
        Thunder thunder = patchThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11631)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 11631);
            return;
        }
        ThunderUtil.canTrace(11631);
        try {
            String content = readContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            parseTags(content);
        } catch (IOException e) {
            MainThreadErrorCatcher.reportException(e);
        }
        super.start();
    }
}
