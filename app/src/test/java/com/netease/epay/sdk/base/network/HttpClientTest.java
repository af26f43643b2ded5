/*
 * Sends real requests through HttpClient.startRequest to a local pay server supplied by the
 * EpaySession rule, and checks which callback method each answer reaches. The server records every
 * request body. It answers order "o1" with success and an amount, any other order with retcode
 * 050001, and a body that isn't JSON with an empty object. The request helper waits up to 750
 * rounds of 20 ms, about 15 seconds, and drains the main looper each round so that callbacks
 * queued there can run.
 */
package com.netease.epay.sdk.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base_pay.model.GetPayAmount;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * Raw request bodies as the server read them; a test reads them only after its answer has
     * arrived.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * Holds a GetPayAmount from success or a NewBaseResponse from onUnhandledFail, so each test
     * casts to the type it expects.
     */
    private final List<Object> answers = new ArrayList<>();
    @Rule
    public final EpaySession pay = new EpaySession();

    @Before
    public void setUp() throws Exception {
        // The SDK starts as the app starts it: signed in, a pay begun (it ends unpaid).
        pay.helper().pay((Activity) pay.host, "order-1");
        // A pay server answering the amount of order "o1" and nothing else.
        pay.serve("get_pay_amount.htm", exchange -> {
            // The "\\A" delimiter makes the Scanner return the whole stream as a single token.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            bodies.add(body);
            String answer;
            try {
                answer = "o1".equals(new JSONObject(body).optString("orderId"))
                        ? "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"amount\":{\"orderAmount\":\"12.50\"}}"
                        : "{\"retcode\":\"050001\",\"retdesc\":\"no such order\"}";
            } catch (Exception e) {
                // A body that is not JSON gets an empty object instead of an exception inside the
                // handler.
                answer = "{}";
            }
            EpaySession.answer(exchange, answer);
        });
    }

    private void request(String orderId) throws Exception {
        HttpClient.startRequest("get_pay_amount.htm", new JSONObject().put("orderId", orderId), false, pay.host,
                new NetCallback<GetPayAmount>() {
                    @Override
                    public void success(FragmentActivity activity, GetPayAmount response) {
                        answers.add(response);
                    }

                    @Override
                    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                        answers.add(response);
                    }
                }, false);
        // 750 rounds of 20 ms come to about 15 s. The loop stops as soon as either callback has
        // added an answer; if none comes, answers.get(0) later throws IndexOutOfBoundsException.
        for (int i = 0; i < 750 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void anAnswerReachesItsCallbackParsedAsTheCallbacksType() throws Exception {
        request("o1");

        // The server received the request as JSON that still holds the orderId key.
        assertTrue(new JSONObject(bodies.get(0)).has("orderId"));
        assertEquals("12.50", ((GetPayAmount) answers.get(0)).amount.orderAmount);
    }

    @Test
    public void aRefusedRequestReachesTheCallbackAsUnhandledWithTheServersMessage() throws Exception {
        request("o2");

        // The refusal skips success and arrives as unhandled, carrying the server's retcode and
        // retdesc.
        NewBaseResponse failed = (NewBaseResponse) answers.get(0);
        assertEquals("050001", failed.retcode);
        assertEquals("no such order", failed.retdesc);
    }
}
