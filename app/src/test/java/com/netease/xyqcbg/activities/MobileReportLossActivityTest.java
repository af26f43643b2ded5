/*
 * Opens the lost-phone page with a MobileServer extra built by hand, checks the button label and
 * the days-left text, then clicks the button and waits for a dialog. The buyer is signed in first,
 * and no network answer is needed to fill either text, because both come from the extra.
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

/** 挂失手机: a phone reported lost shows its days left and offers the cancel, which needs a security device (密保). */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MobileReportLossActivityTest {
    @Test
    public void reportedPhoneShowsDaysLeftAndCancelAsksForASecurityDevice() {
        Login.as(Login.BUYER, "xyq", 1);
        // as the bind-status check opens it (MobileBindHelper.openBindActivity, status 3)
        MobileServer server = new MobileServer();
        // Status 3 is the lost state the comment above names, so the button reads 取消挂失 rather than
        // a report action.
        server.bind_status = 3;
        server.cbg_mobile = "138****0001";
        server.lost_left_time = 12;
        MobileReportLossActivity page = Robolectric.buildActivity(MobileReportLossActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobileReportLossActivity.class).putExtra("mobile_server", server)).setup().get();
        TextView button = page.findViewById(R.id.btn_report_loss);
        assertEquals("取消挂失", button.getText().toString());
        // The 12 in this text is lost_left_time, set above.
        assertEquals("将在12天后自动解绑", ((TextView) page.findViewById(R.id.tv_report_content)).getText().toString());

        button.performClick();
        // The first wait only needs a dialog to exist; the second then waits for the message to
        // turn up anywhere in its whole view tree.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        Await.until(() -> Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("必须绑定密保才能继续操作"));
    }
}
