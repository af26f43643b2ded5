package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.darkmode.DarkModeManager;

/** Settings (from 我) → 深色模式: leaving follow-system shows the manual choices; picking dark switches the app's skin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DarkModeFromSettingsTest {
    @Test
    public void manualDarkChoiceSwitchesTheSkin() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "我");
        Tap.id(home, R.id.btn_setting);
        Activity settings = Journey.next(home);
        Tap.text(settings, "深色模式");
        Activity page = Journey.next(settings);
        CompoundButton follow = page.findViewById(R.id.switch_follow_system);
        assertTrue(follow.isChecked());
        Tap.view(follow, "跟随系统's switch");
        Tap.drawn(page.findViewById(R.id.layout_mode_options), "the manual choices");
        Tap.id(page, R.id.layout_dark_mode);
        Journey.until(DarkModeManager.INSTANCE::isDarkMode);
    }
}
