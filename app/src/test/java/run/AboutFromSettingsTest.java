/*
 * Walks from 我's settings button to the 关于 item and checks that the page that opens is
 * AboutActivity showing the version text.
 */
package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.cbg.R;
import com.netease.cbg.activities.AboutActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings (from 我) → 关于: the about page with the app's version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AboutFromSettingsTest {
    @Test
    public void aboutShowsTheVersion() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "我");
        Tap.id(home, R.id.btn_setting);
        // The activity that the settings tap started becomes the page for the next tap.
        Activity settings = Journey.next(home);
        Tap.text(settings, "关于");
        Activity about = Journey.next(settings);
        assertTrue(about instanceof AboutActivity);
        Tap.seen(about, "当前版本：v1.0");
    }
}
