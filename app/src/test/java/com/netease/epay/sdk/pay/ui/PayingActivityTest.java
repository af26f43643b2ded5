/*
 * Robolectric tests of the pay page opened by the app's pay of an order. With no pay server
 * answer, the pay ends unpaid with FC0002. With a server that offers the balance and refuses every
 * pay, the short password typed into the PayShortyFragment is sent with the order id, and the
 * server's retcode ends the pay. Each result reaches the app's callback, recorded in pay.events,
 * and the page finishes. PayData.nowPayChooser is static and is cleared after each test.
 */
package com.netease.epay.sdk.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.netease.epay.sdk.base_pay.PayData;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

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
public class PayingActivityTest {
    /**
     * Bodies of each pay.htm request parsed as JSON. An empty object is stored when a body cannot
     * be read or parsed, so the later getString throws on the missing field.
     */
    private final List<JSONObject> payRequests = new ArrayList<>();
    @Rule
    public final EpaySession pay = new EpaySession();

    @After
    public void tearDown() {
        // The chosen pay method is a static field and would otherwise carry into the next test.
        PayData.nowPayChooser = null;
    }

    /** The app's pay of an order (EpayHelper.pay) opens this page; it is the page the test gets. */
    private PayingActivity openPayPage(String orderId) {
        pay.helper().pay(pay.host, orderId);
        return pay.open(PayingActivity.class);
    }

    @Test
    public void withoutThePayServerThePayEndsUnpaidOnTheAppsCallbackAndThePageCloses() throws Exception {
        PayingActivity page = openPayPage("EP1");

        Await.until(() -> !pay.events.isEmpty());

        // Exactly one event is sent, so the failure is reported to the app once.
        assertEquals(1, pay.events.size());
        assertFalse(pay.events.get(0).isSucc);
        assertEquals("FC0002", pay.events.get(0).code);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theShortPasswordIsSentWithTheOrderAndTheServersRefusalEndsThePayWithItsCode() throws Exception {
        // A pay server that offers the balance for the order and refuses every pay (billing: unpaid).
        pay.serve("get_pay_method.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"defaultPayMethod\":\"balance\","
                + "\"balanceInfo\":{\"balance\":\"100.00\",\"isUsable\":true}}");
        pay.serve("pay.htm", exchange -> {
            try {
                // With the \A delimiter, next() returns the whole request body as a single token.
                payRequests.add(new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next()));
            } catch (Exception e) {
                payRequests.add(new JSONObject());
            }
            EpaySession.answer(exchange, "{\"retcode\":\"060001\",\"retdesc\":\"订单未支付\"}");
        });
        PayingActivity page = openPayPage("EP2");
        // Waits for the fragment tagged PayShortyFragment, which appears after the balance answer
        // has been taken in.
        Await.until(() -> page.getSupportFragmentManager().findFragmentByTag("PayShortyFragment") != null);

        PayShortyFragment pwd = (PayShortyFragment) page.getSupportFragmentManager().findFragmentByTag("PayShortyFragment");
        ((EditText) pwd.getView()).setText("123456");
        // Typing six digits is enough to submit: no button is clicked before the pay request goes
        // out.
        Await.until(() -> !pay.events.isEmpty());

        // The first pay request carries the typed password as shortPwd and the order id given to
        // the helper.
        assertEquals("123456", payRequests.get(0).getString("shortPwd"));
        assertEquals("EP2", payRequests.get(0).getString("orderId"));
        assertEquals("060001", pay.events.get(0).code);
        assertFalse(pay.events.get(0).isSucc);
        assertTrue(page.isFinishing());
    }
}
