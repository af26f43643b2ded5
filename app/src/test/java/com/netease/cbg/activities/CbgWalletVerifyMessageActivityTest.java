/*
 * Pays an xyq order with a wallet SMS code, from placing the order to the server's answer. An
 * order is placed first so the PayItem carries a real epay order id. Opening the page with that
 * item and a masked phone sends a code to 13800000001, which is typed in and confirmed. The helper
 * shown accepts the expected text either as the latest toast or inside the latest dialog that is
 * still showing.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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
import run.TestApp;
import run.Views;
import stubs.server.Server;

/**
 * 支付 by wallet SMS: opening the page sends the code to the bound mobile; the entered code is
 * verified by the server, which (with no pay service here) answers that the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CbgWalletVerifyMessageActivityTest {
    @Test
    public void theSmsCodeConfirmsThePaymentWithTheServer() {
        Login.as(Login.BUYER, "xyq", 1);
        PayItem pay = new PayItem("xyq");
        pay.epayOrderId = run.Orders.placeOrder(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "xyq-e2");
        CbgWalletVerifyMessageActivity page = Robolectric.buildActivity(CbgWalletVerifyMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CbgWalletVerifyMessageActivity.class)
                        .putExtra("extra_phone_number", "138****0001").putExtra("key_pay_item", pay)).setup().get();
        Await.until(() -> Server.lastSms("13800000001") != null);

        ((EditText) page.findViewById(R.id.et_captcha)).setText(Server.lastSms("13800000001"));
        page.findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> shown("支付服务暂不可用，订单仍待支付"));
        // Once the code has been used, the server no longer reports one for that number.
        assertEquals(null, Server.lastSms("13800000001"));
    }

    private static boolean shown(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // && binds tighter than ||, so the dialog branch counts only when a dialog exists and is
        // showing; a matching toast alone is enough.
        return text.equals(Views.toast()) || d != null && d.isShowing() && Views.texts(d.getWindow().getDecorView()).contains(text);
    }
}
