/*
 * Robolectric tests of the SMS check page reached through the app's cbgCombinedVerifySms. The open
 * helper serves sign-in, code sending and code checking, and lets the loading page sign in. It
 * then builds the page from the intent the loading page starts and waits for the first send
 * request. The checker accepts only the authCode 123456, which ends the business as verified and
 * finishes the page. Any other code is refused with no event, and the page stays open.
 */
package com.netease.epay.sdk.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.register.RegisterActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import run.Await;
import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class VerifySmsActivityTest {
    @Rule
    public final EpaySession pay = new EpaySession();
    /**
     * Parsed bodies of send_verify_sms.htm requests, in the order they arrived.
     */
    private final List<JSONObject> sent = new ArrayList<>();
    /**
     * Counts requests to verify_sms.htm, so a test can wait for the check to have been asked.
     */
    private final java.util.concurrent.atomic.AtomicInteger checked = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * The app's SMS check of a combined pay (EpayHelper.cbgCombinedVerifySms): the SDK signs in on
     * its loading page, then the SMS page opens and has a code sent; the pay server checks the
     * code the user enters (refused but for "123456").
     */
    private VerifySmsActivity open() throws Exception {
        pay.serve("register.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"sessionId\":\"s-1\"}");
        pay.serve("send_verify_sms.htm", exchange -> {
            try {
                sent.add(new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next()));
            } catch (org.json.JSONException e) {
                // A body that is not JSON fails the handler with an IOException instead of
                // recording an entry.
                throw new java.io.IOException(e);
            }
            EpaySession.answer(exchange, "{\"retcode\":\"000000\",\"retdesc\":\"ok\"}");
        });
        pay.serve("verify_sms.htm", exchange -> {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            checked.incrementAndGet();
            // Matches the literal text "authCode":"123456" in the raw body, so the code must be
            // sent as a JSON string with no spaces around the colon. For example, 000000 gets
            // retcode 060005.
            EpaySession.answer(exchange, body.contains("\"authCode\":\"123456\"") ? "{\"retcode\":\"000000\",\"retdesc\":\"ok\"}"
                    : "{\"retcode\":\"060005\",\"retdesc\":\"验证码错误\"}");
        });
        pay.helper().cbgCombinedVerifySms(pay.host, "u1");
        RegisterActivity loading = pay.open(RegisterActivity.class);
        // Waits for the loading page to start its next activity, which is then built as the SMS
        // page.
        Await.until(() -> org.robolectric.Shadows.shadowOf(loading).peekNextStartedActivity() != null);
        VerifySmsActivity page = org.robolectric.Robolectric.buildActivity(VerifySmsActivity.class,
                org.robolectric.Shadows.shadowOf(loading).getNextStartedActivity()).setup().get();
        // The page asks for a code on its own when it opens; the helper returns only after that
        // request has arrived.
        Await.until(() -> !sent.isEmpty());
        return page;
    }

    private void enter(VerifySmsActivity page, String code) {
        ((EditText) page.findViewById(R.id.et_sms_code)).setText(code);
        page.findViewById(R.id.btn_sms_next).performClick();
    }

    @Test
    public void theCodeSentForTheBusinessPassesTheCheckAndEndsItVerified() throws Exception {
        VerifySmsActivity page = open();
        // The business's uuid u1 goes with the request to send a code.
        assertEquals("u1", sent.get(0).getString("uuid"));

        enter(page, "123456");
        Await.until(() -> !pay.events.isEmpty());

        assertTrue(pay.events.get(0).isSucc);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedAndThePageStaysForAnother() throws Exception {
        VerifySmsActivity page = open();

        enter(page, "000000");
        // Waits for the check request, then gives its answer time to come back and run on the main
        // looper. Without this, the asserts could pass before any answer had been handled.
        Await.until(() -> checked.get() == 1);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertTrue(pay.events.isEmpty());
        assertFalse(page.isFinishing());
    }
}
