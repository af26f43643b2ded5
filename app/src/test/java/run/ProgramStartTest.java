package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.common.ProductSelector;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppGlobals;

/** The program starts: the manifest's Application runs its start-up, the launcher opens and leads to the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ProgramStartTest {
    @Test
    public void launcherLeadsToTheHomeScreenOfTheChosenGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CbgApp);
        assertNotNull(AppGlobals.getAppContext());
        // a returning user: the game chosen on an earlier start
        ProductSelector.getInstance().setCurrentIdentifier("xyq");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.front_image));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the splash waits 2 s
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        Activity selector = Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
        Intent home = null;
        for (int i = 0; i < 100 && home == null; i++) { // the game's resources load in the background
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(selector).getNextStartedActivity();
            if (home == null) Thread.sleep(100);
        }
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ViewGroup tabs = homeScreen.findViewById(R.id.layout_home_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = tabs.getChildAt(i).findViewById(R.id.tv_tab_text);
            if (tabs.getChildAt(i).isShown()) titles.add(title.getText().toString());
        }
        assertEquals("梦幻西游", titles.get(0)); // the game's name from the server's game list
        assertTrue(titles.contains("订单"));
    }
}
