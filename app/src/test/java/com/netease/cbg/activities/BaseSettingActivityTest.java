package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.fragment.PaySettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Login;
import run.TestApp;

/**
 * The settings base, through a game's settings page (as the me page opens it for a game other
 * than xyq): a signed-in user of a game that supports pay settings sees the pay-setting item, and
 * it opens the pay settings; a game without the support hides it.
 * Job of {@link BaseSettingActivity}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BaseSettingActivityTest {
    @Test
    public void thePaySettingItemFollowsTheGamesSupport() {
        Login.as(Login.BUYER, "yys", 11);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View paySetting = page.findViewById(R.id.item_pay_setting);
        assertEquals(View.VISIBLE, paySetting.getVisibility());
        paySetting.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PaySettingFragment.class, next.getSerializableExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS));

        Login.as(Login.BUYER, "xyq", 1);
        page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.item_pay_setting).getVisibility());
    }
}
