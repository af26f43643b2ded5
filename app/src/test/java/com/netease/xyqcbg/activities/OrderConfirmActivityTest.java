/*
 * Builds OrderConfirmActivity the way the buy buttons do. A plain host Activity requests
 * preview_order through the xyq product's HTTP client, hands the JSON to
 * startFromPreviewOrderData, and the intent that call starts is taken from the host's shadow and
 * built into the page. The first test drives the recommend shelf into its dialog, picks the first
 * row and confirms it; the second sets support_substitute_payment in the config JSON before the
 * preview and checks that the friend-pay box shows. call() turns the asynchronous callback into a
 * return value by waiting for it.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;
import run.Views;

/**
 * xyq 确认订单 (its pay is walked by run.BuyJourneyTest): its recommend shelf opens the dialog (PreOrderRecommendDialog) with the server's items of the shelf; a picked one joins the orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class OrderConfirmActivityTest {
    /** The buyer's 确认订单 of the pet xyq-e2, opened as the buy buttons open it with the server's preview. */
    private static OrderConfirmActivity openPetOrder(Activity host) throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        JSONObject preview = call(host, "app-api/user_trade.py?act=preview_order", Map.of("serverid", "1", "eid", "xyq-e2"));
        OrderConfirmActivity.startFromPreviewOrderData(host, new OrderConfirmActivity.PreviewOrderData(preview, null));
        // Robolectric only records the started intent; the page exists only once the test builds
        // it from that intent.
        return Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theRecommendShelfOpensTheDialogWithTheServersItems() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderConfirmActivity page = openPetOrder(host);
        // the pet's page offers the server's roles on sale there
        View shelf = page.findViewById(R.id.ll_recommend_equip);
        // The shelf is hidden until its data arrives, so its visibility serves as the signal that
        // loading has finished.
        Await.until(() -> shelf.getVisibility() == View.VISIBLE);
        assertTrue(Views.texts(shelf).contains("角色"));
        shelf.performClick();
        // The dialog may open before its list is filled, so the wait holds out for the role's name
        // as well.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("109级大唐官府"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Views.texts(dialog.getWindow().getDecorView()).contains("添加角色"));
        // picking the role and confirming adds its order to the page
        Views.find(dialog.findViewById(R.id.flow_listview_equip), ListView.class).getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The role's name in the page's own window, with the dialog closed, shows that the order
        // was added to the page.
        Await.until(() -> !dialog.isShowing() && Views.texts(page.getWindow().getDecorView()).contains("109级大唐官府"));
    }

    @Test
    public void aProductOfferingFriendPayShowsItsBox() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Login.as(Login.BUYER, "xyq", 1);
        // the product's config offers 好友代付 (一键代付)
        ProductContext.getOrCreateFactory("xyq").getProductConfig().getJson().put("support_substitute_payment", true);
        JSONObject preview = call(host, "app-api/user_trade.py?act=preview_order", Map.of("serverid", "1", "eid", "xyq-e2"));
        OrderConfirmActivity.startFromPreviewOrderData(host, new OrderConfirmActivity.PreviewOrderData(preview, null));
        OrderConfirmActivity page = Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View shelf = page.findViewById(R.id.ll_recommend_equip);
        // The shelf wait is reused here only as proof that the page has finished loading before
        // the box is checked.
        Await.until(() -> shelf.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cb_subs_payment).getVisibility());
    }

    /**
     * Only onSuccess is overridden, so a failing request leaves out[0] null and the wait never
     * sees its condition met.
     */
    private static JSONObject call(Activity host, String api, Map<String, String> params) {
        JSONObject[] out = {null};
        ProductContext.getOrCreateFactory("xyq").getHttp().request(api, params, new BaseHttpCallback(host, false) {
            @Override
            protected void onSuccess(JSONObject result) {
                out[0] = result;
            }
        });
        Await.until(() -> out[0] != null);
        return out[0];
    }
}
