package com.netease.cbg;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.Server;

/**
 * The SMS step of a wallet payment: a wrong code is refused; with the right code the payment goes
 * to the pay service, whose stand-in pays nothing, so its refusal shows and the order stays unpaid
 * (the billing stand-in: only a test's markPaid pays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletPayVerifyActivityTest {
    @Test
    public void codeIsCheckedAndTheOrderStaysUnpaid() {
        Screens.loginBuyer();
        String order = run.Orders.placeOrder(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), "xyq-e2");
        WalletPayActivity pay = Robolectric.buildActivity(WalletPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletPayActivity.class)
                .putExtra("orderid_from_epay", order).putExtra("price_fen", 66600)).setup().get();
        ViewGroup ways = pay.findViewById(R.id.layout_cards_con);
        Screens.until(() -> Screens.row(ways, "可以支付") != null);
        Screens.row(ways, "可以支付").performClick();
        Screens.until(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);

        WalletPayVerifyActivity page = Robolectric.buildActivity(WalletPayVerifyActivity.class,
                shadowOf(pay).getNextStartedActivityForResult().intent).setup().get();
        EditText code = page.findViewById(R.id.edit_txt_auth_code);
        code.setText("1" + Server.lastSms("13800000001"));
        page.findViewById(R.id.btn_verify_pay).performClick();
        Screens.until(() -> Screens.alert("验证码错误"));
        code.setText(Server.lastSms("13800000001"));
        page.findViewById(R.id.btn_verify_pay).performClick();
        Screens.until(() -> Screens.alert("订单仍待支付"));
        assertFalse(page.isFinishing());
        org.junit.Assert.assertTrue(Server.markPaid(order)); // still unpaid: the billing stand-in can mark it paid once
    }
}
