/*
 * Walks the whole mobile change with the MobileChange helpers: the old number's code is confirmed
 * first, then the new number and its own code are entered, and the intent that bind yields is
 * checked.
 */
package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;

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

/** After the old number is verified, the new number's SMS code binds it and the result page names it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ModifyMobileBindNewFragmentTest {

    @Test
    public void theNewNumbersCodeBindsIt() {
        ContainerActivity old = MobileChange.openVerifyOld();
        MobileChange.enterSmsCode(old, "13800000001");
        old.findViewById(R.id.btn_confirm).performClick();
        // The old page finishing marks its confirm as done, so the next page exists only after
        // this wait.
        Await.until(old::isFinishing);

        ContainerActivity page = MobileChange.next(old);
        ((EditText) page.findViewById(R.id.edit_text_mobile)).setText("13900000009");
        // The code is requested for the number just typed, not for the old one.
        MobileChange.enterSmsCode(page, "13900000009");
        Intent done = MobileChange.bind(page);
        // Success is shown as BindMobileSuccessFragment, with the new number carried under
        // key_mobile.
        assertEquals(BindMobileSuccessFragment.class, done.getSerializableExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals("13900000009", done.getStringExtra("key_mobile"));
    }
}
