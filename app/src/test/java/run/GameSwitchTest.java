package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Switching the game from the home bar, xyq to yys (the home follows and lists server 11's items,
 * one opens) and back from the yys bar (the xyq role signed in before is picked; the home follows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GameSwitchTest {
    @Test
    public void switchesBothWays() {
        HomeActivity home = Journey.start();
        Tap.view(((ViewGroup) home.findViewById(R.id.ll_main_bar)).getChildAt(0), "the game's logo");
        Tap.text(home, "切换游戏");
        pick(home, "阴阳师");
        assertEquals("阴阳师", firstTab(home));
        Journey.until(() -> Tap.find(home.getWindow().getDecorView(), "六星破势") != null); // server 11's item on the yys home
        View loading = home.findViewById(R.id.loading_state_view).findViewById(R.id.layout_loading_animation);
        Journey.until(() -> !loading.isShown()); // the loading pig leaves the list once it shows
        Tap.text(home, "六星破势");
        Activity item = Journey.next(home);
        Journey.until(() -> Views.texts(item.getWindow().getDecorView()).contains("六星破势"));
        Tap.id(home, R.id.iv_change_game); // the yys home bar's switch opens the selector again
        Activity back = Journey.next(home);
        Journey.until(() -> Tap.find(back.getWindow().getDecorView(), "梦幻西游") != null);
        Tap.text(back, "梦幻西游");
        Journey.pick(back, "逍遥小明"); // the xyq role signed in before
        Journey.until(back::isFinishing);
        assertEquals("梦幻西游", firstTab(home));
    }

    /** In the game selector: taps the game and signs in to it. */
    private static void pick(HomeActivity home, String game) {
        Activity selector = Journey.next(home);
        Journey.until(() -> Tap.find(selector.getWindow().getDecorView(), game) != null);
        Tap.text(selector, game);
        Intent next = Journey.nextIntent(selector);
        Login.signIn(next, Login.BUYER);
        Journey.until(selector::isFinishing);
        Journey.settle(Duration.ofSeconds(1));
    }

    private static String firstTab(HomeActivity home) {
        ViewGroup tabs = home.findViewById(R.id.layout_home_tabs);
        return ((TextView) Tap.drawn(tabs.getChildAt(0).findViewById(R.id.tv_tab_text), "the first tab")).getText().toString();
    }
}
