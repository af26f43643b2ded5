package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Confirming a scanned QR-code login asks the Mpay sign-in SDK for a ticket: its stand-in signs
 * nobody in, so the page shows the SDK's refusal and stays; cancelling closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class QRCodeConfirmActivityTest {
    @Test
    public void confirmAsksTheSignInSdkAndCancelCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeConfirmActivity.class).putExtra("qrcode_text", "qr-login-123");
        QRCodeConfirmActivity page = Robolectric.buildActivity(QRCodeConfirmActivity.class, intent).setup().get();
        page.findViewById(R.id.btn_confirm_login).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取ticket失败"));
        assertFalse(page.isFinishing());
        page.findViewById(R.id.btn_cancel_login).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
