package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import run.Views;
import stubs.server.Server;

/** Changing the bound mobile starts with the old number's SMS code: a wrong code is refused, the sent one leads to the new-number page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ModifyMobileVerifyOldFragmentTest {

    @Test
    public void theOldNumbersCodeLeadsToTheNewNumberPage() {
        Login.as(Login.BUYER, "xyq", 1);
        MobileServer server = new MobileServer();
        server.bind_status = 1;
        // as MobileBindManager opens the mobile service page for a bound xyq account
        MobileServiceActivity service = Robolectric.buildActivity(MobileServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobileServiceActivity.class)
                        .putExtra("key_mobile", "13800000001").putExtra("mobile_server", server)).setup().get();
        service.findViewById(R.id.item_modify_mobile).performClick();
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().get();
        assertTrue(Views.texts(page.getWindow().getDecorView()).contains("13800000001"));

        page.findViewById(R.id.btn_send_sms_code).performClick();
        Await.until(() -> Server.lastSms("13800000001") != null);
        EditText code = page.findViewById(R.id.edit_text_sms_code);
        code.setText("x" + Server.lastSms("13800000001"));
        page.findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> "验证码错误".equals(Views.toast()));
        assertFalse(page.isFinishing());

        code.setText(Server.lastSms("13800000001"));
        page.findViewById(R.id.btn_confirm).performClick();
        Await.until(page::isFinishing);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ModifyMobileBindNewFragment.class, next.getSerializableExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS));
    }
}
