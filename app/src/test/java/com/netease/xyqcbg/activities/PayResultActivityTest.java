package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.xyqcbg.pay.PayItem;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import account.login.PayResultChecker;
import run.Await;
import run.Login;
import run.Orders;
import stubs.server.Server;

/** 支付结果: once the server reports the order paid, the pay check opens the result page, which shows the success. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PayResultActivityTest {
    @Test
    public void paidOrderShowsTheSuccessPage() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String epayId = Orders.placeOrder(host, "xyq-e2");
        Server.markPaid(epayId);

        // as the pay SDK's success hands over to the pay check
        PayItem item = new PayItem(epayId, epayId);
        PayResultChecker checker = new PayResultChecker(host, epayId, item, ProductContext.getOrCreateFactory("xyq"));
        checker.onResult(new PayResultChecker.PayResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onFail() {
            }
        });
        checker.check();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent[] result = {null};
        Await.until(() -> {
            for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
                if (PayResultActivity.class.getName().equals(i.getComponent().getClassName())) result[0] = i;
            }
            return result[0] != null;
        });
        assertNotNull(result[0].getStringExtra("KEY_ORDER_DETAIL"));

        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, result[0]).setup().get();
        assertEquals("支付成功", ((TextView) page.findViewById(R.id.tv_pay_result)).getText().toString());
    }
}
