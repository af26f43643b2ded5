package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.xyqcbg.pay.PayItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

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
        pay.epayOrderId = addOrder("xyq-e2");
        CbgWalletVerifyMessageActivity page = Robolectric.buildActivity(CbgWalletVerifyMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CbgWalletVerifyMessageActivity.class)
                        .putExtra("extra_phone_number", "138****0001").putExtra("key_pay_item", pay)).setup().get();
        Await.until(() -> Server.lastSms("13800000001") != null);

        ((EditText) page.findViewById(R.id.et_captcha)).setText(Server.lastSms("13800000001"));
        page.findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> shown("支付服务暂不可用，订单仍待支付"));
        assertEquals(null, Server.lastSms("13800000001"));
    }

    private static boolean shown(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return text.equals(Views.toast()) || d != null && d.isShowing() && Views.texts(d.getWindow().getDecorView()).contains(text);
    }

    /** Orders the item for the signed-in user, as the item page's order button does. */
    private static String addOrder(String eid) {
        String[] id = {null};
        Map<String, String> params = new HashMap<>();
        params.put("eid", eid);
        params.put("serverid", "1");
        CbgHttpRequest.getUrl(Server.url() + "/xyq/app-api/user_trade.py?act=add_order", params,
                new CbgAsyncHttpResponseHandler(Robolectric.buildActivity(android.app.Activity.class).setup().get()) {
                    @Override
                    public void onvalidResult(JSONObject response) {
                        id[0] = response.optJSONArray("orders").optJSONObject(0).optString("orderid_to_epay");
                    }
                });
        Await.until(() -> id[0] != null);
        return id[0];
    }
}
