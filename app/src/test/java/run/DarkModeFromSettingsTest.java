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
        home.findViewById(R.id.btn_setting).performClick();
        Activity settings = Journey.next(home);
        settings.findViewById(R.id.item_dark_mode_switch).performClick();
        Activity page = Journey.next(settings);
        CompoundButton follow = page.findViewById(R.id.switch_follow_system);
        assertTrue(follow.isChecked());
        follow.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_mode_options).getVisibility());
        page.findViewById(R.id.layout_dark_mode).performClick();
        Journey.until(DarkModeManager.INSTANCE::isDarkMode);
    }
}
