/*
 * Plays the time card pay page: it starts SelectChargeAccountFragment for a result with key_urs
 * set to a phone number. A phone account must be refused with a toast and the page kept open. A
 * mail address must finish the page with RESULT_OK and the address under key_urs.
 */
package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.TestApp;

/** The time card's charge-account page refuses a phone account and hands a mail account back to the pay page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SelectChargeAccountFragmentTest {

    /**
     * Reads the message TextView of the latest toast's view; it throws if no toast has been shown
     * yet.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aPhoneAccountIsRefusedAndAMailAccountIsHandedBack() {
        Activity payPage = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("key_urs", "13800000001");
        // as TimeCardPayActivity opens it
        ContainerActivity.showFragmentForResult(payPage, SelectChargeAccountFragment.class, args, 10);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(payPage).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText account = page.findViewById(R.id.b);
        // The key_urs argument appears prefilled in the account field.
        assertEquals("13800000001", account.getText().toString());
        assertTrue(page.findViewById(R.id.j).isEnabled());

        page.findViewById(R.id.j).performClick();
        assertEquals("暂不支持手机账号充值", toast());
        // The refusal keeps the page open and sets no result.
        assertFalse(page.isFinishing());

        page.findViewById(R.id.d).performClick();
        assertFalse(page.findViewById(R.id.j).isEnabled());
        account.setText("friend@163.com");
        page.findViewById(R.id.j).performClick();
        // A mail address is accepted and the page finishes.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("friend@163.com", shadowOf(page).getResultIntent().getStringExtra("key_urs"));
    }
}
