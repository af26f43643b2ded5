package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import run.Await;
import run.Login;
import run.RecyclerRows;
import run.TestApp;

/** 我买到的 (as the me page's order module opens it): the items the user bought and paid, by tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyHistoryEquipFragmentTest {
    @Test
    public void listsTheBoughtItemsOfTheTab() {
        Application app = RuntimeEnvironment.getApplication();
        Login.as(Login.BUYER, "xyq", 1);
        // the buyer orders the pet 超级神猪 and the pay service reports it paid
        JSONObject[] added = {null};
        Map<String, String> params = new HashMap<>();
        params.put("eid", "xyq-e2");
        params.put("serverid", "1");
        ProductContext.getOrCreateFactory("xyq").getNetworkClient().request("app-api/user_trade.py?act=add_order", params,
                new BaseHttpCallback(app) {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        added[0] = result;
                    }
                });
        Await.until(() -> added[0] != null);
        stubs.server.Server.markPaid(added[0].optJSONArray("orders").optJSONObject(0).optString("orderid_to_epay"));

        ContainerActivity.showFragment(app, MyHistoryEquipFragment.class);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        FlowRecyclerView list = page.findViewById(R.id.flow_recycler_view);
        // the first tab, 装备: nothing bought
        Await.until(() -> list.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals("", RecyclerRows.all(list.getRecyclerView()));

        TabLayout tabs = page.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        Await.until(() -> RecyclerRows.all(list.getRecyclerView()).contains("超级神猪"));
        assertTrue(RecyclerRows.row(list.getRecyclerView(), 0).contains("超级神猪"));
    }
}
