/*
 * Drives the whole rebind flow for a signed-in buyer. UnBindMobile sends and checks an SMS code
 * for the old number and finishes, then MobileService offers the bind entry. BindNewMobile is
 * started from the intent MobileService asked for, and its result is fed back so MobileService
 * shows the new number. Server records each SMS sent, and each step waits on that record, on a
 * view's visibility or on a finishing state before the next one.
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
 * Binding a new mobile once the old one is unbound: the service page offers the earlier number
 * or a new one; the new number's SMS code binds it, and the page then shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BindNewMobileTest {
    @Test
    public void smsCodeBindsTheNewNumber() {
        Screens.loginBuyer();
        UnBindMobile unbind = Robolectric.buildActivity(UnBindMobile.class,
                new Intent(RuntimeEnvironment.getApplication(), UnBindMobile.class).putExtra("mobile", "13800000001")).setup().get();
        unbind.findViewById(R.id.btn_send_sms_code).performClick();
        // The code is read from Server's record of the sent SMS, so the send must be recorded
        // first.
        Await.until(() -> Server.lastSms("13800000001") != null);
        ((EditText) unbind.findViewById(R.id.edit_txt_sms_code)).setText(Server.lastSms("13800000001"));
        unbind.findViewById(R.id.btn_bar_right).performClick();
        Await.until(unbind::isFinishing);

        MobileService service = Robolectric.buildActivity(MobileService.class).setup().get();
        Await.until(() -> service.findViewById(R.id.layout_bind_default).getVisibility() == View.VISIBLE);
        service.findViewById(R.id.btn_bind_new_mobile).performClick();
        Intent bindIntent = shadowOf(service).getNextStartedActivityForResult().intent;
        BindNewMobile page = Robolectric.buildActivity(BindNewMobile.class, bindIntent).setup().get();
        ((EditText) page.findViewById(R.id.edit_text_mobile)).setText("13900000008");
        page.findViewById(R.id.btn_bar_right).performClick();
        // Submitting with an empty code is refused with a toast before any SMS is sent for the new
        // number.
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.btn_send_sms_code).performClick();
        Await.until(() -> Server.lastSms("13900000008") != null);
        ((EditText) page.findViewById(R.id.edit_text_sms_code)).setText(Server.lastSms("13900000008"));
        page.findViewById(R.id.btn_bar_right).performClick();
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Robolectric does not deliver the result by itself, so it is handed to MobileService with
        // the same intent it started.
        shadowOf(service).receiveResult(bindIntent, Activity.RESULT_OK, null);
        Await.until(() -> service.findViewById(R.id.layout_mobile).getVisibility() == View.VISIBLE);
        assertNotNull(Screens.text(service.findViewById(R.id.layout_mobile), "13900000008"));
    }
}
