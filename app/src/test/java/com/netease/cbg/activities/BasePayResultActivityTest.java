/*
 * Creates an order for yys-e2 on the stub server, marks it paid, and runs the B2C pay check with a
 * callback that raises a flag on success. After the main looper moves past the check's delay, the
 * started intents are drained until the success page's intent turns up. That page is then built to
 * find 支付成功 on it. A second test builds the success page straight from a PayItem with two seller
 * types and checks that their numbers follow on from the pay tips.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.pay.B2cPayResultChecker;
import com.netease.xyqcbg.pay.PayItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import account.login.PayResultChecker;
import run.Await;
import run.Login;
import run.TestApp;
import run.Views;
import stubs.server.Server;

/**
 * The pay result base, through 支付成功: once the server reports the order paid, the pay check opens the success page.
 * Job of {@link BasePayResultActivity}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BasePayResultActivityTest {
    @Test
    public void aPaidOrderOpensTheSuccessPage() {
        Login.as(Login.BUYER, "yys", 11);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The id returned is the order's orderid_to_epay, used below as both the epay order id and
        // the order ids.
        String id = addOrder(host, "yys-e2");
        // the pay service reports the payment (only a test can)
        Server.markPaid(id);
        PayItem pay = new PayItem("yys");
        pay.epayOrderId = id;
        pay.orderIds = id;
        // Storage type 2 goes to the checker as a one-entry list.
        pay.storageTypes = new java.util.ArrayList<>(java.util.Arrays.asList(2));
        // A one-element array, so the callback can set the flag.
        boolean[] paid = {false};
        B2cPayResultChecker checker = new B2cPayResultChecker(host, pay, ProductContext.getOrCreateFactory("yys").asProductFactory());
        checker.onResult(new PayResultChecker.PayResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                paid[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        checker.check();
        // the check runs after its delay
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // The callback can only come after the delayed check has run, so the flag is awaited after
        // the looper moves on.
        Await.until(() -> paid[0]);

        Intent next;
        // The success page may be started from the application or from the host. Each round
        // therefore takes the next intent from the application first, then from the host, and
        // skips any intent that is not for PaySuccessActivity.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(host).getNextStartedActivity();
        } while (next != null && !PaySuccessActivity.class.getName().equals(next.getComponent().getClassName()));
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class, next).setup().get();
        String shown = Views.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("支付成功"));
    }

    /** Seller tips under the pay tips go on with their numbering, one number each. */
    @Test
    public void sellerTipsContinueTheNumbering() {
        Login.as(Login.BUYER, "yys", 11);
        PayItem pay = new PayItem("yys");
        pay.storageTypes = new java.util.ArrayList<>(java.util.Arrays.asList(2));
        // Two seller types, which should get two consecutive numbers.
        pay.sellerTypes = java.util.Arrays.asList("甲", "乙");
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("key_pay_item", pay)).setup().get();
        String extra = ((android.widget.TextView) page.findViewById(com.netease.cbg.R.id.tv_pay_tips_extra)).getText().toString();
        // The number before .甲 is read from the start of the text. For example, with 3.甲 the text
        // must also hold 4.乙.
        int first = Integer.parseInt(extra.substring(0, extra.indexOf(".甲")));
        assertTrue(extra, extra.contains((first + 1) + ".乙"));
    }

    /**
     * Calls user_trade.py with act=add_order for the item on server 11 and returns the first
     * order's orderid_to_epay.
     */
    private static String addOrder(Activity host, String eid) {
        String[] id = {null};
        Map<String, String> params = new HashMap<>();
        params.put("eid", eid);
        params.put("serverid", "11");
        CbgHttpRequest.getUrl(Server.url() + "/yys/app-api/user_trade.py?act=add_order", params,
                new CbgAsyncHttpResponseHandler(host) {
                    @Override
                    public void onvalidResult(JSONObject response) {
                        id[0] = response.optJSONArray("orders").optJSONObject(0).optString("orderid_to_epay");
                    }
                });
        // Blocks until the response handler has stored the id.
        Await.until(() -> id[0] != null);
        return id[0];
    }
}
