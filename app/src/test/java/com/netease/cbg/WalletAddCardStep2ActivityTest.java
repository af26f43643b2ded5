/*
 * Drives the second step of adding a card twice. A credit card page, tapped first with empty
 * fields and then with ID and mobile filled, must toast each missing field in turn and start
 * nothing. A debit card page, built from the same intent with only card_info changed, passes the
 * checks. The test then waits for the server to sign the card and send an SMS code, and inspects
 * the intent that starts WalletAddCardVerifyActivity for a result.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;

/**
 * Step 2 of adding a card: the holder's ID and mobile are required (a credit card also needs its
 * security code); the server then signs the card, sends the SMS code, and the verify page opens
 * with the card's and the signing's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletAddCardStep2ActivityTest {
    @Test
    public void checksTheFormAndSignsTheCard() {
        Screens.loginBuyer();
        Intent credit = new Intent(RuntimeEnvironment.getApplication(), WalletAddCardStep2Activity.class)
                .putExtra("card_no", "4392250000001111").putExtra("card_holder_name", "王小明")
                .putExtra("card_info", "{\"bankId\":\"CMB\",\"bankName\":\"招商银行\",\"bankStyleId\":\"cmb\",\"cardType\":\"credit\",\"cardTypeName\":\"信用卡\"}");
        WalletAddCardStep2Activity page = Robolectric.buildActivity(WalletAddCardStep2Activity.class, credit).setup().get();
        // The ID is checked before the mobile and the security code, so an all-empty form reports
        // only the ID.
        page.findViewById(R.id.btn_apply_add_card).performClick();
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edit_txt_cert_no)).setText("110101199001011234");
        ((EditText) page.findViewById(R.id.edit_txt_mobile)).setText("13900000004");
        page.findViewById(R.id.btn_apply_add_card).performClick();
        assertEquals("信用卡安全码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        // Copying the credit intent keeps card_no and the holder name; putExtra replaces only
        // card_info, whose cardType is now debit, so no security code is asked for.
        Intent debit = new Intent(credit).putExtra("card_info",
                "{\"bankId\":\"CMB\",\"bankName\":\"招商银行\",\"bankStyleId\":\"cmb\",\"cardType\":\"debit\",\"cardTypeName\":\"储蓄卡\"}");
        WalletAddCardStep2Activity step2 = Robolectric.buildActivity(WalletAddCardStep2Activity.class, debit).setup().get();
        ((EditText) step2.findViewById(R.id.edit_txt_cert_no)).setText("110101199001011234");
        ((EditText) step2.findViewById(R.id.edit_txt_mobile)).setText("13900000004");
        step2.findViewById(R.id.btn_apply_add_card).performClick();
        // Signing goes through the server, so the verify page starts later and is peeked for until
        // it appears.
        Screens.until(() -> shadowOf(step2).peekNextStartedActivityForResult() != null);
        Intent verify = shadowOf(step2).getNextStartedActivityForResult().intent;
        assertEquals(WalletAddCardVerifyActivity.class.getName(), verify.getComponent().getClassName());
        Bundle card = verify.getBundleExtra("card_args");
        assertEquals("13900000004", card.getString("mobilePhone"));
        assertEquals("debit", card.getString("card_type"));
        // The server recorded a six-character code for the mobile, which shows that signing also
        // sent the SMS.
        assertEquals(6, Server.lastSms("13900000004").length());
        // Only the W prefix of signId is checked, since the rest of its value comes from the
        // server.
        assertEquals(true, verify.getBundleExtra("verify_sign_args").getString("signId").startsWith("W"));
    }
}
