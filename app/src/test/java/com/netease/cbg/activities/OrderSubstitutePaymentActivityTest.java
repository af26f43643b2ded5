/*
 * Both cases place an xyq order, fetch its detail through OrderApi, and open 好友代付 from the intent
 * that OrderSubstitutePaymentActivity.startActivity starts on a bare FragmentActivity host. The
 * first checks the price and time-left text, then taps the friend-pay button with no WeChat
 * installed and expects a toast plus a market intent. The second swaps the signed-in user between
 * pause and resume so the page's own order request fails, and checks that a later resume asks
 * again.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.models.Order;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;
import run.Orders;
import run.TestApp;
import run.Views;

/**
 * 好友代付 (as the order detail opens it for an unpaid order) shows the order's price and pay time
 * left from the server; asking a WeChat friend to pay makes the pay link, and with no WeChat on
 * the device sends the user to the market to install it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OrderSubstitutePaymentActivityTest {
    @Test
    public void showsTheUnpaidOrderAndAsksForWeChat() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String id = Orders.placeOrder(host, "xyq-e1");
        // placeOrder gives only the order's id, while startActivity takes a parsed Order, so the
        // detail is fetched first.
        JSONObject[] detail = {null};
        OrderApi.INSTANCE.getOrderDetail(ProductContext.getOrCreateFactory("xyq"), id, new BaseHttpCallback(host) {
            @Override
            protected void onSuccess(@NonNull JSONObject resp) {
                detail[0] = resp;
            }
        });
        Await.until(() -> detail[0] != null);
        Orders.forgetStartedPages(host);
        OrderSubstitutePaymentActivity.startActivity(host, Order.parse(detail[0].getJSONObject("order")));
        OrderSubstitutePaymentActivity page = Robolectric.buildActivity(OrderSubstitutePaymentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View price = page.findViewById(R.id.tv_subs_pay_order_price);
        // The price view turning visible is the sign that the page has shown its order data.
        Await.until(() -> price.getVisibility() == View.VISIBLE);
        assertTrue(Views.texts(price).contains("1888"));
        assertTrue(Views.texts(page.findViewById(R.id.tv_subs_pay_left_time_desc)).contains("剩余支付时间"));

        page.findViewById(R.id.btn_subs_pay_by_friend).performClick();
        // No WeChat app is installed on the Robolectric device, so the button takes the
        // not-installed path: a toast first, then a market link for the WeChat package.
        Await.until(() -> "未安装微信或者微信版本过低，请下载后重试".equals(Views.toast()));
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals("market://details?id=com.tencent.mm", market.getDataString());
    }

    @Test
    public void asksForTheOrderAgainAfterAFailedRequest() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String id = Orders.placeOrder(host, "xyq-e1");
        JSONObject[] detail = {null};
        OrderApi.INSTANCE.getOrderDetail(ProductContext.getOrCreateFactory("xyq"), id, new BaseHttpCallback(host) {
            @Override
            protected void onSuccess(@NonNull JSONObject resp) {
                detail[0] = resp;
            }
        });
        Await.until(() -> detail[0] != null);
        Orders.forgetStartedPages(host);
        OrderSubstitutePaymentActivity.startActivity(host, Order.parse(detail[0].getJSONObject("order")));
        ActivityController<OrderSubstitutePaymentActivity> controller = Robolectric.buildActivity(
                OrderSubstitutePaymentActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        OrderSubstitutePaymentActivity page = controller.get();
        View price = page.findViewById(R.id.tv_subs_pay_order_price);
        // The page has loaded the order for the buyer before the user changes.
        Await.until(() -> price.getVisibility() == View.VISIBLE);

        // the seller signs in meanwhile: the order is not theirs, so the page's request fails
        controller.pause();
        Login.as(Login.SELLER, "xyq", 1);
        // The resume sends the page's request again; its failure comes back as a showing dialog
        // whose text holds 订单不存在.
        controller.resume();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单不存在"));
        Dialog failed = ShadowDialog.getLatestDialog();
        // Dismissing it, and keeping the reference, lets the next wait tell a new dialog from this
        // one.
        failed.dismiss();

        // back on the page, it asks for the order again and shows the answer
        controller.pause();
        controller.resume();
        // Comparing against failed by identity proves a second request ran; the seller is still
        // signed in, so it fails with the same text.
        Await.until(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing()
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单不存在"));
    }
}
