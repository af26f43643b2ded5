/*
 * Turns JS prompt calls from a page into native screens for item descriptions. onJsPrompt parses
 * the JSON argument and passes it with the action name to handleAction. handleAction builds a
 * Bundle for one of three actions and calls the matching start method. Each start method opens its
 * activity from the stored activity and adds the product string as the product extra.
 */
package com.netease.cbg.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.activities.EquipDescItemActivity;
import com.netease.cbg.activities.SinglePageActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.fragments.EquipDescScrollView;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import app.webview3.DefaultWebHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipDescWebHook extends DefaultWebHandler {
    /**
     * When non-null, each method first offers its arguments to ThunderUtil.canDrop and, if that
     * accepts, returns what ThunderUtil.drop gives, or calls dropVoid, instead of running its
     * body.
     */
    public static Thunder thunder;
    /**
     * Activity used both as the Intent context and to call startActivity; it is held for the
     * hook's lifetime.
     */
    private Activity activity3;
    /**
     * Put as the product extra on every Intent this hook starts.
     */
    private String product;

    public EquipDescWebHook(Activity activity3,String product){
        this.activity3 = activity3;
        this.product = product;
    }

    /**
     * Returns true for the three known actions and false for any other. The JSON getters throw
     * JSONException when a required key is missing, which leaves the method before any screen
     * starts. A null action throws at action.equals. onJsPrompt catches both kinds of failure.
     */
    @SuppressLint("JSONGetValueError")
    private boolean handleAction(String action,JSONObject params) throws JSONException {
        Thunder thunder = EquipDescWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{action, params}, paramTypes, this, thunder, false, 11678)) {
                return (Boolean) ThunderUtil.drop(new Object[]{action, params}, paramTypes, this, EquipDescWebHook.thunder, false, 11678);
            }
        }
        ThunderUtil.canTrace(11678);
        // In show_equips_desc, each descs entry becomes a string map with its position as index,
        // plus title, file, desc and create_time. For example, a two-entry array gives entries
        // with index 0 and index 1.
        if(action.equals("show_equips_desc")) {
            ArrayList<Map<String,String>> equip_desc_list = new ArrayList<>();
            JSONArray descs = params.getJSONArray("descs");
            for(int i=0;i<descs.length();i++){
                JSONObject desc = descs.getJSONObject(i);
                Map<String,String> desc_item = new HashMap<String, String>();
                desc_item.put("index",String.valueOf(i));
                desc_item.put("title",desc.getString("title"));
                desc_item.put("file",desc.getString("file"));
                // When the default product's isXyq() is true, the text is read from data instead
                // of desc. The map key stays desc either way, and this check uses the default
                // factory, not the product field.
                if(ProductContext.getDefaultFactory().isXyq()) {
                    desc_item.put("desc", desc.getString("data"));
                }else{
                    desc_item.put("desc",desc.getString("desc"));
                }
                // create_time is optional: a missing key leaves an empty string instead of failing
                // the entry.
                String create_time = "";
                try{
                    create_time = desc.getString("create_time");
                }catch (JSONException e) {}
                desc_item.put("create_time",create_time);
                equip_desc_list.add(desc_item);
            }
            // index is required and is stored unchanged as currentIdx, naming the entry shown
            // first.
            int currentIndex = params.getInt("index");
            Bundle bundle = new Bundle();
            bundle.putInt("currentIdx",currentIndex);
            bundle.putSerializable("data_list",equip_desc_list);
            startEquipDescScroll(bundle);
            return true;
        } else if("show_equip_desc".equals(action)) {
            Bundle bundle = new Bundle();
            Map<String,String> data = new HashMap<>();
            data.put("file",params.getString("file"));
            data.put("desc",params.getString("desc"));
            data.put("title",params.optString("title"));
            String create_time = "";
            try{
                create_time = params.getString("create_time");
            }catch (Exception e) {}
            data.put("create_time",create_time);
            bundle.putSerializable("data",(Serializable) data);
            bundle.putInt("currentIdx",-1);
            startEquipDescItem(bundle);
            return true;
        } else if("show_single_page".equals(action)) {
            Bundle bundle = new Bundle();
            Map<String,String> data = new HashMap<>();
            data.put("file",params.getString("file"));
            data.put("param",params.getString("param"));
            data.put("title",params.optString("title"));
            bundle.putSerializable("data",(Serializable)data);
            startSinglePage(bundle);
            return true;
        }
        return false;
    }

    /**
     * The bundle's keys become Intent extras. The product extra is added after them, so it
     * overwrites any product key in the bundle; the same holds for the two start methods below.
     */
    public void startEquipDescItem(Bundle bundle) {
        Thunder thunder = EquipDescWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunder, false, 11676)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, EquipDescWebHook.thunder, false, 11676);
                return;
            }
        }
        ThunderUtil.canTrace(11676);
        Intent intent = new Intent(activity3, EquipDescItemActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("product",product);
        activity3.startActivity(intent);
    }

    public void startEquipDescScroll(Bundle bundle) {
        Thunder thunder = EquipDescWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunder, false, 11675)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, EquipDescWebHook.thunder, false, 11675);
                return;
            }
        }
        ThunderUtil.canTrace(11675);
        Intent intent = new Intent(activity3, EquipDescScrollView.class);
        intent.putExtras(bundle);
        intent.putExtra("product",product);
        activity3.startActivity(intent);
    }

    public void startSinglePage(Bundle bundle) {
        Thunder thunder = EquipDescWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunder, false, 11677)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, EquipDescWebHook.thunder, false, 11677);
                return;
            }
        }
        ThunderUtil.canTrace(11677);
        Intent intent = new Intent(activity3, SinglePageActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("product",product);
        activity3.startActivity(intent);
    }

    /**
     * Any exception during parsing or handling is printed and the prompt still counts as handled.
     * Only a parsed call with an unknown action returns false.
     */
    @Override
    public boolean onJsPrompt(String url, String action, String jsonStr) {
        Thunder thunder = EquipDescWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{url, action, jsonStr}, paramTypes, this, thunder, false, 11674)) {
                return (Boolean) ThunderUtil.drop(new Object[]{url, action, jsonStr}, paramTypes, this, EquipDescWebHook.thunder, false, 11674);
            }
        }
        ThunderUtil.canTrace(11674);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            return handleAction(action,jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
