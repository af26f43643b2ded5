package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Choosing how to pay an order: the wallet balance (enough for the order) and the bound cards are
 * offered; paying by balance asks the server to start the payment and opens the SMS step with its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletPayActivityTest {
    @Test
    public void offersBalanceAndCardsAndStartsTheBalancePayment() {
        Screens.loginBuyer();
        String order = run.Orders.placeOrder(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), "xyq-e2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletPayActivity.class)
                .putExtra("orderid_from_epay", order).putExtra("price_fen", 66600).putExtra("epay_url", "https://epay.163.com/cashier");
        WalletPayActivity page = Robolectric.buildActivity(WalletPayActivity.class, intent).setup().get();
        ViewGroup ways = page.findViewById(R.id.layout_cards_con);
        Screens.until(() -> ways.getChildCount() == 3);
        assertNotNull(Screens.text(ways, "余额5000.00元,可以支付"));
        assertNotNull(Screens.text(ways, "招商银行 信用卡(尾号 5678)"));

        Screens.row(ways, "可以支付").performClick();
        Screens.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent verify = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WalletPayVerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("balance", verify.getBundleExtra("apply_pay_args").getString("payMethod"));
        assertEquals(order, verify.getBundleExtra("apply_pay_args").getString("batchOrderId"));
        assertNotNull(verify.getBundleExtra("verify_pay_args").getString("payId"));
    }
}
