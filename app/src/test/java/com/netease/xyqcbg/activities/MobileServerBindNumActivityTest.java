/*
 * Opens the phone-binding page with a MobileServer that carries only a URS mobile, checks that the
 * masked number appears in the description, then clicks bind and waits for a dialog asking for a
 * security device. The buyer is signed in first.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.model.MobileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;
import run.Views;

/** 绑定手机: offers the account's URS mobile; binding it needs a security device (密保), which the account lacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MobileServerBindNumActivityTest {
    @Test
    public void offersTheUrsMobileAndAsksForASecurityDevice() {
        Login.as(Login.BUYER, "xyq", 1);
        // as the bind-status check opens it (MobileBindHelper.openBindActivity, status 0)
        MobileServer server = new MobileServer();
        // Only urs_mobile is set; the masked value is shown exactly as given, with no further
        // formatting.
        server.urs_mobile = "138****0001";
        MobileServerBindNumActivity page = Robolectric.buildActivity(MobileServerBindNumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobileServerBindNumActivity.class)
                        .putExtra("mobile_server", server).putExtra("urs_bind_key", true)).setup().get();
        assertEquals("您是网易通行证关联用户，可用关联手机号138****0001绑定藏宝阁账号享受手机服务",
                ((TextView) page.findViewById(R.id.tv_urs_desc)).getText().toString());

        page.findViewById(R.id.btn_bind_phone_num).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        // The message is matched anywhere in the dialog's view tree, so layout changes inside the
        // dialog do not break the check.
        Await.until(() -> Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("必须绑定密保才能继续操作"));
    }
}
