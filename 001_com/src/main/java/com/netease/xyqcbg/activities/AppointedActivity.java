/*
 * Shows a list of equipment from the "appointed_to_me" user-info request and opens an item's
 * detail screen when it is tapped. Each entry point first checks the static thunder field. If
 * thunder is set and ThunderUtil.canDrop agrees, it calls ThunderUtil.dropVoid and skips its own
 * body. Otherwise it calls canTrace and runs normally. onCreate builds the toolbar and menu, then
 * calls setupListView, which gives the FlowListView a loader that fetches only page 1. After that,
 * the list is marked as fully loaded.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.EquipHelper;

import app.collect.PagedEquipLoader;
import app.collect.SimpleEquipListAdapter;

/**
 * 预约我的
 */
public class AppointedActivity extends CbgBaseActivity implements AdapterView.OnItemClickListener {
    public static Thunder thunder;
    private FlowListView flowListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When canDrop returns true, dropVoid runs in place of the method and super.onCreate is
        // never reached.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23232)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23232);
                return;
            }
        }
        ThunderUtil.canTrace(23232);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_layout_flow_list);
        setupToolbar();
        menuHelper.showDefaultMenu();
        setupListView();
        // Marking the list as fully loaded matches the loader below, which ignores every page
        // after 1.
        flowListView.showAllLoaded();
    }

    private void setupListView() {
        // The guard is inverted relative to the other methods: the normal setup runs and returns
        // inside this block, and dropVoid is reached only when canDrop returns true.
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23233)) {
            ThunderUtil.canTrace(23233);
            this.flowListView = (FlowListView) findViewById(R.id.flow_listview);
            PagedEquipLoader<Equip> loader = new SimpleEquipListAdapter(getContext()) {
                public static Thunder thunder;

                // 只加载第一页
                @Override
                public void loadPage(int page) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{page}, argTypes, this, thunder, false, 23201)) {
                            ThunderUtil.dropVoid(new Object[]{page}, argTypes, this, thunder, false, 23201);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23201);
                    if (page == 1) {
                        super.loadPage(page);
                    }
                }
            };
            // mProductFactory comes from the base activity and supplies the request's product
            // context.
            loader.setRequest(CbgRequestBuilder.newRequest(mProductFactory, "user_info.py?act=appointed_to_me"));
            // Ties the reload view in the layout to this loader, so a reload reruns the same
            // request.
            loader.setReloadTarget(this, findViewById(R.id.layout_reload_view));
            this.flowListView.setConfig(loader);
            this.flowListView.setOnItemClickListener(this);
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23233);
    }

    /**
     * The position i indexes into flowListView's items and is also recorded as the position on the
     * scan action.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{adapterView, view, new Integer(i), new Long(l)}, argTypes, this, thunder, false, 23234)) {
                ThunderUtil.dropVoid(new Object[]{adapterView, view, new Integer(i), new Long(l)}, argTypes, this, thunder, false, 23234);
                return;
            }
        }
        ThunderUtil.canTrace(23234);
        Bundle extraBundle = new Bundle();
        // Tells the detail screen to hide its share menu for equipment opened from this list.
        extraBundle.putBoolean("key_hide_share_menu", true);
        // setPos is applied to a clone, so the shared ScanAction.appointMe keeps its original
        // position for other callers.
        EquipHelper.startEquipDetail(getContext(), (Equip) flowListView.getItem(i), ScanAction.appointMe.clone().setPos(i), extraBundle);
    }
}
