/*
 * Turns named calls from web pages into native screens. loadMethod parses the content as JSON, and
 * handleAction matches the method name against three known names. For a match, it copies chosen
 * fields into a Bundle and passes it to one of the three go methods, and each of these starts an
 * activity with the bundle plus the product string. An unknown name yields false, while any parse
 * or missing-key failure is printed and reported as true. Every method first checks the static
 * thunder field and, when ThunderUtil.canDrop agrees, returns ThunderUtil's result instead of
 * running its own body.
 */
package com.netease.cbg.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.activities.EquipDescItemActivity;
import com.netease.cbg.activities.SinglePageActivity;
import com.netease.cbg.fragments.EquipDescScrollView;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.web.hook.SimpleWebHook;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipDetailWebHook extends SimpleWebHook {
    /**
     * Static, so it is shared by all instances; while it is null, every method runs its own body
     * directly.
     */
    public static Thunder thunder;
    private Activity activity;
    /**
     * Added as the "product" extra to every activity this hook starts.
     */
    private String product;

    public EquipDetailWebHook(Activity activity, String product) {
        this.activity = activity;
        this.product = product;
    }


    @Override
    public boolean loadMethod(String method, String content) {
        if (thunder != null) {
            // When canDrop answers true for these arguments and the id, the result of drop is
            // returned and nothing below runs.
            if (ThunderUtil.canDrop(new Object[]{method, content}, new Class[]{String.class, String.class}, this, thunder, false, 3387)) {
                return (boolean) ThunderUtil.drop(new Object[]{method, content}, new Class[]{String.class, String.class}, this, thunder, false, 3387);
            }
        }
        try {
            // A malformed content string or a missing required key throws, lands in the catch and
            // still returns true, so a failed call looks handled; only an unmatched method name
            // returns false.
            return handleAction(method, new JSONObject(content));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public void goEquipDescScrollView(Bundle bundle) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{(Object) bundle}, new Class[]{Bundle.class}, this, thunder, false, 3388)) {
                ThunderUtil.dropVoid(new Object[]{(Object) bundle}, new Class[]{Bundle.class}, this, thunder, false, 3388);
                return;
            }
        }
        final Intent intent = new Intent(activity, EquipDescScrollView.class);
        intent.putExtras(bundle);
        // Put after putExtras, so it overrides any "product" key the bundle already carried.
        intent.putExtra("product", product);
        activity.startActivity(intent);
    }

    public void goEquipDescItemView(Bundle bundle) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{(Object) bundle}, new Class[]{Bundle.class}, this, thunder, false, 3389)) {
                ThunderUtil.dropVoid(new Object[]{(Object) bundle}, new Class[]{Bundle.class}, this, thunder, false, 3389);
                return;
            }
        }
        Intent intent = new Intent(activity, EquipDescItemActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("product", product);
        activity.startActivity(intent);
    }

    public void goSinglePageView(Bundle bundle) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{(Object) bundle}, new Class[]{Bundle.class}, this, thunder, false, 3390)) {
                ThunderUtil.dropVoid(new Object[]{(Object) bundle}, new Class[]{Bundle.class}, this, thunder, false, 3390);
                return;
            }
        }
        Intent intent = new Intent(activity, SinglePageActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("product", product);
        activity.startActivity(intent);
    }

    private boolean handleAction(String method, JSONObject data) throws JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{method, data}, new Class[]{String.class, JSONObject.class}, this, thunder, false, 3391)) {
                return (boolean) ThunderUtil.drop(new Object[]{method, data}, new Class[]{String.class, JSONObject.class}, this, thunder, false, 3391);
            }
        }
        // Each entry of "descs" becomes a string map tagged with its position; for a two-entry
        // array the maps get index "0" and "1", and the top-level "index" picks where the scroll
        // view starts.
        if (method.equals("show_equips_desc")) {
            // 显示装备列表
            List<Map<String, String>> showDataList = new ArrayList<Map<String, String>>();
            JSONArray dataList = data.getJSONArray("descs");
            for (int i = 0; i < dataList.length(); i ++) {
                JSONObject item = dataList.getJSONObject(i);
                Map<String, String> showData = new HashMap<String, String>();
                showData.put("index", String.valueOf(i));
                // title, file and desc are required, because getString throws on a missing key and
                // aborts the whole call; create_time below is optional and stays an empty string
                // when absent.
                showData.put("title", item.getString("title"));
                showData.put("file", item.getString("file"));
                showData.put("desc", item.getString("desc"));
                String createTime = "";
                try {
                    createTime = item.getString("create_time");
                } catch (JSONException e) {
                    // Do nothing
                }
                showData.put("create_time", createTime);
                showDataList.add(showData);
            }
            // Read only after every entry is parsed, and never checked against the list size, so
            // an index of 5 with two entries is passed on unchanged.
            int currentIndex = data.getInt("index");
            Bundle bundle = new Bundle();
            bundle.putInt("currentIdx", currentIndex);
            // The cast holds because the ArrayList of HashMaps built above is Serializable.
            bundle.putSerializable("data_list", (Serializable) showDataList);
            goEquipDescScrollView(bundle);
            return true;
        } else if (method.equals("show_equip_desc")) {
            // 显示单个装备
            Bundle bundle = new Bundle();
            Map<String, String> showData = new HashMap<String, String>();
            // file and desc are required here, but title uses optString and becomes an empty
            // string when the key is absent.
            showData.put("file", data.getString("file"));
            showData.put("desc", data.getString("desc"));
            showData.put("title", data.optString("title"));
            String createTime = "";
            try {
                createTime = data.getString("create_time");
            } catch (Exception e) {
                // Do nothing
            }
            showData.put("create_time", createTime);
            bundle.putSerializable("data", (Serializable) showData);
            // Set to -1 here, where the list branch stores the chosen position.
            bundle.putInt("currentIdx", -1);
            goEquipDescItemView(bundle);
            return true;
        } else if (method.equals("show_single_page")) {
            // 显示单个页面
            Bundle bundle = new Bundle();
            Map<String, String> showData = new HashMap<String, String>();
            showData.put("file", data.getString("file"));
            // file and param are required; a missing one throws up to loadMethod, which still
            // returns true.
            showData.put("param", data.getString("param"));
            showData.put("title", data.optString("title"));
            bundle.putSerializable("data", (Serializable) showData);
            goSinglePageView(bundle);
            return true;
        }
        // Any other method name ends here with no screen opened.
        return false;
    }
}
