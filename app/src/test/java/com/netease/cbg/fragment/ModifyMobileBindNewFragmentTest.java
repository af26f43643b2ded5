package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.MobileServiceActivity;
import com.netease.xyqcbg.model.MobileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import stubs.server.Server;

/** After the old number is verified, the new number's SMS code binds it and the result page names it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ModifyMobileBindNewFragmentTest {

    private static ContainerActivity next(android.app.Activity from) {
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theNewNumbersCodeBindsIt() {
        Login.as(Login.BUYER, "xyq", 1);
        MobileServer server = new MobileServer();
        server.bind_status = 1;
        MobileServiceActivity service = Robolectric.buildActivity(MobileServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobileServiceActivity.class)
                        .putExtra("key_mobile", "13800000001").putExtra("mobile_server", server)).setup().get();
        service.findViewById(R.id.item_modify_mobile).performClick();
        ContainerActivity old = next(service);
        old.findViewById(R.id.btn_send_sms_code).performClick();
        Await.until(() -> Server.lastSms("13800000001") != null);
        ((EditText) old.findViewById(R.id.edit_text_sms_code)).setText(Server.lastSms("13800000001"));
        old.findViewById(R.id.btn_confirm).performClick();
        Await.until(old::isFinishing);

        ContainerActivity page = next(old);
        ((EditText) page.findViewById(R.id.edit_text_mobile)).setText("13900000009");
        page.findViewById(R.id.btn_send_sms_code).performClick();
        Await.until(() -> Server.lastSms("13900000009") != null);
        ((EditText) page.findViewById(R.id.edit_text_sms_code)).setText(Server.lastSms("13900000009"));
        page.findViewById(R.id.btn_bind).performClick();
        Await.until(page::isFinishing);
        Intent done = shadowOf(page).getNextStartedActivity();
        assertEquals(BindMobileSuccessFragment.class, done.getSerializableExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals("13900000009", done.getStringExtra("key_mobile"));
    }
}
