/*
 * Logs in as the buyer, places an order on a bare FragmentActivity host, and opens the verify page
 * with the phone, wallet pay id and PayItem extras the pay flow sends. The steps depend on order.
 * The page's automatic send disables the code button while it counts down, and the stub server
 * keeps that code. Only then are an empty confirm, a wrong code and the right code tried. Each
 * reply arrives asynchronously, so Await.until polls for the button state or the dialog text.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.xyqcbg.pay.PayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;
import run.Orders;
import run.Views;
import stubs.server.Server;

/**
 * The wallet pay's SMS check (and its base, BaseMessageVerifyActivity): opening it sends a code to
 * the bound mobile and counts down; confirm asks for a code; a wrong code is refused; the right
 * one reaches the pay, which the pay service (not here) refuses, so the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CbgWalletVerifyMessageActivityTest {
    /**
     * The number the page must show, and the key under which the stub server records the sent
     * code.
     */
    private static final String MOBILE = "13800000001";

    @Test
    public void sendsACodeAndPassesTheTypedCodeToThePay() {
        Login.as(Login.BUYER, "xyq", 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String order = Orders.placeOrder(host, "xyq-e1");
        // as PayFlow.startWalletVerify opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CbgWalletVerifyMessageActivity.class)
                .putExtra("extra_phone_number", MOBILE).putExtra("extra_wallet_pay_id", order)
                .putExtra("key_pay_item", new PayItem(order));
        CbgWalletVerifyMessageActivity activity = Robolectric.buildActivity(CbgWalletVerifyMessageActivity.class, intent).setup().get();
        TextView getCode = activity.findViewById(R.id.btn_get_captcha);
        // The button going disabled shows the send happened and the countdown started; reading the
        // code earlier could find none.
        Await.until(() -> !getCode.isEnabled());

        assertEquals(MOBILE, ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());
        String code = Server.lastSms(MOBILE);
        assertNotNull(code);
        activity.findViewById(R.id.btn_confirm).performClick();
        // An empty field is expected to be refused with a toast, without a dialog.
        assertEquals("请输入验证码", Views.toast());

        EditText edit = activity.findViewById(R.id.et_captcha);
        // Picks a wrong code that cannot equal the real one: "111111" when the real code happens
        // to be "000000", otherwise "000000".
        edit.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> dialogSays("验证码错误"));

        edit.setText(code);
        activity.findViewById(R.id.btn_confirm).performClick();
        // The right code passes the check and reaches the pay, whose refusal shows as a dialog;
        // the page stays open afterwards.
        Await.until(() -> dialogSays("支付服务暂不可用，订单仍待支付"));
        assertTrue(!activity.isFinishing());
    }

    /**
     * True only when the latest dialog is showing and some view in its window carries the text; an
     * earlier dialog that is still open is not checked.
     */
    private static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Views.texts(d.getWindow().getDecorView()).contains(text);
    }
}
