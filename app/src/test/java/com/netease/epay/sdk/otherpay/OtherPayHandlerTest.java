/*
 * Robolectric tests of the "otherpay" route for a WeChat-type pay. Each test serves an answer for
 * get_back_pay_token.htm and starts the app's pay of order EP1. It then routes "otherpay" with
 * type "wx", opens the entrance page and waits until the route's callback records a result. With a
 * token the result is a failure carrying FAIL_ERROR's pay code; without one it is FC2801. In both
 * cases the entrance page finishes.
 */
package com.netease.epay.sdk.otherpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.epay.sdk.base.ui.CommonEntranceActivity;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class OtherPayHandlerTest {
    @Rule
    public final EpaySession pay = new EpaySession();
    /**
     * Filled by the route's callback. Tests poll it with Await.until and read only its first
     * entry.
     */
    private final List<ControllerResult> results = new ArrayList<>();

    /**
     * A WeChat pay as the SDK routes it ("otherpay") during the app's pay of an order: the entrance
     * page gets the channel's token, then pays.
     */
    private CommonEntranceActivity startWechatPay() throws Exception {
        pay.helper().pay(pay.host, "EP1");
        // Takes the activity started by the pay call off the host's queue of started activities;
        // the returned intent is not used.
        org.robolectric.Shadows.shadowOf(pay.host).getNextStartedActivity();
        ControllerRouter.route("otherpay", pay.host, new JSONObject().put("type", "wx"), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                results.add(result);
            }
        });
        return pay.open(CommonEntranceActivity.class);
    }

    @Test
    public void theChannelsTokenIsPaidInTheChannelWhichEndsThePayUnpaid() throws Exception {
        pay.serve("get_back_pay_token.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"token\":\"wx-token-1\"}");
        CommonEntranceActivity page = startWechatPay();

        Await.until(() -> !results.isEmpty());

        // A token was returned, yet the route reports failure with FAIL_ERROR's numeric pay code
        // turned into a string.
        assertFalse(results.get(0).isSuccess);
        assertEquals(String.valueOf(NEPAggregatePayResult.PayCode.FAIL_ERROR.getPayCode()), results.get(0).code);
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAnswerWithoutTokenEndsThePayWithFC2801() throws Exception {
        // The retcode is 000000 but the token field is absent, and the route ends with FC2801
        // instead of paying.
        pay.serve("get_back_pay_token.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\"}");
        CommonEntranceActivity page = startWechatPay();

        Await.until(() -> !results.isEmpty());

        assertEquals("FC2801", results.get(0).code);
        assertTrue(page.isFinishing());
    }
}
