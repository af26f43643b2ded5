/*
 * Signs in as the seller, then opens ModifyMobileIncomeVerifyFragment with the arguments of a
 * change-account check. The test watches LiveDataCache key "bike_key_send_info" for the
 * ChangeIncomeAccount the page hands on. A wrong code must bring the server's error dialog and
 * hand on nothing. The sent code must bring the success toast and hand on the buyer's account and
 * pay name, and the page then closes after its delay.
 */
package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.models.ChangeIncomeAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.livedata.LiveDataCache;
import run.Await;
import run.Login;
import run.TestApp;
import run.Views;
import stubs.server.Server;

/** The new income account's SMS check: the code sent to its account-centre mobile confirms it, and its pay account's name is handed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ModifyMobileIncomeVerifyFragmentTest {

    @Test
    public void theCodeConfirmsTheNewIncomeAccount() {
        Login.as(Login.SELLER, "xyq", 1);
        // as the change-account page opens it once the account's mobile is known
        Bundle args = new Bundle();
        args.putString("key_check_type", "change_account_type");
        args.putString("key_mobile", "137****0001");
        args.putString("key_send_url", "user_info.py?act=cria_send_urs_mobile_sms");
        args.putString("key_check_url", "user_info.py?act=cria_validate_urs_mobile_sms");
        args.putString("key_change_urs", Login.BUYER);
        // A one-element array lets the observer lambda store the value, since a lambda can only
        // capture effectively final locals.
        ChangeIncomeAccount[] handedOn = {null};
        // observeForever needs no lifecycle owner, so it hears values even before the page exists;
        // handedOn[0] stays null until something is posted.
        LiveDataCache.INSTANCE.<ChangeIncomeAccount>observeForever("bike_key_send_info", v -> handedOn[0] = v);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.showFragment(host, ModifyMobileIncomeVerifyFragment.class, args);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("137****0001", ((TextView) page.findViewById(R.id.tv_urs_mobile)).getText().toString());

        page.findViewById(R.id.btn_send_sms_code).performClick();
        // The code goes to the account's full mobile number, which is where the stub server
        // records it.
        Await.until(() -> Server.lastSms("13700000001") != null);
        EditText code = page.findViewById(R.id.edit_text_sms_code);
        // Picks a code that can never match the sent one: if "000000" was sent the test types
        // "111111", and otherwise it types "000000".
        code.setText("000000".equals(Server.lastSms("13700000001")) ? "111111" : "000000");
        page.findViewById(R.id.btn_confirm).performClick();
        // a wrong code: the server's answer is shown, nothing is handed on
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("验证码错误"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(null, handedOn[0]);

        // The exact code the stub server recorded.
        code.setText(Server.lastSms("13700000001"));
        page.findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> "提交成功".equals(Views.toast()));
        assertEquals(Login.BUYER, handedOn[0].getUrs());
        assertEquals("买家小明", handedOn[0].getName());
        // Robolectric's main looper does not advance its clock by itself, so the delayed close
        // runs only once 500 ms are idled; without this, isFinishing would still be false.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // it closes after half a second
        assertTrue(page.isFinishing());
    }
}
