package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.Orders;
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
        stubs.server.Server.markPaid(Orders.placeOrder(app, "xyq-e2"));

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
