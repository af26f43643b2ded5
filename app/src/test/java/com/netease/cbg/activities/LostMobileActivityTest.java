/*
 * Logs in a buyer on xyq and opens the lost-mobile page for a masked bound number. It asks for a
 * code for the new number, reads the code the test server recorded for it, and reports the loss.
 * It then waits for the success layout and toast, and queries mobile/info on the app's own network
 * client to see the report stored on the server.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.xyqcbg.model.MobileServer;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;
import stubs.server.Server;

/** 挂失手机: the code sent to the new number reports the bound one lost; the page then follows the report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LostMobileActivityTest {
    @Test
    public void newNumberWithItsCodeReportsTheBoundOneLost() {
        Login.as(Login.BUYER, "xyq", 1);
        // as the mobile service page opens it for the bound number
        MobileServer bound = new MobileServer();
        bound.cbg_mobile = "138****0001";
        LostMobileActivity page = Robolectric.buildActivity(LostMobileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LostMobileActivity.class).putExtra("mobile_server", bound)).setup().get();
        ((EditText) page.findViewById(R.id.edit_text_mobile)).setText("13900000007");
        page.findViewById(R.id.btn_send_sms_code).performClick();
        // The send is asynchronous, so the test waits until the server has recorded a code for the
        // new number before typing it.
        Await.until(() -> Server.lastSms("13900000007") != null);
        ((EditText) page.findViewById(R.id.edit_text_sms_code)).setText(Server.lastSms("13900000007"));
        page.findViewById(R.id.btn_report_lost).performClick();

        Await.until(() -> page.findViewById(R.id.layout_report_lost_success).getVisibility() == View.VISIBLE);
        assertEquals("挂失成功", Views.toast());
        // the server holds the report for the new number
        JSONObject[] info = {null};
        // An anonymous callback copies the answer into a one-element array, which Await polls.
        GlobalManualCenterConfig.getInstance().networkClient.get("mobile/info", new HashMap<>(), new BaseHttpCallback(page) {
            @Override
            protected void onSuccess(JSONObject result) {
                info[0] = result;
            }
        });
        Await.until(() -> info[0] != null);
        assertEquals(2, info[0].optInt("bind_status"));
        // The server's info names the new number as the one given in the report.
        assertEquals("13900000007", info[0].optString("report_new_mobile"));
    }
}
