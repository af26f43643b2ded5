package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.xyqcbg.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.AppGlobals;

/**
 * The program starts: the manifest's Application runs its start-up, the launcher opens and leads to the home screen,
 * of xyq and of yys, with no dialog over it (the user never signed in: no login to expire).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ProgramStartTest {
    @Test
    public void launcherLeadsToTheHomeScreenOfTheChosenGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CbgApp);
        assertNotNull(AppGlobals.getAppContext());
        HomeActivity homeScreen = Journey.start(); // a returning user who never signed in: the game chosen on an earlier start
        assertEquals(LoadingActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        ViewGroup tabs = homeScreen.findViewById(R.id.layout_home_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = tabs.getChildAt(i).findViewById(R.id.tv_tab_text);
            if (tabs.getChildAt(i).isShown()) titles.add(title.getText().toString());
        }
        assertEquals("梦幻西游", titles.get(0)); // the game's name from the server's game list
        assertTrue(titles.contains("订单"));
        Tap.seen(tabs, "订单");
        assertNotNull(ProductFactory.getCurrent()); // the game's data, as the start fetched it
        Tap.seen(homeScreen, "新手如何挑选第一只召唤兽"); // the home's headline, from the server
        noDialog();
    }

    @Test
    public void yysStartShowsItsHomeWithNoDialog() {
        HomeActivity home = Journey.start("yys");
        Tap.seen(home.findViewById(R.id.layout_home_tabs), "阴阳师");
        Tap.seen(home, "六星破势"); // an item of the home's list, from the server
        noDialog();
    }

    private static void noDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) fail("a dialog shows: " + Views.texts(dialog.getWindow().getDecorView()));
    }
}
