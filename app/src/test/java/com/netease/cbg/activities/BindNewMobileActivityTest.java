/*
 * Takes the yys buyer's account back to having no bound mobile, binds a new one through the page's
 * form, and reads the result back from the server. The helper call posts to the global network
 * client and waits for the success JSON, so each step runs only after the previous request has
 * answered. Unbinding needs the code the server sent to the bound number 13800000001. The form
 * then shows the account's own mobile masked as 137****0001, sends its code to 13700000001, and
 * the bind button ends the page.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Map;

import run.Await;
import run.Login;
import stubs.server.Server;

/** 绑定手机 for an account with no bound mobile: the page offers the account's own mobile, whose SMS code binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BindNewMobileActivityTest {
    @Test
    public void theSmsCodeBindsTheAccountsMobile() {
        Login.as(Login.BUYER, "yys", 11);
        // the buyer's number was unbound before
        call("mobile/send_unbind_sms", new HashMap<>());
        Map<String, String> code = new HashMap<>();
        // Server.lastSms gives the last code sent to that number, which the unbind request takes
        // as verify_code.
        code.put("verify_code", Server.lastSms("13800000001"));
        call("mobile/unbind", code);

        BindNewMobileActivity page = Robolectric.buildActivity(BindNewMobileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindNewMobileActivity.class)).setup().get();
        // the bind form: the fragment that the account's bind info chose
        Await.until(() -> page.getSupportFragmentManager().findFragmentById(R.id.layout_content) != null);
        // The form lives in a fragment placed into layout_content after the page has loaded the
        // bind info, hence the wait above before reading its view.
        View form = page.getSupportFragmentManager().findFragmentById(R.id.layout_content).getView();
        assertEquals("137****0001", ((TextView) form.findViewById(R.id.tv_urs_mobile)).getText().toString());
        form.findViewById(R.id.btn_send_sms_code).performClick();
        Await.until(() -> Server.lastSms("13700000001") != null);
        ((EditText) form.findViewById(R.id.edit_text_sms_code)).setText(Server.lastSms("13700000001"));
        form.findViewById(R.id.btn_bind).performClick();
        // The page finishing shows the bind request has come back; only after that is the stored
        // mobile queried.
        Await.until(page::isFinishing);

        assertEquals("13700000001", call("mobile/info", new HashMap<>()).optString("mobile"));
    }

    private static JSONObject call(String api, Map<String, String> params) {
        // A holder array lets the anonymous callback hand out its result, and the wait below
        // returns once onSuccess has filled it.
        JSONObject[] out = {null};
        GlobalManualCenterConfig.getInstance().networkClient.post(api, params,
                new BaseHttpCallback(Robolectric.buildActivity(android.app.Activity.class).setup().get()) {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        out[0] = result;
                    }
                });
        Await.until(() -> out[0] != null);
        return out[0];
    }
}
