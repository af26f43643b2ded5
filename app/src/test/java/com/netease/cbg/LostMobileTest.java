/*
 * Walks the lost-mobile page through three outcomes against the stub server. A too-short number is
 * caught on the page and a wrong SMS code is refused by the server. The right code is accepted,
 * after which the page finishes with RESULT_OK and a freshly built service page shows the new
 * number. The code is read from the stub's last SMS to the new number, so the order send, wait,
 * read matters.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.Await;
import stubs.server.Server;

/**
 * Reporting the bound mobile lost: a short number is refused on the page, a wrong code by the
 * server; the code sent to the new number reports it, and the service page shows the report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class LostMobileTest {
    @Test
    public void newNumberWithItsCodeReportsTheOldOneLost() {
        Screens.loginBuyer();
        // The mobile extra carries the currently bound number that is being reported lost.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LostMobile.class).putExtra("mobile", "13800000001");
        LostMobile page = Robolectric.buildActivity(LostMobile.class, intent).setup().get();
        EditText mobile = page.findViewById(R.id.edit_text_mobile);
        EditText code = page.findViewById(R.id.edit_text_sms_code);
        // Seven digits fail the page's own check, which answers with a toast and needs no wait.
        mobile.setText("1390000");
        page.findViewById(R.id.btn_send_sms_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        mobile.setText("13900000007");
        page.findViewById(R.id.btn_send_sms_code).performClick();
        Await.until(() -> Server.lastSms("13900000007") != null);
        // Prefixing a 1 yields a code that differs from the one sent, so the server's 验证码错误 alert
        // is expected.
        code.setText("1" + Server.lastSms("13900000007"));
        page.findViewById(R.id.btn_bar_right).performClick();
        Await.until(() -> Screens.alert("验证码错误"));
        code.setText(Server.lastSms("13900000007"));
        page.findViewById(R.id.btn_bar_right).performClick();
        // Success closes the page; waiting on isFinishing keeps the result-code check from running
        // before the reply is handled.
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        MobileService service = Robolectric.buildActivity(MobileService.class).setup().get();
        Await.until(() -> service.findViewById(R.id.layout_lost).getVisibility() == View.VISIBLE);
        assertNotNull(Screens.text(service.findViewById(R.id.layout_lost), "您的新手机号为 13900000007"));
    }
}
