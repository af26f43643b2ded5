package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.InnerActionRegistry2;
import com.netease.xyqcbg.dialog.QuickCoinBuyDialog;
import com.netease.cbg.models.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import run.Await;
import run.Login;

/** 梦幻币购买: the amount (万两, 200 up to what may still be bought) orders the cheapest coins on the role's server, unpaid, for the merged pay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CoinBuyActivityTest {
    @Test
    public void buyingOrdersTheCheapestCoinsForTheMergedPay() {
        Login.as(Login.BUYER, "xyq", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InnerActionRegistry2.getInstance().performUrl(host, "inner-action://coins_helper");
        CoinBuyActivity page = Robolectric.buildActivity(CoinBuyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText amount = page.findViewById(R.id.et_money_value);
        Await.until(() -> "还可购买12000".equals(String.valueOf(amount.getHint())));

        amount.setText("150");
        assertFalse(page.findViewById(R.id.btn_confirm).isEnabled());
        amount.setText("1000");
        assertTrue(page.findViewById(R.id.btn_confirm).isEnabled());
        page.findViewById(R.id.btn_confirm).performClick();
        // 1000万两: the cheapest first, 300万 at 1.00元/万 and 500万 at 1.10; the other 400万 would pass the amount
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof QuickCoinBuyDialog && ShadowDialog.getLatestDialog().isShowing());
        QuickCoinBuyDialog dialog = (QuickCoinBuyDialog) ShadowDialog.getLatestDialog();
        assertEquals("800(万两)", ((TextView) dialog.findViewById(R.id.tv_coin)).getText().toString());
        Await.until(() -> "还可购买11200".equals(String.valueOf(amount.getHint())));

        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("merge_pay", pay.getStringExtra("key_pay_loc"));
        List<Order> orders = pay.getParcelableArrayListExtra("key_order_list");
        assertEquals(2, orders.size());
    }
}
