/*
 * Places a yys order through the http layer, reads its detail back as an Order, and lets
 * EpayPayHelper start the confirm page from a bare host activity whose started intent builds the
 * page. It then waits for the priced total, taps pay, and checks that the cashier page starts and
 * that the server still lists the order as unpaid. The call helper turns one request into a
 * blocking call by storing the success result and waiting on it.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Order;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import run.Await;
import run.Games;
import run.Login;
import run.TestApp;
import run.Views;

/**
 * 确认订单 of a game other than xyq (as the pay helper opens it for placed orders) shows the order
 * and the sum the server prices; paying opens the cashier, and the order stays unpaid on the
 * server until the pay service reports it paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OrderConfirmActivityTest {
    @Test
    public void showsThePricedOrderAndPayOpensTheCashier() throws Exception {
        Games.enter("yys");
        Login.as(Login.BUYER, "yys", 11);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The pay-service id is taken from the first placed order; every later check is keyed on
        // it.
        String id = call(host, "app-api/user_trade.py?act=add_order", Map.of("serverid", "11", "eid", "yys-e2"))
                .getJSONArray("orders").getJSONObject(0).getString("orderid_to_epay");
        Order order = Order.parse(call(host, "app-api/user_trade.py?act=get_order_detail", Map.of("orderid_to_epay", id)).getJSONObject("order"));
        EpayPayHelper.startOrderConfirm(host, ProductContext.getOrCreateFactory("yys"), Collections.singletonList(order), "test");
        OrderConfirmActivity page = Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(Views.texts(page.findViewById(R.id.layout_orders)).contains("春樱共赏"));
        // the price check runs a moment after the preview
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return Views.texts(page.findViewById(R.id.price_text_view_all)).contains("99");
        });

        page.findViewById(R.id.btn_pay_order).performClick();
        Intent[] cashier = {null};
        Await.until(() -> (cashier[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(CashRegisterActivity.class.getName(), cashier[0].getComponent().getClassName());
        // Asked after the cashier opens, unpaid_orders still returns this order first, as nothing
        // reported it paid.
        JSONArray unpaid = call(host, "user_info.py?act=unpaid_orders", Map.of()).getJSONArray("orders");
        assertEquals(id, unpaid.getJSONObject(0).getString("orderid_to_epay"));
    }

    private static JSONObject call(Activity host, String api, Map<String, String> params) {
        JSONObject[] out = {null};
        // Only onSuccess is overridden, so a failed request leaves out[0] null and never ends the
        // wait through this callback.
        ProductContext.getOrCreateFactory("yys").getHttp().request(api, params, new BaseHttpCallback(host, false) {
            @Override
            protected void onSuccess(JSONObject result) {
                out[0] = result;
            }
        });
        Await.until(() -> out[0] != null);
        return out[0];
    }
}
