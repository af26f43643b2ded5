/*
 * Places an order for xyq-e3 as the buyer and clears earlier started pages. It then calls
 * EpayPayHelper.startPay and waits for the cashier to be started for a result. It checks that the
 * request code passes through and that the pay item carries epay args with the order's amount and
 * id.
 */
package com.netease.cbg.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.activities.CashRegisterActivity;
import com.netease.xyqcbg.pay.PayItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import run.Await;
import run.Login;
import run.Orders;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class EpayPayHelperTest {

    @Test
    public void payingAnOrderFetchesItsPayInfoAndOpensTheCashierWithIt() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String order = Orders.placeOrder(activity, "xyq-e3");
        // The wait below takes the next started-for-result intent, so leftovers from placing the
        // order would otherwise be read first.
        Orders.forgetStartedPages(activity);

        EpayPayHelper.startPay(activity, new PayItem(order, "xyq"), 6);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the polling lambda keep the intent it found, since a lambda
        // cannot assign a local variable.
        Await.until(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult cashier = started[0];

        assertEquals(CashRegisterActivity.class.getName(), cashier.intent.getComponent().getClassName());
        assertEquals(6, cashier.requestCode);
        PayItem item = cashier.intent.getParcelableExtra("key_pay_item");
        // epay_sdk_pay_args is a JSON string inside extraJson, so it is parsed a second time.
        JSONObject args = new JSONObject(item.extraJson.getString("epay_sdk_pay_args"));
        assertEquals(52000, args.getLong("amount"));
        assertEquals(order, args.getJSONArray("orderid_to_epay_list").getString(0));
    }
}
