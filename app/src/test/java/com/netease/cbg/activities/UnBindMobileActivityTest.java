/*
 * Unbinds the buyer's phone through UnBindMobileActivity, which the open helper builds with a
 * fixed number as key_mobile. Each test sends an SMS code and reads the code the stub server
 * recorded for that number. The first test enters the right code, waits for the unbind form to
 * hide, then queries mobile/info directly and expects bind_status 0. The second enters a code that
 * cannot match, waits for the 验证码错误 toast, and checks that the form is still shown.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalManualCenterConfig;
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

/** 解绑手机: the SMS code sent to the bound number unbinds it; a wrong code shows the server's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UnBindMobileActivityTest {
    /**
     * One number serves both as the bound mobile handed to the page and as the key for reading
     * back sent codes, so the two always agree.
     */
    private static final String MOBILE = "13800000001";

    @Test
    public void theCodeSentToTheBoundMobileUnbindsIt() {
        UnBindMobileActivity page = open();
        page.findViewById(R.id.btn_send_sms_code).performClick();
        // The code is read from the server's record, so the test waits until a send has been
        // logged for this number.
        Await.until(() -> Server.lastSms(MOBILE) != null);
        ((EditText) page.findViewById(R.id.edit_text_sms_code)).setText(Server.lastSms(MOBILE));
        page.findViewById(R.id.btn_unbind).performClick();
        // The hidden form is the page's sign of success, and the query below checks that the
        // server state changed as well.
        Await.until(() -> page.findViewById(R.id.layout_unbind).getVisibility() == View.GONE);

        // A one-element array lets the callback hand the answer back to the waiting test.
        JSONObject[] info = {null};
        GlobalManualCenterConfig.getInstance().networkClient.request("mobile/info", new HashMap<>(), new BaseHttpCallback(page) {
            @Override
            protected void onSuccess(JSONObject result) {
                info[0] = result;
            }
        });
        Await.until(() -> info[0] != null);
        // bind_status 0 is the unbound state the test expects after the unbind.
        assertEquals(0, info[0].optInt("bind_status"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        UnBindMobileActivity page = open();
        page.findViewById(R.id.btn_send_sms_code).performClick();
        Await.until(() -> Server.lastSms(MOBILE) != null);
        ((EditText) page.findViewById(R.id.edit_text_sms_code)).setText("000000".equals(Server.lastSms(MOBILE)) ? "111111" : "000000");
        page.findViewById(R.id.btn_unbind).performClick();
        Await.until(() -> "验证码错误".equals(Views.toast()));
        // After the error the form stays visible, unlike the hidden state that follows a success.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_unbind).getVisibility());
    }

    private static UnBindMobileActivity open() {
        // Signing in comes first, so both tests build the page for a signed-in buyer.
        Login.as(Login.BUYER, "xyq", 1);
        return Robolectric.buildActivity(UnBindMobileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnBindMobileActivity.class).putExtra("key_mobile", MOBILE)).setup().get();
    }
}
