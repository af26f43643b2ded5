package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CashRegisterActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import run.Await;
import run.Login;
import run.Views;

/**
 * xyq 确认订单: the previewed item's price from the server's checkout; paying places the order, unpaid, and opens the cashier.
 * Its recommend shelf opens the dialog (PreOrderRecommendDialog) with the server's items of the shelf; a picked one joins the orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class OrderConfirmActivityTest {
    /** The buyer's 确认订单 of the pet xyq-e2, opened as the buy buttons open it with the server's preview. */
    private static OrderConfirmActivity openPetOrder(Activity host) throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        JSONObject preview = call(host, "app-api/user_trade.py?act=preview_order", Map.of("serverid", "1", "eid", "xyq-e2"));
        OrderConfirmActivity.startFromPreviewOrderData(host, new OrderConfirmActivity.PreviewOrderData(preview, null));
        return Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void payingPlacesAnUnpaidOrderAndOpensTheCashier() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderConfirmActivity page = openPetOrder(host);
        PriceTextView finalPrice = page.findViewById(R.id.tv_final_price);
        Await.until(() -> finalPrice.getPriceFen() == 36600);
        // the pay waits for the server's checkout; until then the page asks to try again
        Await.until(() -> {
            ShadowToast.reset();
            page.findViewById(R.id.btn_pay).performClick();
            return !"费用计算中，请稍后重试".equals(Views.toast());
        });

        Intent[] cashier = {null};
        Await.until(() -> (cashier[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(CashRegisterActivity.class.getName(), cashier[0].getComponent().getClassName());
        // the order is on the server, unpaid
        JSONArray unpaid = call(host, "user_info.py?act=unpaid_orders", Map.of()).getJSONArray("orders");
        assertEquals(1, unpaid.length());
        assertEquals("xyq-e2", unpaid.getJSONObject(0).getString("eid"));
    }

    @Test
    public void theRecommendShelfOpensTheDialogWithTheServersItems() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderConfirmActivity page = openPetOrder(host);
        // the pet's page offers the server's roles on sale there
        View shelf = page.findViewById(R.id.ll_recommend_equip);
        Await.until(() -> shelf.getVisibility() == View.VISIBLE);
        assertTrue(Views.texts(shelf).contains("角色"));
        shelf.performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("109级大唐官府"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Views.texts(dialog.getWindow().getDecorView()).contains("添加角色"));
        // picking the role and confirming adds its order to the page
        Views.find(dialog.findViewById(R.id.flow_listview_equip), ListView.class).getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> !dialog.isShowing() && Views.texts(page.getWindow().getDecorView()).contains("109级大唐官府"));
    }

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
