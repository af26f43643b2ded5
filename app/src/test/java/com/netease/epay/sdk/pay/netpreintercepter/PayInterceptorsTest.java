/*
 * Robolectric test of what the "otherpay" route checks before a combined pay's WeChat part. The
 * pay server splits order EP1 between 10.00 of balance, flagged as needing a pay signature, and
 * WeChat. Once PayData reports a partial combined pay, the route with type wx runs on the entrance
 * page. Served handlers log each endpoint hit in calls, so the test can show that the verify-items
 * lookup ran and the token lookup did not. PayData is static and is reset after each test.
 */
package com.netease.epay.sdk.pay.netpreintercepter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netease.epay.sdk.base.ui.CommonEntranceActivity;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PayInterceptorsTest {
    @Rule
    public final EpaySession pay = new EpaySession();
    /**
     * Names of the served endpoints in the order they were hit.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<ControllerResult> results = new ArrayList<>();

    @After
    public void tearDown() {
        // PayData is static, so the combined-pay state set in one test would otherwise be seen by
        // the next.
        PayData.resetData();
    }

    /**
     * The app's pay of an order whose pay server splits it between the balance and WeChat Pay, the
     * balance part to be signed; then the WeChat part as the SDK routes it ("otherpay").
     */
    private void startCombinedWechatPay(String verifyItems) throws Exception {
        // The method answer: a PART deduction of 10.00 from the balance, with balanceCombinePay
        // and needPaySign both set.
        pay.serve("get_pay_method.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"deductionType\":\"PART\","
                + "\"balanceDeductionAmount\":\"10.00\",\"balanceInfo\":{\"amount\":\"10.00\",\"balanceCombinePay\":true,\"needPaySign\":true}}");
        pay.serve("get_pay_method_verify_items.htm", exchange -> {
            calls.add("verify items");
            EpaySession.answer(exchange, verifyItems);
        });
        pay.serve("get_back_pay_token.htm", exchange -> {
            calls.add("token");
            EpaySession.answer(exchange, "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"token\":\"wx-token-1\"}");
        });
        pay.helper().pay(pay.host, "EP1");
        pay.open(PayingActivity.class);
        // The route starts only after the pay page has read the method answer and PayData marks
        // the pay as partially combined.
        Await.until(() -> PayData.selectPartialCombinePay());
        ControllerRouter.route("otherpay", pay.host, new JSONObject().put("type", "wx"), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                results.add(result);
            }
        });
        pay.open(CommonEntranceActivity.class);
        // Returns only once the callback holds a result, so the tests assert on a route that has
        // ended.
        Await.until(() -> !results.isEmpty());
    }

    @Test
    public void theBalancePartMustBeSignedAndWithoutThePasswordBusinessThePayEndsBeforeTheToken() throws Exception {
        // An empty baseVerifyPolicy list gives the balance part no way to be verified, and the
        // route ends with FC0008.
        startCombinedWechatPay("{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"baseVerifyPolicy\":[]}");

        // Only the verify-items endpoint was hit; the token was never asked for.
        assertEquals(List.of("verify items"), calls);
        assertFalse(results.get(0).isSuccess);
        assertEquals("FC0008", results.get(0).code);
    }
}
