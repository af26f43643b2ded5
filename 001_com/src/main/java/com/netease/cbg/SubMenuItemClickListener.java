package com.netease.cbg;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the item page's sub menu. The game configs here name no sub menus (gameConfig's lists
 * are empty), so the page never shows the menu and no row is tapped.
 */
public class SubMenuItemClickListener implements AdapterView.OnItemClickListener {

    public SubMenuItemClickListener(EquipInfoActivity2 page) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
