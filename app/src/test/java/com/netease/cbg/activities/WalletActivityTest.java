package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.models.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/** The wallet (as the me page opens it) shows the fetched balance and the recent trades; a bought item opens its order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WalletActivityTest {
    @Test
    public void showsBalanceAndTradesAndOpensAnOrder() {
        Login.as(Login.BUYER, "xyq", 1);
        WalletActivity page = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup().get();
        ViewGroup records = page.findViewById(R.id.layout_record_con);
        // the balance and the trades come in two requests
        Await.until(() -> records.getChildCount() > 0 && Views.texts(page.findViewById(R.id.price_text_view)).contains("5000"));
        assertTrue(Views.texts(records.getChildAt(0)).contains("青龙战盔"));

        records.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("青龙战盔", ((Order) next.getParcelableExtra("extra_order_info")).equip.equip_name);
    }
}
