/*
 * Wraps an existing container. loadData sends a recommend.py request built from the item's JSON
 * and the selected server. On success, the container's children are replaced by one equip row per
 * result and the holder is marked loaded. The loaded callback, if set, runs after the rows are in
 * place. show and hide only toggle visibility and never start loading.
 */
package com.netease.xyqcbg.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.EquipHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The item page's popular tab (EquipDetailRecommendHolder inflates it on the first tap): the items
 * most searched for the item's kind, asked as the hot search page asks (recommend.py's
 * recommd_by_role), one row each, a tap opens the item.
 */
public class EquipDetailHotSearchHolder {
    private final ViewGroup view;
    private final ProductFactory product;
    private Runnable loadedCallback;
    private boolean loaded;

    public EquipDetailHotSearchHolder(View view, ProductFactory product) {
        this.view = (ViewGroup) view;
        this.product = product;
    }

    public void setLoadedCallback(Runnable loadedCallback) {
        this.loadedCallback = loadedCallback;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadData(JSONObject equipJson) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "recommd_by_role");
        params.put("kindid", String.valueOf(equipJson.optInt("kindid")));
        // At most 15 results are asked for. optInt and optString give 0 and an empty string for
        // keys missing from the JSON.
        params.put("count", "15");
        params.put("view_loc", "reco_hot_search");
        params.put("serverid", String.valueOf(product.getSelectedServer().getServerId()));
        params.put("ref_ordersn", equipJson.optString("game_ordersn"));
        product.getHttp().getApi("recommend.py", params, new BaseHttpCallback(view.getContext()) {
            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                try {
                    // A parse failure is only logged: the holder stays unloaded and the callback
                    // does not run.
                    showEquips(EquipHelper.parseEquipListFromObject(data, false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showEquips(List<Equip> equips) {
        // All rows are built in a new list that is swapped in afterwards, replacing any earlier
        // content in one step.
        LinearLayout list = new LinearLayout(view.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < equips.size(); i++) {
            Equip equip = equips.get(i);
            View row = LayoutInflater.from(view.getContext()).inflate(R.layout.list_item_equip_new, list, false);
            NewEquipHolder.create(row).setEquip(equip, false);
            // Each row gets its own clone carrying its list position, so a tap reports which rank
            // was opened.
            ScanAction scanAction = ScanAction.recoHotSearch.clone().setPos(i);
            row.setOnClickListener(v -> EquipHelper.openEquipDetail(v.getContext(), equip, scanAction));
            list.addView(row);
        }
        view.removeAllViews();
        view.addView(list);
        // Set only here, so a failed or pending request leaves isLoaded false.
        loaded = true;
        if (loadedCallback != null) {
            loadedCallback.run();
        }
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
