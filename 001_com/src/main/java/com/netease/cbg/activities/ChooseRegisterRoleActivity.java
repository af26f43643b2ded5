/*
 * Lists the user's roles on the current server and sends the one tapped on to
 * RegisterRoleConfirmActivity, together with this page's own extras. loadRoles asks get_user_roles
 * for the roles and parses role_info into the roles list and the adapter in the same order, so a
 * list position indexes both. confirmRole adds the picked role to a copy of the intent's sale
 * flags, opens the confirm page and closes this one.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.models.Role;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The first step of selling (登记角色): the user's roles on the current server
 * (user_info.py get_user_roles, whose role_info is a JSON text keyed by role id). The role picked
 * goes on to the register confirm page, with what is to be sold (role, equip or money, and
 * whether it is a quick sale).
 */
public class ChooseRegisterRoleActivity extends CbgBaseActivity {
    /**
     * Kept in step with the adapter: each parsed role is added to both, so roles.get(position) is
     * the row that was tapped.
     */
    private final List<Role> roles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * With an empty sale type all three sale flags below come out false.
     */
    public static void open(Activity activity) {
        open(activity, "", null, false);
    }

    public static void open(Activity activity, String saleType) {
        open(activity, saleType, null, false);
    }

    public static void open(Activity activity, String saleType, String categoriesName) {
        open(activity, saleType, categoriesName, false);
    }

    /** saleType is "role", "equip" or "money", or empty when not known yet. */
    public static void open(Activity activity, String saleType, String categoriesName, boolean isQuickSell) {
        Intent intent = new Intent(activity, ChooseRegisterRoleActivity.class);
        // Each flag is true only on an exact match; for example "equip" gives key_sale_equip true
        // and the other two false, while null or "" leaves all three false.
        intent.putExtra("key_sale_role", "role".equals(saleType));
        intent.putExtra("key_sale_equip", "equip".equals(saleType));
        intent.putExtra("key_sale_money", "money".equals(saleType));
        intent.putExtra("key_categories_name", categoriesName);
        intent.putExtra("key_is_quick_sell", isQuickSell);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) getLayoutInflater().inflate(R.layout.common_list_view, null);
        setContentView(listView);
        setTitle("选择登记角色");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> confirmRole(roles.get(position)));
        loadRoles();
    }

    private void loadRoles() {
        Map<String, String> params = new HashMap<>();
        params.put("serverid", String.valueOf(currentProduct.getServerInfoStore().getServerId()));
        currentProduct.getNetworkClient().request("user_info.py?act=get_user_roles", params, new BaseHttpCallback(this, true) {
            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                // Both lists are cleared first, so a second response replaces the rows instead of
                // appending to them.
                roles.clear();
                adapter.clear();
                try {
                    // role_info arrives as JSON text, not a nested object; when it is missing,
                    // "{}" yields no roles. If parsing fails, the toast is shown and any roles
                    // added before the failure stay listed.
                    JSONObject roleInfo = new JSONObject(data.optString("role_info", "{}"));
                    Iterator<String> keys = roleInfo.keys();
                    while (keys.hasNext()) {
                        JSONObject json = roleInfo.optJSONObject(keys.next());
                        // Entries that are not JSON objects are skipped, so they neither show a
                        // row nor shift positions.
                        if (json == null) continue;
                        Role role = new Role();
                        role.roleid = json.optString("roleid");
                        role.nickname = json.optString("nickname");
                        // A role without its own serverid takes the current server's id.
                        role.serverid = json.optInt("serverid", currentProduct.getServerInfoStore().getServerId());
                        roles.add(role);
                        adapter.add(role.nickname);
                    }
                } catch (Exception e) {
                    ToastUtils.showToastText(ChooseRegisterRoleActivity.this, "获取角色数据错误");
                }
                // The server's msg is shown only when no role could be listed.
                if (roles.isEmpty() && !TextUtils.isEmpty(data.optString("msg"))) {
                    ToastUtils.showToastText(ChooseRegisterRoleActivity.this, data.optString("msg"));
                }
            }
        });
    }

    private void confirmRole(Role role) {
        Intent intent = new Intent(this, RegisterRoleConfirmActivity.class);
        // Copying every extra passes the sale flags, categories name and quick-sell choice on to
        // the confirm page. Finishing here means going back from the confirm page skips this step.
        intent.putExtras(getIntent());
        intent.putExtra("key_role", role);
        startActivity(intent);
        finish();
    }
}
