/*
 * Follows a pet subscription from its entry point to the server. SubscribeHelper.subscribe runs on
 * a bare host activity, as a pet list's subscribe action would. Its quota check goes to the
 * server, so the started create page is polled for. A price range is then typed and confirmed, and
 * the naming dialog is awaited among the shown dialogs, named and accepted; the page should finish
 * with RESULT_OK. Last, a direct subscribe.py get_all request reads back what the server stored.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.module.subscribe.SubscribeHelper;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Games;
import run.Login;
import run.TestApp;

/** 创建订阅: the entered conditions become a subscription on the server, under the name given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SubscribeCreateActivityTest {
    @Test
    public void createsTheSubscriptionWithItsName() {
        Application app = RuntimeEnvironment.getApplication();
        Games.enter("xyq");
        // Subscribing needs a signed-in buyer; the helper and the create page act for this
        // account.
        Login.as(Login.BUYER, "xyq", 1);
        // as a pet list's subscribe action starts it: the quota check, then the type's create page
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // overall_pet_search is the search type that leads the helper to the pet create page.
        SubscribeHelper.INSTANCE.subscribe(host, ProductContext.getOrCreateFactory("xyq").asProductFactory(), "overall_pet_search", null, false);
        // A one-element array lets the lambda keep the intent it finds, since a local a lambda
        // captures must be effectively final.
        Intent[] next = {null};
        Await.until(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        SubscribeCreateActivity page = Robolectric.buildActivity(SubscribeCreateActivity.class, next[0]).setup().get();
        ((EditText) page.findViewById(R.id.filterview).findViewById(R.id.edit_min)).setText("100");
        ((EditText) page.findViewById(R.id.filterview).findViewById(R.id.edit_max)).setText("500");
        // The range is typed as 100 to 500. The stored price_min of 10000, a hundred times the
        // typed 100, shows the page sends prices in a smaller unit.
        page.findViewById(R.id.btn_normal_filter_confirm).performClick();

        // the server made it; the name dialog names it
        AlertDialog[] dialog = {null};
        // The naming dialog is found by its name field among all shown dialogs rather than taken
        // as the latest one, so another dialog cannot be picked in its place. Only a showing
        // dialog counts.
        Await.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.et_subscribe_name) != null) dialog[0] = (AlertDialog) d;
            }
            return dialog[0] != null;
        });
        AlertDialog named = dialog[0];
        ((EditText) named.findViewById(R.id.et_subscribe_name)).setText("便宜的猪");
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        JSONObject[] all = {null};
        // The read-back uses the product's own network client outside the page, so the checks see
        // the server's state and not the page's.
        ProductContext.getOrCreateFactory("xyq").getNetworkClient().request("subscribe.py?act=get_all", null, new BaseHttpCallback(app) {
            @Override
            protected void onSuccess(JSONObject result) {
                all[0] = result;
            }
        });
        Await.until(() -> all[0] != null);
        // The first value is taken as the new subscription, which expects the buyer to have no
        // other.
        JSONObject made = all[0].optJSONArray("values").optJSONObject(0);
        assertEquals("便宜的猪", made.optString("subscription_name"));
        assertEquals("pet", made.optString("subscription_type"));
        // The typed 100 becomes 10000, the minimum price in the stored unit.
        assertEquals("10000", made.optJSONObject("conditions").optString("price_min"));
    }
}
