/*
 * Turns a named action plus its JSON payload into a screen launch: handle forwards to
 * handleAction, which reads the payload, packs it into a Bundle and calls one of the three show
 * methods, each starting an activity from the stored Activity with the product added. For the list
 * action, the description texts are stored in StringCache under a key derived from product and
 * params, and only that key travels in the Bundle. Every method first checks the static thunder
 * hook, which may answer in place of the body.
 */
package com.netease.cbg.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.activities.EquipDescItemActivity;
import com.netease.cbg.activities.SinglePageActivity;
import com.netease.cbg.common.StringCache;
import com.netease.cbg.fragments.EquipDescScrollView;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipDescActionHandler {
    // Hotfix hook: when set, calls may be redirected through ThunderUtil.
    public static Thunder thunder;
    private Activity activity;
    private String product;
    /**
     * May be null; the cache key then falls back to the product alone.
     */
    private Map<String, String> params;

    public EquipDescActionHandler(Activity activity, String product, Map<String, String> params) {
        this.activity = activity;
        this.product = product;
        this.params = params;
    }

    /**
     * Builds the StringCache key for the list action; e.g. product xyq with serverid 12,
     * game_ordersn a1 and eid 7 gives key_desc_list_xyq_12_a1_7, a missing entry is formatted as
     * null, and null params gives key_desc_list_xyq.
     */
    private String getDescListCacheKey() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16033)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16033);
        }
        ThunderUtil.canTrace(16033);
        if (params != null) {
            return String.format("key_desc_list_%s_%s_%s_%s", product, params.get("serverid"), params.get("game_ordersn"),
                    params.get("eid"));
        }
        return String.format("key_desc_list_%s", product);
    }

    /**
     * Dispatches on the action string; returns true once a screen has been launched and false for
     * any other action. Required fields are read with getString, getJSONArray or getInt and throw
     * JSONException when absent, which handle turns into false, while title uses optString and
     * create_time is caught, so both may be missing.
     */
    @SuppressLint("JSONGetValueError")
    private boolean handleAction(String action, JSONObject data) throws JSONException {
        if (thunder != null) {
            Class<?>[] paramTypes = {String.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{action, data}, paramTypes, this, thunder, false, 16032)) {
                return (Boolean) ThunderUtil.drop(new Object[]{action, data}, paramTypes, this, thunder, false, 16032);
            }
        }
        ThunderUtil.canTrace(16032);
        if (action.equals("show_equips_desc")) {
            // items holds each entry's index, title, file and create_time; the desc texts go to a
            // parallel list instead, matched by position, and reach the next screen through
            // StringCache rather than the Bundle.
            ArrayList<HashMap<String, String>> items = new ArrayList<>();
            JSONArray descs = data.getJSONArray("descs");
            List<String> descTexts = new ArrayList<>();
            for (int i = 0; i < descs.length(); i++) {
                JSONObject desc = descs.getJSONObject(i);
                HashMap<String, String> item = new HashMap<>();
                // index is the entry's position in descs as a string, e.g. the third entry gets
                // "2", which lines it up with descTexts.
                item.put("index", String.valueOf(i));
                item.put("title", desc.getString("title"));
                item.put("file", desc.getString("file"));
                descTexts.add(desc.getString("desc"));
                String createTime = "";
                try {
                    createTime = desc.getString("create_time");
                } catch (JSONException e) {
                    // create_time is optional
                }
                item.put("create_time", createTime);
                items.add(item);
            }
            // Read after the loop, so a missing index throws only once every entry has been
            // parsed, and still before anything is cached or launched.
            int index = data.getInt("index");
            String cacheKey = getDescListCacheKey();
            Bundle bundle = new Bundle();
            bundle.putInt("currentIdx", index);
            bundle.putSerializable("data_list", items);
            bundle.putString("desc_list_cache_key", cacheKey);
            // The texts are cached before the launch and the Bundle carries only the key under
            // desc_list_cache_key, so the texts are reachable only through that key; an empty
            // descs array still caches an empty list and launches.
            StringCache.put(cacheKey, JsonBundleUtils.toJson(descTexts));
            showEquipDescList(bundle);
            return true;
        }
        if (action.equals("show_equip_desc")) {
            Bundle bundle = new Bundle();
            HashMap<String, String> item = new HashMap<>();
            item.put("file", data.getString("file"));
            item.put("desc", data.getString("desc"));
            item.put("title", data.optString("title"));
            String createTime = "";
            try {
                createTime = data.getString("create_time");
            } catch (Exception e) {
                // create_time is optional
            }
            item.put("create_time", createTime);
            bundle.putSerializable("data", item);
            // The single-entry path always passes -1 as currentIdx, whereas the list path passes
            // the payload's index.
            bundle.putInt("currentIdx", -1);
            showEquipDesc(bundle);
            return true;
        }
        // Unlike the other two actions, no create_time is read here; file and param are required.
        if (action.equals("show_single_page")) {
            Bundle bundle = new Bundle();
            HashMap<String, String> item = new HashMap<>();
            item.put("file", data.getString("file"));
            item.put("param", data.getString("param"));
            item.put("title", data.optString("title"));
            bundle.putSerializable("data", item);
            showSinglePage(bundle);
            return true;
        }
        // Unknown actions return false without reading data.
        return false;
    }

    public void showEquipDesc(Bundle bundle) {
        if (thunder != null) {
            Class<?>[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunder, false, 16029)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, thunder, false, 16029);
                return;
            }
        }
        ThunderUtil.canTrace(16029);
        Intent intent = new Intent(activity, EquipDescItemActivity.class);
        intent.putExtras(bundle);
        // Put after putExtras, so it overrides any product key already in the bundle.
        intent.putExtra("product", product);
        activity.startActivity(intent);
    }

    public void showEquipDescList(Bundle bundle) {
        if (thunder != null) {
            Class<?>[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunder, false, 16028)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, thunder, false, 16028);
                return;
            }
        }
        ThunderUtil.canTrace(16028);
        Intent intent = new Intent(activity, EquipDescScrollView.class);
        intent.putExtras(bundle);
        intent.putExtra("product", product);
        activity.startActivity(intent);
    }

    public void showSinglePage(Bundle bundle) {
        if (thunder != null) {
            Class<?>[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunder, false, 16030)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, thunder, false, 16030);
                return;
            }
        }
        ThunderUtil.canTrace(16030);
        Intent intent = new Intent(activity, SinglePageActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("product", product);
        activity.startActivity(intent);
    }

    /**
     * Public entry point: returns handleAction's result, or false when a required JSON field is
     * missing or mistyped. Only JSONException is caught, so a null action, or null data for a
     * handled action, still throws NullPointerException.
     */
    public boolean handle(String action, JSONObject data) {
        if (thunder != null) {
            Class<?>[] paramTypes = {String.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{action, data}, paramTypes, this, thunder, false, 16031)) {
                return (Boolean) ThunderUtil.drop(new Object[]{action, data}, paramTypes, this, thunder, false, 16031);
            }
        }
        ThunderUtil.canTrace(16031);
        try {
            return handleAction(action, data);
        } catch (JSONException e) {
            return false;
        }
    }
}
