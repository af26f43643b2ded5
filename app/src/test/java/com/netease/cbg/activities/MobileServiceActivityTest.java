/*
 * Reaches 手机服务 the way the app does, by letting MobileServiceHelper check the bind status from a
 * bare host activity and then building the page from the intent that check starts. It checks the
 * bound number on screen and that tapping 修改 starts an intent carrying
 * ModifyMobileVerifyOldFragment as its fragment class and the same number under key_mobile.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.fragment.ModifyMobileVerifyOldFragment;
import com.netease.cbg.util.MobileServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;

/** 手机服务 shows the account's bound mobile (as the 我 page's check opens it); 修改 starts the old number's verification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MobileServiceActivityTest {
    @Test
    public void showsTheBoundMobileAndStartsItsChange() {
        Login.as(Login.BUYER, "xyq", 1);
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        new MobileServiceHelper(me).checkBindStatus();
        Intent[] started = {null};
        // The one-slot array lets the lambda keep the intent it polled; Robolectric's
        // getNextStartedActivity removes what it returns, so the first non-null answer must be
        // stored right away.
        Await.until(() -> (started[0] = shadowOf(me).getNextStartedActivity()) != null);
        MobileServiceActivity page = Robolectric.buildActivity(MobileServiceActivity.class, started[0]).setup().get();
        assertEquals("13800000001", ((TextView) page.findViewById(R.id.txt_mobile)).getText().toString());

        page.findViewById(R.id.item_modify_mobile).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ModifyMobileVerifyOldFragment.class, next.getSerializableExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals("13800000001", next.getStringExtra("key_mobile"));
    }
}
