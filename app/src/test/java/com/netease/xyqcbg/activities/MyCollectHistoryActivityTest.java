package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import stubs.server.Server;

/** 历史收藏: the user's favourites that are no longer on sale (here: one the user bought). */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MyCollectHistoryActivityTest {
    @Test
    public void listsMyFavouritesNoLongerOnSale() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        // the buyer orders a favourite (超级神猪) and pays
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject[] added = {null};
        ProductContext.getOrCreateFactory("xyq").getHttp().request("app-api/user_trade.py?act=add_order",
                Map.of("serverid", "1", "eid", "xyq-e2"), new BaseHttpCallback(host, false) {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        added[0] = result;
                    }
                });
        Await.until(() -> added[0] != null);
        Server.markPaid(added[0].getJSONArray("orders").getJSONObject(0).getString("orderid_to_epay"));

        // as the favourites page's history entry opens it
        MyCollectHistoryActivity activity = Robolectric.buildActivity(MyCollectHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectHistoryActivity.class)).setup().get();
        ListView list = ((FlowListView) activity.findViewById(R.id.flow_listview)).getListView();
        Await.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("xyq-e2", ((Equip) list.getItemAtPosition(list.getHeaderViewsCount())).eid);
    }
}
