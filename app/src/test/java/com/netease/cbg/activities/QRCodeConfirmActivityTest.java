package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Login;
import run.TestApp;

/**
 * 确认登录 (as the QR scanner opens it for a scanned login code) names the signed-in user, and
 * cancelling closes it with RESULT_OK. (Its confirm is empty in the first commit.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class QRCodeConfirmActivityTest {
    @Test
    public void namesTheAccountAndCancelCloses() {
        Login.as(Login.BUYER, "xyq", 1);
        QRCodeConfirmActivity page = Robolectric.buildActivity(QRCodeConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeConfirmActivity.class).putExtra("qrcode_text", "qr-login-123")).setup().get();
        assertEquals(Login.BUYER, ((TextView) page.findViewById(R.id.txt_urs)).getText().toString());
        page.findViewById(R.id.btn_cancel_login).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
