package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.netease.cbg.R;
import com.netease.cbg.setting.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.darkmode.DarkModeManager;
import run.Await;
import run.TestApp;

/** 深色模式: leaving follow-system shows the manual choices; picking dark switches the app's skin and saves the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DarkModeSwitchActivityTest {
    @Test
    public void manualDarkChoiceSwitchesTheSkin() {
        // as the settings page's 深色模式 row opens it
        DarkModeSwitchActivity page = Robolectric.buildActivity(DarkModeSwitchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DarkModeSwitchActivity.class)).setup().get();
        CompoundButton follow = page.findViewById(R.id.switch_follow_system);
        assertTrue(follow.isChecked());
        follow.setChecked(false);
        assertFalse(AppSettings.getInstance().isOpenFollowDarkMode.read());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_mode_options).getVisibility());

        page.findViewById(R.id.layout_dark_mode).performClick();
        Await.until(DarkModeManager.INSTANCE::isDarkMode);
        Await.until(() -> AppSettings.getInstance().darkModeState.read() == 2);
    }
}
