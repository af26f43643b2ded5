/*
 * Lists the equips appointed to the current user. onCreate builds an EquipListLayout that queries
 * "user_info.py?act=appointed_to_me" with an empty parameter map. It removes the list dividers,
 * sets the empty-state text and image and the scan action, and starts loading with refresh before
 * adding the list to the layout_con container. It also tells the current product's cache source
 * that a refresh has started.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.EquipListLayout;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.HashMap;

public class AppointedToMeActivity extends CbgBaseActivity {
    // Thunder patch hook
    public static Thunder patchThunder3;
    private ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchThunder3 != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, patchThunder3, false, 13142)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, patchThunder3, false, 13142);
                return;
            }
        }
        ThunderUtil.canTrace(13142);

        super.onCreate(savedInstanceState);
        // onRefreshStart is called on the product's cache source before the list below is built
        // and refreshed.
        currentProduct.getCacheSource().onRefreshStart();
        setContentView(R.layout.activity_appointed_me);
        container = (ViewGroup) findViewById(R.id.layout_con);

        HashMap<String, String> params = new HashMap<>();
        EquipListLayout equipList = new EquipListLayout(this, params, "user_info.py?act=appointed_to_me", currentProduct);

        FlowListView flowListView = equipList.flowList;

        // Dividers are removed only when both flowList and its list view exist; a null divider
        // plus zero height leaves no separator lines.
        if (flowListView != null && flowListView.getListView() != null) {
            equipList.flowList.getListView().setDivider(null);
            equipList.flowList.getListView().setDividerHeight(0);
        }

        equipList.createEmptyView(getString(R.string.not_appoint_me), R.drawable.icon_placeholder_not_appoint_me);

        equipList.setScanAction(ScanAction.appointMe);
        equipList.refresh();
        container.addView(equipList);
        setupToolbar();
        setTitle("");
        refreshMenuHelper();
    }
}
