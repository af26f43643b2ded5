package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.netease.cbg.R;
import com.netease.cbg.react.activity.CbgReactPageActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.darkmode.DarkModeManager;

/** Settings (from 我) → 深色模式: leaving follow-system shows the manual choices; picking dark switches the app's skin. Following the system again, an RN page opened after the system turns dark is dark. */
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

        // on the page, recreated in dark, following the system again (light now), an RN page opened after the system turns dark is dark
        Activity[] shown = new Activity[1];
        Journey.until(() -> (shown[0] = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a != page && a.getClass() == page.getClass()).findFirst().orElse(null)) != null);
        Tap.id(shown[0], R.id.switch_follow_system);
        Journey.until(() -> !DarkModeManager.INSTANCE.isDarkMode());
        RuntimeEnvironment.setQualifiers("+night");
        openRnPage();
        Journey.until(DarkModeManager.INSTANCE::isDarkMode);
    }

    private static void openRnPage() {
        Bundle options = new Bundle();
        options.putString("containerID", "c1");
        Robolectric.buildActivity(CbgReactPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), CbgReactPageActivity.class)
                .putExtra("KEY_COMPONENT_NAME", "CBGPage").putExtra("KEY_LAUNCH_OPTIONS", options)).setup();
    }
}
