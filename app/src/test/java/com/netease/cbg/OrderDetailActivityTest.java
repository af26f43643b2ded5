/*
 * Picks xyq, logs in as the buyer and places an order for xyq-e2 through a bare AppCompatActivity.
 * It then opens the detail page with the row map the unpaid list would pass. It waits for the
 * button area, checks the total and cancels through the confirm dialog. Once the page closes, a
 * second detail page for the same order must end with its button area gone.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Views;

/** 订单详情 of an unpaid order shows its sum with pay and cancel; cancelling it on the server closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class OrderDetailActivityTest {
    @Test
    public void showsAndCancelsTheUnpaidOrder() {
        Screens.pickGame("xyq", "梦幻西游");
        Screens.loginBuyer();
        // placeOrder needs an activity to run in; this bare AppCompatActivity serves only that
        // purpose.
        String order = run.Orders.placeOrder(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), "xyq-e2");
        // as the unpaid-order list opens one of its rows
        HashMap<String, String> row = new HashMap<>();
        row.put("product", "xyq");
        row.put("equip_serverid", "1");
        row.put("order_sn", order);
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("equip_info", row)).setup().get();
        // Waiting for the button area to show means the order's reply was applied before the total
        // text is read.
        Screens.until(() -> page.findViewById(R.id.layout_btn_area).getVisibility() == View.VISIBLE);
        assertEquals("366.00元", ((TextView) page.findViewById(R.id.txt_total_money)).getText().toString());

        page.findViewById(R.id.btn_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right_btn).performClick();
        Screens.until(page::isFinishing);
        // The cancel reports 删除成功 as a toast, read once the page has finished.
        assertEquals("删除成功", Views.toast());
        OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("equip_info", row)).setup().get();
        // The same row now names a cancelled order, so the reopened page ends with its button area
        // GONE.
        Screens.until(() -> again.findViewById(R.id.layout_btn_area).getVisibility() == View.GONE);
    }
}
