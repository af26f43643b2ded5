package com.netease.cbg.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.activities.CashRegisterActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.net.BaseHttpCallback;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class EpayPayHelperTest {

    /** The buyer's new unpaid order of the item, made as the app's add-to-cart makes it; its id for the pay. */
    public static String placeOrder(FragmentActivity activity, String eid) {
        JSONObject[] answer = new JSONObject[1];
        Equip equip = new Equip();
        equip.eid = eid;
        equip.serverid = 1;
        OrderApi.INSTANCE.addOrder(ProductContext.getOrCreateFactory("xyq"), equip, "cart", null, new BaseHttpCallback(activity) {
            @Override
            protected void onSuccess(@NonNull JSONObject resp) {
                answer[0] = resp;
            }
        });
        Await.until(() -> answer[0] != null);
        return answer[0].optJSONArray("orders").optJSONObject(0).optString("orderid_to_epay");
    }

    /** Drops the pages the login started, so the next started page is the pay's. */
    public static void forgetStartedPages(FragmentActivity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            continue;
        }
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    @Test
    public void payingAnOrderFetchesItsPayInfoAndOpensTheCashierWithIt() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String order = placeOrder(activity, "xyq-e3");
        forgetStartedPages(activity);

        EpayPayHelper.startPay(activity, new PayItem(order, "xyq"), 6);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Await.until(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult cashier = started[0];

        assertEquals(CashRegisterActivity.class.getName(), cashier.intent.getComponent().getClassName());
        assertEquals(6, cashier.requestCode);
        PayItem item = cashier.intent.getParcelableExtra("key_pay_item");
        JSONObject args = new JSONObject(item.extraJson.getString("epay_sdk_pay_args"));
        assertEquals(52000, args.getLong("amount"));
        assertEquals(order, args.getJSONArray("orderid_to_epay_list").getString(0));
    }
}
