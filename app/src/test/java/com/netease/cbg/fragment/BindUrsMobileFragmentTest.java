package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

/** An old number no longer in use is replaced by the account centre's number: its SMS code binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BindUrsMobileFragmentTest {

    @Test
    public void theAccountCentresNumberIsBound() {
        Login.as(Login.BUYER, "xyq", 1);
        MobileServer server = new MobileServer();
        server.bind_status = 1;
        MobileServiceActivity service = Robolectric.buildActivity(MobileServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobileServiceActivity.class)
                        .putExtra("key_mobile", "13800000001").putExtra("mobile_server", server)).setup().get();
        service.findViewById(R.id.item_modify_mobile).performClick();
        ContainerActivity old = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().get();
        old.findViewById(R.id.tv_use_no_more).performClick(); // the old number is no longer in use
        Intent[] next = {null};
        Await.until(() -> (next[0] = shadowOf(old).getNextStartedActivity()) != null);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, next[0]).setup().get();
        assertEquals("13700000001", ((TextView) page.findViewById(R.id.tv_urs_mobile)).getText().toString());

        page.findViewById(R.id.btn_send_sms_code).performClick();
        Await.until(() -> Server.lastSms("13700000001") != null);
        ((EditText) page.findViewById(R.id.edit_text_sms_code)).setText(Server.lastSms("13700000001"));
        page.findViewById(R.id.btn_bind).performClick();
        Await.until(page::isFinishing);
        Intent done = shadowOf(page).getNextStartedActivity();
        assertEquals(BindMobileSuccessFragment.class, done.getSerializableExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals("13700000001", done.getStringExtra("key_mobile"));
    }
}
