/*
 * Covers the SMS check that VerifyMobileActivity runs for a caller. startCommonVerifyForResult
 * receives the mobile, a bundle to send (op_type general_check), a bundle to return
 * (INDIVIDUAL_VERIFY_KEY k1) and request code 26, and the page is built from the intent it queues
 * on the caller. Sending a code, typing the code the stub server recorded and pressing finish must
 * close the page with RESULT_OK and a key_CALL_BACK_PARAMS bundle that still holds k1.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import run.Await;
import run.Login;
import run.TestApp;
import stubs.server.Server;

/** The SMS check before a guarded request: the code sent to the bound mobile passes it and hands the caller's params back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VerifyMobileActivityTest {
    @Test
    public void theCodeSentToTheBoundMobilePassesTheCheck() {
        Login.as(Login.BUYER, "xyq", 1);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle send = new Bundle();
        send.putString("op_type", "general_check");
        // back is the bundle the caller expects to get back, and the test later finds its k1 in
        // the result intent.
        Bundle back = new Bundle();
        back.putString("INDIVIDUAL_VERIFY_KEY", "k1");
        // as MobileVerifyHandler starts it
        VerifyMobileActivity.startCommonVerifyForResult(caller, "13800000001", send, back, 26);
        Intent started = shadowOf(caller).getNextStartedActivity();
        VerifyMobileActivity page = Robolectric.buildActivity(VerifyMobileActivity.class, started).setup().get();

        page.findViewById(R.id.btn_send_sms_code).performClick();
        Await.until(() -> Server.lastSms("13800000001") != null);
        ((EditText) page.findViewById(R.id.edit_text_sms_code)).setText(Server.lastSms("13800000001"));
        page.findViewById(R.id.btn_finish).performClick();
        // The wait lets any asynchronous check of the code finish before the result is read.
        Await.until(page::isFinishing);

        ShadowActivity result = shadowOf(page);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The returned bundle sits under key_CALL_BACK_PARAMS as a Parcelable, and finding k1 in
        // it shows the caller's bundle came back intact.
        assertEquals("k1", ((Bundle) result.getResultIntent().getParcelableExtra("key_CALL_BACK_PARAMS")).getString("INDIVIDUAL_VERIFY_KEY"));
    }
}
