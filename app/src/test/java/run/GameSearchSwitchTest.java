/*
 * Opens the game selector through the home bar's logo and 切换游戏, then its search page. The search
 * page is built by hand from the selector's intent, so its result can be handed back to the
 * selector with receiveResult. That result makes the selector start a sign-in, which Login.signIn
 * completes as the buyer; the selector then finishes and the home's first tab must turn to 阴阳师.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game selector's search: a name of no game finds nothing, yinyang finds 阴阳师, its tap switches the home to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GameSearchSwitchTest {
    @Test
    public void searchedGameBecomesTheHomesGame() {
        HomeActivity home = Journey.start();
        Tap.view(((ViewGroup) home.findViewById(R.id.ll_main_bar)).getChildAt(0), "the game's logo");
        Tap.text(home, "切换游戏");
        Activity selector = Journey.next(home);
        // The entrance may not exist yet, and findViewById would then return null, so isShown is
        // called only once it is found.
        Journey.until(() -> selector.findViewById(R.id.ll_search_entrance) != null && selector.findViewById(R.id.ll_search_entrance).isShown());
        Tap.id(selector, R.id.ll_search_entrance);
        Intent open = Journey.nextIntent(selector);
        ContainerActivity search = Robolectric.buildActivity(ContainerActivity.class, open).setup().get();
        // 300 ms of looper time lets the search page lay out before text is typed.
        Journey.settle(Duration.ofMillis(300));
        EditText word = search.findViewById(R.id.edittext_search);
        // A word that matches no game must first bring up the empty status, before the real word
        // is tried.
        word.setText("nothing-like-a-game");
        Journey.until(() -> search.findViewById(R.id.tv_empty_status).getVisibility() == View.VISIBLE);
        // setText replaces the earlier word and no key is sent, so the list has to update from the
        // text change alone.
        word.setText("yinyang");
        Journey.until(() -> Tap.find(search.findViewById(R.id.search_game_list_recycler_view), "阴阳师") != null);
        Tap.text(search.findViewById(R.id.search_game_list_recycler_view), "阴阳师");
        Journey.until(search::isFinishing);
        shadowOf(selector).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Login.signIn(Journey.nextIntent(selector), Login.BUYER);
        Journey.until(selector::isFinishing);
        ViewGroup tabs = home.findViewById(R.id.layout_home_tabs);
        // Polled rather than asserted once: the home's tabs change through the looper after the
        // selector finishes.
        Journey.until(() -> "阴阳师".equals(((TextView) tabs.getChildAt(0).findViewById(R.id.tv_tab_text)).getText().toString()));
        Tap.drawn(tabs.getChildAt(0).findViewById(R.id.tv_tab_text), "阴阳师");
    }
}
