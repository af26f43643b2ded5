/*
 * Opens the verify-old page through MobileChange and checks that the bound number appears on it. A
 * wrong code must bring a toast and keep the page open. The sent code must close the page and
 * start ModifyMobileBindNewFragment in ContainerActivity.
 */
package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.MobileChange;
import run.TestApp;
import run.Views;
import stubs.server.Server;

/** Changing the bound mobile starts with the old number's SMS code: a wrong code is refused, the sent one leads to the new-number page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ModifyMobileVerifyOldFragmentTest {

    @Test
    public void theOldNumbersCodeLeadsToTheNewNumberPage() {
        ContainerActivity page = MobileChange.openVerifyOld();
        assertTrue(Views.texts(page.getWindow().getDecorView()).contains("13800000001"));

        MobileChange.enterSmsCode(page, "13800000001");
        EditText code = page.findViewById(R.id.edit_text_sms_code);
        // Prefixing "x" to the sent code gives a code that differs from it whatever it is.
        code.setText("x" + Server.lastSms("13800000001"));
        page.findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> "验证码错误".equals(Views.toast()));
        // A refused code leaves the page open for another try.
        assertFalse(page.isFinishing());

        code.setText(Server.lastSms("13800000001"));
        page.findViewById(R.id.btn_confirm).performClick();
        // The next page is started only after the server accepts the code, so the started intent
        // is read after finishing is seen.
        Await.until(page::isFinishing);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ModifyMobileBindNewFragment.class, next.getSerializableExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS));
    }
}
