package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.Orders;
import run.TestApp;
import run.Views;

/** 最近成交 lists the game's items that were just bought and paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TradeHistoryActivityTest {
    @Test
    public void listsTheItemsSold() {
        Login.as(Login.BUYER, "xyq", 1);
        // the buyer orders 超级神猪 and the pay service reports it paid
        stubs.server.Server.markPaid(Orders.placeOrder(RuntimeEnvironment.getApplication(), "xyq-e2"));

        // as the item page's 更多 menu opens it
        TradeHistoryActivity page = Robolectric.buildActivity(TradeHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeHistoryActivity.class)).setup().get();
        ListView list = Views.find(page.findViewById(R.id.layout_con), ListView.class);
        Await.until(() -> Views.rows(list) > 0);
        assertEquals(1, Views.rows(list));
        assertEquals(true, Views.row(list, 0).contains("超级神猪"));
    }
}
