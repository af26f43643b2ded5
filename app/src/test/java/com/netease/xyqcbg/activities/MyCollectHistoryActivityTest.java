package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.widget.FlowListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.Orders;
import stubs.server.Server;

/** 历史收藏: the user's favourites that are no longer on sale (here: one the user bought). */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MyCollectHistoryActivityTest {
    @Test
    public void listsMyFavouritesNoLongerOnSale() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        // the buyer orders a favourite (超级神猪) and pays
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Server.markPaid(Orders.placeOrder(host, "xyq-e2"));

        // as the favourites page's history entry opens it
        MyCollectHistoryActivity activity = Robolectric.buildActivity(MyCollectHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectHistoryActivity.class)).setup().get();
        ListView list = ((FlowListView) activity.findViewById(R.id.flow_listview)).getListView();
        Await.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("xyq-e2", ((Equip) list.getItemAtPosition(list.getHeaderViewsCount())).eid);
    }
}
