/*
 * Shows a list of ranking types. onCreate builds the layout, toolbar and default menu, then
 * initViews connects a FlowListView to a RankingListConfig and a reload view. loadRankingList
 * gives that config a request for query.py?act=rank_list, adding the current server id when there
 * is one. Each method first offers the call to ThunderUtil through the static thunder field.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import app.collect.RankingListConfig;

public class RankingListActivity extends CbgBaseActivity {
    /**
     * When this is non-null, each method asks ThunderUtil.canDrop whether to hand the call over.
     * If it does, ThunderUtil.dropVoid runs and the method returns without running its own body.
     */
    public static Thunder thunder;
    private FlowListView rankTypeList;
    private RankingListConfig rankingConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23999)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23999);
                return;
            }
        }
        ThunderUtil.canTrace(23999);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        setupToolbar();
        menuHelper.showDefaultMenu();
        initViews();
    }

    private void initViews() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 24000)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 24000);
                return;
            }
        }
        ThunderUtil.canTrace(24000);
        rankTypeList = (FlowListView) findViewById(R.id.lv_rank_type_list);
        // The config is created before setConfig and bindReloadView use it. loadRankingList then
        // sets its request, so initViews must run before the list loads.
        rankingConfig = new RankingListConfig(this);
        rankTypeList.getListView().setDividerHeight(0);
        rankTypeList.setConfig(rankingConfig);
        rankingConfig.bindReloadView(this, findViewById(R.id.layout_reload_view));
        loadRankingList();
    }

    protected void loadRankingList() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 24001)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 24001);
                return;
            }
        }
        ThunderUtil.canTrace(24001);
        Bundle bundle = new Bundle();
        int serverId = currentProduct.getServerInfoStore().getServerId();
        // Only an id of zero or more is sent. For a negative id the request carries no serverid
        // parameter. An id of 12 is sent as the string "12".
        if (serverId >= 0) {
            bundle.putString("serverid", "" + serverId);
        }
        rankingConfig.setRequest(CbgRequestBuilder.newRequestFromBundle(currentProduct, "query.py?act=rank_list", bundle));
        // This is called after setRequest, so the list already holds the new request when it is
        // told to show.
        rankTypeList.showAllLoaded();
    }
}
