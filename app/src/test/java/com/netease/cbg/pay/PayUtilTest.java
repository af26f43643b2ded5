/*
 * Tests two paths of PayUtil.payOrder for the buyer. For a fresh order it waits for
 * WalletPayActivity to be started for a result and checks the order list, storage type, request
 * code and nested pay args. For an order the server already marks paid, it waits for the server's
 * message in a dialog and checks that no page started. Each test enters xyq, logs in, places an
 * order and clears started pages before paying, so any intent it polls comes from the pay call.
 */
package com.netease.cbg.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.activities.WalletPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Games;
import run.Login;
import run.Orders;
import run.Views;

import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PayUtilTest {

    @Test
    public void payingAnOrderOpensTheWalletPayPageWithTheOrdersPayArgs() throws Exception {
        Games.enter("xyq");
        Login.as(Login.BUYER, "xyq", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String order = Orders.placeOrder(activity, "xyq-e2");
        Orders.forgetStartedPages(activity);

        // 6 is the request code and 3 the storage type; both are checked on the started intent.
        PayUtil.payOrder(activity, order, 6, 3);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Await.until(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);

        assertEquals(WalletPayActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(6, started[0].requestCode);
        assertEquals(order, started[0].intent.getStringExtra("mOrderList"));
        assertEquals(3, started[0].intent.getIntExtra("key_storage_type", 0));
        // key_pay_args is a JSON string whose epay_sdk_pay_args field is itself a JSON string, so
        // it is parsed twice.
        JSONObject args = new JSONObject(new JSONObject(started[0].intent.getStringExtra("key_pay_args")).getString("epay_sdk_pay_args"));
        // The amount is the one the server bills for the xyq-e2 order.
        assertEquals(36600, args.getLong("amount"));
        assertEquals(order, args.getJSONArray("orderid_to_epay_list").getString(0));
    }

    @Test
    public void anOrderThatIsNoLongerUnpaidOpensNoPayPageAndShowsTheServersMessage() {
        Games.enter("xyq");
        Login.as(Login.BUYER, "xyq", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String order = Orders.placeOrder(activity, "xyq-e1");
        Orders.forgetStartedPages(activity);
        // Asserted true so the test stops if the order could not be marked paid before paying.
        assertTrue(Server.markPaid(order));

        PayUtil.payOrder(activity, order, 6, 3);
        // the request's loading dialog shows first; the server's message comes in the next one
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单不是待支付状态"));
        // Checked only once the message is showing, when the failed answer has already been
        // handled.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
