/*
 * Drives a first start from the launcher intent with no game set: the splash, the page it starts,
 * then the home. Tapping 我 starts the game choice; the test builds that page from the home's own
 * intent, taps 梦幻西游, waits for it to finish and hands its result code and intent to the home with
 * receiveResult, because pages built one by one in Robolectric are not linked. It then checks that
 * the home's first tab reads the chosen game.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A first start with no game chosen: the home waits for a game; 我 opens the game choice, and the home takes the chosen game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FirstStartGameChoiceTest {
    @Test
    public void meLeadsToTheGameChoice() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built here rather than through Journey.start, which sets a current product first; this
        // start must have none.
        Activity splash = Robolectric.buildActivity(com.netease.cbg.activities.LoadingActivity.class, launch).setup().get();
        Journey.settle(Duration.ofSeconds(3)); // the splash waits 2 s
        // The home is the second page after the splash, so the cast fails if the chain leads
        // anywhere else.
        HomeActivity home = (HomeActivity) Journey.next(Journey.next(splash));
        Journey.tab(home, "我"); // no game yet: 我 opens the game choice
        Intent choose = Journey.nextIntent(home);
        // Built from the very intent the home started, so receiveResult below can match it to the
        // home's request.
        Activity choice = Robolectric.buildActivity(NewMainActivity.class, choose).setup().get();
        Journey.until(() -> Tap.find(choice.getWindow().getDecorView(), "梦幻西游") != null);
        Tap.text(choice, "梦幻西游");
        Journey.until(choice::isFinishing);
        shadowOf(home).receiveResult(choose, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        // A second of looper time lets the home rebuild its tabs for the game it received.
        Journey.settle(Duration.ofSeconds(1));
        HomeActivity xyq = home;
        ViewGroup xyqTabs = xyq.findViewById(R.id.layout_home_tabs);
        assertEquals("梦幻西游", ((TextView) xyqTabs.getChildAt(0).findViewById(R.id.tv_tab_text)).getText().toString());
        Tap.drawn(xyqTabs.getChildAt(0).findViewById(R.id.tv_tab_text), "梦幻西游");
    }
}
