package com.netease.cbg.widget;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;

/**
 * The older pages' item list: the items that the list request answers (its "equips"), a row each;
 * a tap opens the page's intent with the item as "equip_info" and its "storage_type".
 */
public class EquipListView extends OrderListView {
    public EquipListView(Context context, RequestParams params, String url, boolean useCache, String cacheKey) {
        super(context, params, url);
        setEmptyResultText("没有找到物品");
    }

    @Override
    protected void putExtras(Intent open, HashMap<String, String> equip) {
        open.putExtra("equip_info", equip);
        open.putExtra("storage_type", Integer.parseInt(equip.get("storage_type")));
    }

    @Override
    protected String listKey() {
        return "equips";
    }
}
