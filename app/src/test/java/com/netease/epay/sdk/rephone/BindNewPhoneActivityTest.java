/*
 * Robolectric tests of the page for binding a new phone, opened straight from its intent with uuid
 * u1. Entering a number and pressing next first asks validate_allow_operate_business.htm. An
 * allowed answer leads to exactly one send_verify_sms.htm request and a VerifyPhoneActivity that
 * shows the number. A refused answer shows the server's retdesc as a toast, sends no code and
 * starts nothing.
 */
package com.netease.epay.sdk.rephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.rephone.ui.BindNewPhoneActivity;
import com.netease.epay.sdk.rephone.ui.VerifyPhoneActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.EpaySession;
import run.Views;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BindNewPhoneActivityTest {
    @Rule
    public final EpaySession pay = new EpaySession();
    /**
     * Counts requests to send_verify_sms.htm; the tests expect 1 after an allowed change and 0
     * after a refusal.
     */
    private final AtomicInteger sent = new AtomicInteger();

    /** Nothing in the program opens the page: it opens by its intent, and the new phone is entered. */
    private BindNewPhoneActivity enter(String allowAnswer) throws Exception {
        pay.serve("validate_allow_operate_business.htm", allowAnswer);
        pay.serve("send_verify_sms.htm", exchange -> {
            sent.incrementAndGet();
            EpaySession.answer(exchange, "{\"retcode\":\"000000\",\"retdesc\":\"ok\"}");
        });
        // the SDK's answers reach their callbacks as its start (Epay.ensureInit) sets up
        com.netease.epay.sdk.base.network.HttpClient.setParseCallback(new com.netease.epay.sdk.base.network.NetParseCallback());
        // setup() drives the activity through create, start and resume, so its views can be found,
        // filled and clicked.
        BindNewPhoneActivity page = Robolectric.buildActivity(BindNewPhoneActivity.class,
                new Intent(pay.host, BindNewPhoneActivity.class).putExtra("uuid", "u1")).setup().get();
        ((EditText) page.findViewById(R.id.et_new_phone)).setText("13800000000");
        // The click starts the allow check for the number just typed.
        page.findViewById(R.id.btn_new_phone_next).performClick();
        return page;
    }

    @Test
    public void anAllowedChangeSendsTheCodeAndOpensItsCheckForTheNewPhone() throws Exception {
        BindNewPhoneActivity page = enter("{\"retcode\":\"000000\",\"retdesc\":\"ok\"}");
        Await.until(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one SMS was asked for after the allowed answer.
        assertEquals(1, sent.get());
        // A page built from that intent shows the typed number in tv_verify_phone, compared after
        // trimming.
        assertEquals("13800000000", Views.texts(Robolectric.buildActivity(VerifyPhoneActivity.class, next).setup().get()
                .findViewById(R.id.tv_verify_phone)).trim());
    }

    @Test
    public void aRefusedChangeShowsTheServersMessageAndSendsNoCode() throws Exception {
        BindNewPhoneActivity page = enter("{\"retcode\":\"060101\",\"retdesc\":\"不允许修改\"}");
        // The toast's text is the retdesc of the refusal.
        Await.until(() -> "不允许修改".equals(Views.toast()));

        assertEquals(0, sent.get());
        // The queue of started activities is empty, so no check page was opened.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
