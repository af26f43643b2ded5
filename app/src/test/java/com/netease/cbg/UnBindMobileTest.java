/*
 * Signs the buyer in, opens UnBindMobile for one number and taps the bar's right button twice. The
 * first tap, with no code, must toast a refusal. The second carries the code the server recorded
 * for that number. Once the page finishes with RESULT_OK, a newly built MobileService is expected
 * to show its default binding layout.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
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
 * Unbinding the mobile: an empty code is refused on the page, the code the server sent unbinds
 * it, and the service page then offers the earlier number again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class UnBindMobileTest {
    @Test
    public void smsCodeUnbindsTheMobile() {
        Screens.loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnBindMobile.class).putExtra("mobile", "13800000001");
        UnBindMobile page = Robolectric.buildActivity(UnBindMobile.class, intent).setup().get();
        page.findViewById(R.id.btn_bar_right).performClick();
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.btn_send_sms_code).performClick();
        // The code is sent asynchronously, and Server.lastSms returns null until one is recorded
        // for this number, so the test polls before reading it.
        Await.until(() -> Server.lastSms("13800000001") != null);
        ((EditText) page.findViewById(R.id.edit_txt_sms_code)).setText(Server.lastSms("13800000001"));
        page.findViewById(R.id.btn_bar_right).performClick();
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // A new MobileService is built so that its layout reflects the state after the unbind, not
        // the state of a page opened earlier.
        MobileService service = Robolectric.buildActivity(MobileService.class).setup().get();
        Await.until(() -> service.findViewById(R.id.layout_bind_default).getVisibility() == View.VISIBLE);
    }
}
