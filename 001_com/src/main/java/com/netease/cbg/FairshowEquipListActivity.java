/*
 * Lists the current server's items that are in the public-show period, with a right-side drawer of
 * kinds to narrow the list. onCreate sets the defaults (kindId 0, no equipTypes) and wires a
 * toolbar button that toggles the drawer. It then builds the kind tree from app_kind_data.json and
 * loads the list. Choosing a kind sets either kindId or equipTypes and clears the other, updates
 * the adapter's selection and rebuilds the EquipListView; choosing the selected kind again does
 * nothing. Only entries with fair_show_time > 0 reach the drawer.
 */
package com.netease.cbg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.base.BaseActivity;
import com.netease.cbg.util.FileUtil;
import com.netease.cbg.util.ToastUtil;
import com.netease.cbg.util.kind.KindAdapter;
import com.netease.cbg.util.kind.KindItem;
import com.netease.cbg.util.kind.KindSelectListener;
import com.netease.cbg.widget.EquipListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FairshowEquipListActivity extends BaseActivity {
    private ListView kindListView;
    String currentTitle;
    /**
     * -1 means the list is filtered by equipTypes instead; 0 at start.
     */
    int kindId;
    /**
     * When non-null it takes precedence over kindId in the request.
     */
    String equipTypes;

    private EquipListView equipList = null;
    KindAdapter kindAdapter;
    /**
     * rootKindItems holds top-level entries only; kindItems holds the whole tree flattened
     * depth-first.
     */
    private ArrayList rootKindItems, kindItems;
    DrawerLayout drawerLayout;
    private FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_buy_equip_list);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        container = (FrameLayout) findViewById(R.id.container);

        currentTitle = "公示期物品";
        kindId = 0;
        equipTypes = null;

        initToolbar();

        initKindDrawer();

        loadEquipList();
    }

    private void initToolbar() {
        setTitleText(currentTitle);
        setLeftButton(R.drawable.menu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });
    }

    /**
     * Each call discards the old list view and adds a new EquipListView; container must already be
     * found, as onCreate does.
     */
    final void loadEquipList() {
        container.removeAllViews();
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "fair_show_query");
        requestParams.put("server_id", String.valueOf(CbgApp.serverInfo.serverId));

        // equip_types wins; otherwise kind_id is sent unless it is -1, so the starting kindId 0 is
        // sent as "0".
        if (equipTypes != null) {
            requestParams.put("equip_types", equipTypes);
        } else {
            if (kindId != -1) {
                requestParams.put("kind_id", String.valueOf(kindId));
            }
        }
        // Example: product "xy", server 5, kindId 0 and no types give "xy_5_true_0_null", so each
        // filter has its own cache entry.
        String cacheKey = CbgApp.productName + "_" + CbgApp.serverInfo.serverId + "_" + true + "_" + kindId + "_" + equipTypes;
        equipList = new EquipListView(this, requestParams, CbgApp.apiConfig.listUrl, true, cacheKey);
        Intent equipIntent = new Intent(this, EquipInfoActivity2.class);
        equipList.setIntent(equipIntent);
        equipList.load();
        container.addView(equipList);
    }

    private void initKindDrawer() {
        // On failure loadKindData has already shown its own toast, so two toasts appear and the
        // drawer list stays unwired.
        if (!loadKindData()) {
            ToastUtil.show(this, "读取类型数据失败");
            return;
        }
        kindListView = (ListView) findViewById(R.id.treeview);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        kindAdapter = new KindAdapter(rootKindItems, kindItems, inflater);
        boolean selectByKindId = true;
        int selectKindId = -1;
        String selectEquipTypes = null;
        // The drawer's first highlight mirrors the filter set in onCreate.
        if (this.equipTypes != null) {
            selectByKindId = false;
            selectEquipTypes = this.equipTypes;
        } else {
            selectKindId = this.kindId;
        }
        kindAdapter.select(selectByKindId, selectKindId, selectEquipTypes);
        kindListView.setAdapter(kindAdapter);
        kindListView.setOnItemClickListener(new KindSelectListener(kindAdapter) {
            @Override
            public void onKindSelected(KindItem item) {
                drawerLayout.closeDrawer(Gravity.END);
                currentTitle = item.getName();
                setTitleText(currentTitle);
                if (item.hasKindId()) {
                    kindId = item.getKindId();
                    equipTypes = null;
                    // Reloads only if the highlight actually changes.
                    if (!kindAdapter.isSelectByKindId() || kindAdapter.getSelectedKindId() != kindId) {
                        kindAdapter.select(true, kindId, null);
                        kindAdapter.notifyDataSetChanged();
                    } else {
                        return;
                    }
                } else {
                    kindId = -1;
                    equipTypes = item.getEquipType();
                    // When the previous selection was by kind id the first test is true, so
                    // getSelectedEquipTypes() is compared only while selecting by type.
                    if (kindAdapter.isSelectByKindId() || !kindAdapter.getSelectedEquipTypes().equals(equipTypes)) {
                        kindAdapter.select(false, -1, equipTypes);
                        kindAdapter.notifyDataSetChanged();
                    } else {
                        return;
                    }
                }
                loadEquipList();
            }
        });
        findViewById(R.id.hide_kind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
        // Makes the drawer start closed.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * Both lists are replaced on every call. Any exception (read, parse, missing field) is caught,
     * leaving them possibly half filled, and false is returned.
     */
    private boolean loadKindData() {
        boolean loadData = false;
        try {
            rootKindItems = new ArrayList();
            kindItems = new ArrayList();
            String properties = FileUtil.readFile("updatable/" + CbgApp.productName + "/config/app_kind_data.json", this);
            JSONArray jsonArray = new JSONArray(properties);
            addKindItems(jsonArray, 0, "公示期物品");
            addTopKindItems(jsonArray);
            loadData = true;
        } catch (Exception e) {
            ToastUtil.show(this, "加载数据失败");
        }
        return loadData;
    }

    /**
     * Flattens the tree depth-first into kindItems. If any sibling is shown, an item "全部" +
     * parentName comes first at the same level. It uses the first sibling's parent_kindid as both
     * kind id and parent id, so choosing it filters by the parent kind. Only shown entries are
     * recursed into, so a hidden entry's subtree is skipped whole.
     */
    private void addKindItems(JSONArray jsonArray, int level, String parentName) throws JSONException {
        if (jsonArray.length() == 0) {
            return;
        }
        boolean hasFairshow = false;
        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.getJSONObject(i).getInt("fair_show_time") > 0) {
                hasFairshow = true;
                break;
            }
        }
        if (hasFairshow) {
            KindItem kindItem = new KindItem("全部" + parentName, level, jsonArray.getJSONObject(0).getInt("parent_kindid"),
                    jsonArray.getJSONObject(0).getInt("parent_kindid"), false, false, true, "");
            kindItems.add(kindItem);
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject objItem = jsonArray.getJSONObject(i);
            if (objItem.getInt("fair_show_time") > 0) {
                String name = objItem.getString("kind_name");
                boolean hasKindId = true;
                // -999 stays when kindid is null. Such items get hasKindId false and select by
                // equip_type.
                int kindId = -999;
                String equipType = "";
                if (!objItem.isNull("kindid")) {
                    kindId = objItem.getInt("kindid");
                } else {
                    hasKindId = false;
                    equipType = objItem.getString("equip_type");
                }
                int parentId = objItem.getInt("parent_kindid");
                boolean hasChild = false;
                JSONArray childArray = objItem.getJSONArray("childs");
                // hasChild is true only if some child is itself shown, not just present.
                if (childArray.length() != 0) {
                    for (int k = 0; k < childArray.length(); k++) {
                        if (childArray.getJSONObject(k).getInt("fair_show_time") > 0) {
                            hasChild = true;
                            break;
                        }
                    }
                }
                KindItem kindItem = new KindItem(name, level, kindId, parentId, hasChild, false, hasKindId, equipType);
                kindItems.add(kindItem);
                addKindItems(childArray, level + 1, name);
            }
        }
    }

    /**
     * Same filtering as addKindItems, but only over the top level, with every item at level 0 and
     * no recursion; the leading item is named "全部公示期物品".
     */
    private void addTopKindItems(JSONArray jsonArray) throws JSONException {
        boolean hasFairshow = false;
        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.getJSONObject(i).getInt("fair_show_time") > 0) {
                hasFairshow = true;
                break;
            }
        }

        if (hasFairshow) {
            KindItem kindItem = new KindItem("全部公示期物品", 0, jsonArray.getJSONObject(0).getInt("parent_kindid"),
                    jsonArray.getJSONObject(0).getInt("parent_kindid"), false, false, true, "");
            rootKindItems.add(kindItem);
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject objItem = jsonArray.getJSONObject(i);
            if (objItem.getInt("fair_show_time") > 0) {
                String name = objItem.getString("kind_name");
                boolean hasKindId = true;
                int kindId = -999;
                String equipType = "";
                if (!objItem.isNull("kindid")) {
                    kindId = objItem.getInt("kindid");
                } else {
                    hasKindId = false;
                    equipType = objItem.getString("equip_type");
                }
                int parentId = objItem.getInt("parent_kindid");
                boolean hasChild = false;
                JSONArray childArray = objItem.getJSONArray("childs");
                if (childArray.length() != 0) {
                    for (int k = 0; k < childArray.length(); k++) {
                        if (childArray.getJSONObject(k).getInt("fair_show_time") > 0) {
                            hasChild = true;
                            break;
                        }
                    }
                }
                KindItem kindItem = new KindItem(name, 0, kindId, parentId, hasChild, false, hasKindId, equipType);
                rootKindItems.add(kindItem);
            }
        }
    }
}
