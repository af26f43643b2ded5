/*
 * Runs pay flows under TestApp after logging in as the buyer on xyq server 1. The first test
 * places an order and fetches its pay info through EpayPayHelper. It checks the amount and order
 * ids inside nested JSON, where wallet_pay_args is itself a JSON string parsed a second time. The
 * second test reports the bound mobile lost, previews an order, and opens OrderConfirmActivity
 * from that preview. It then presses pay until the fee-computing toast stops, and expects the
 * cancel-the-report prompt with no activity started. call() turns a single ApiClient request into
 * a value returned once onSuccess has stored it.
 */
package wallet.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.network.ApiClient;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.xyqcbg.activities.OrderConfirmActivity;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;

import java.util.HashMap;
import java.util.Map;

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
import run.Orders;
import run.Views;

import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PayFlowTest {

    @Test
    public void anOrdersWalletPayInfoIsFetchedForTheOrderAndItsSum() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String order = Orders.placeOrder(activity, "xyq-e1");
        // A one-element array lets the lambda assign the response. The lambda stores resp whatever
        // success is, so a refused fetch that carries a response also ends the wait and only fails
        // at the asserts.
        JSONObject[] info = new JSONObject[1];

        // An xyq order's pay info comes through the wallet pay flow.
        EpayPayHelper.fetchPayInfo(ProductContext.getOrCreateFactory("xyq"), activity, new PayItem(order, "xyq"),
                new HashMap<>(), (success, resp) -> info[0] = resp);
        Await.until(() -> info[0] != null);

        // The path is pay_info, then epay_sdk_pay_info, whose wallet_pay_args field is a string
        // that needs its own JSONObject parse.
        JSONObject sdk = info[0].getJSONObject("pay_info").getJSONObject("epay_sdk_pay_info");
        JSONObject args = new JSONObject(sdk.getString("wallet_pay_args"));
        assertEquals(188800, args.getLong("amount"));
        assertEquals(order, args.getJSONArray("orderid_to_epay_list").getString(0));
        // The same order id must appear both in the wallet args list and as the merge-pay order
        // id.
        assertEquals(order, info[0].getJSONObject("pay_info").getString("merge_pay_epay_orderid"));
    }

    @Test
    public void anAccountWhoseMobileIsReportedLostIsAskedToCancelTheReportBeforePaying() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the buyer reports the bound mobile lost, with a new number
        call(host, GlobalManualCenterConfig.getInstance().networkClient, "mobile/send_report_lost_sms", Map.of("mobile", "13700000009"));
        // The lost report needs the code sent by the previous call, so the SMS request must finish
        // first; Server.lastSms reads the code recorded for that number.
        call(host, GlobalManualCenterConfig.getInstance().networkClient, "mobile/report_lost",
                Map.of("mobile", "13700000009", "verify_code", Server.lastSms("13700000009")));
        // The preview goes through the product's own http client, not the manual-center client
        // used for the mobile calls.
        JSONObject preview = call(host, ProductContext.getOrCreateFactory("xyq").getHttp(),
                "app-api/user_trade.py?act=preview_order", Map.of("serverid", "1", "eid", "xyq-e2"));
        OrderConfirmActivity.startFromPreviewOrderData(host, new OrderConfirmActivity.PreviewOrderData(preview, null));
        OrderConfirmActivity page = Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Each pass clears the toast record and presses pay again. The loop ends as soon as
        // Views.toast() returns anything but the fee-computing text, including when no toast was
        // shown.
        Await.until(() -> {
            ShadowToast.reset();
            page.findViewById(R.id.btn_pay).performClick();
            return !"费用计算中，请稍后重试".equals(Views.toast());
        });

        // the order is placed, its pay info refused with the bind status: the cancel-the-report prompt
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("如需继续支付，请先取消挂失"));
        // No activity started from the confirm page shows the flow stopped at the prompt instead
        // of moving on to payment.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Only onSuccess is overridden, so out[0] is set only by a successful response; host is the
     * activity BaseHttpCallback is built with.
     */
    private static JSONObject call(Activity host, ApiClient client, String api, Map<String, String> params) {
        JSONObject[] out = {null};
        client.request(api, params, new BaseHttpCallback(host, false) {
            @Override
            protected void onSuccess(JSONObject result) {
                out[0] = result;
            }
        });
        Await.until(() -> out[0] != null);
        return out[0];
    }
}
