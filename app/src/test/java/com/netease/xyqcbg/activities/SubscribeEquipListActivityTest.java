/*
 * Checks that a subscription's item list shows only the items on sale that meet it.
 * openPetSubscription, which the condition editor test also uses, signs the buyer in and creates a
 * pet subscription with price_min 10000 by calling subscribe.py directly. It then waits for 我的订阅
 * to list that subscription, taps the first row, and builds the item list from the intent the tap
 * starts. The test waits for rows and expects exactly one, 超级神猪.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Equip;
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
import run.TestApp;
import run.Views;

/** A subscription's items (as 我的订阅 opens them): the items on sale of its type that meet its conditions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SubscribeEquipListActivityTest {
    /** Signs the buyer in, subscribes to pets of 100 yuan and more, and opens that subscription's items from 我的订阅. */
    static SubscribeEquipListActivity openPetSubscription() {
        Application app = RuntimeEnvironment.getApplication();
        Login.as(Login.BUYER, "xyq", 1);
        // price_min is in the server's unit: 10000 is the 100 yuan the method comment names, just
        // as the create test's typed 100 is stored as 10000.
        Map<String, String> params = new HashMap<>();
        params.put("act", "pet");
        params.put("price_min", "10000");
        // The callback fills this slot, and the await below waits for it, so the subscription
        // exists before 我的订阅 loads.
        JSONObject[] made = {null};
        ProductContext.getOrCreateFactory("xyq").getNetworkClient().request("subscribe.py", params, new BaseHttpCallback(app) {
            @Override
            protected void onSuccess(JSONObject result) {
                made[0] = result;
            }
        });
        Await.until(() -> made[0] != null);

        MySubscribeActivity mine = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        ListView subscriptions = Views.find(mine.getWindow().getDecorView(), ListView.class);
        Await.until(() -> Views.rows(subscriptions) > 0);
        // Row 0 is the only subscription the buyer has.
        subscriptions.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(SubscribeEquipListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsTheItemsThatMatchTheSubscription() {
        SubscribeEquipListActivity page = openPetSubscription();
        ListView list = ((com.netease.cbgbase.widget.FlowListView) page.findViewById(R.id.flow_listview_equip)).getListView();
        Await.until(() -> Views.rows(list) > 0);

        assertEquals(1, Views.rows(list));
        // The adapter's items come after any header rows, so the first item is at
        // getHeaderViewsCount(), not at 0.
        assertEquals("超级神猪", ((Equip) list.getAdapter().getItem(list.getHeaderViewsCount())).equip_name);
    }
}
