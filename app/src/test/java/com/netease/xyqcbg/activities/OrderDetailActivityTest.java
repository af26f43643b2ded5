package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.cbg.R;
import com.netease.cbg.models.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import run.Await;
import run.Login;
import run.Orders;
import run.TestApp;
import run.Views;

/** The xyq 订单详情 (opened by its epay order id, as the open_order_detail action opens it): the unpaid order's item and sum; pay opens the order's confirm page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OrderDetailActivityTest {
    @Test
    public void showsTheUnpaidOrderAndPaysItThroughTheConfirmPage() {
        Login.as(Login.BUYER, "xyq", 1);
        String order = Orders.placeOrder(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), "xyq-e2");
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("key_orderid_to_epay", order)).setup().get();
        Await.until(() -> Views.texts(page.getWindow().getDecorView()).contains("下单时间"));
        String shown = Views.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("超级神猪") && shown.contains("¥366"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_control).getVisibility());

        page.findViewById(R.id.btn_pay_order).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        ArrayList<Order> orders = pay.getParcelableArrayListExtra("key_order_list");
        assertEquals(order, orders.get(0).orderid_to_epay);
    }
}
