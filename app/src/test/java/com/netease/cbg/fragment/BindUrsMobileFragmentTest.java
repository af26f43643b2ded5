package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.MobileChange;
import run.TestApp;

/**
 * An old number no longer in use is replaced by the account centre's number: its SMS code binds it.
 * Job of {@link BindUrsMobileFragment}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BindUrsMobileFragmentTest {

    @Test
    public void theAccountCentresNumberIsBound() {
        ContainerActivity old = MobileChange.openVerifyOld();
        old.findViewById(R.id.tv_use_no_more).performClick(); // the old number is no longer in use
        Await.until(() -> shadowOf(old).peekNextStartedActivity() != null);
        ContainerActivity page = MobileChange.next(old);
        assertEquals("13700000001", ((TextView) page.findViewById(R.id.tv_urs_mobile)).getText().toString());

        MobileChange.enterSmsCode(page, "13700000001");
        Intent done = MobileChange.bind(page);
        assertEquals(BindMobileSuccessFragment.class, done.getSerializableExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals("13700000001", done.getStringExtra("key_mobile"));
    }
}
