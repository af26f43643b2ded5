package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The xyq home's 全部推荐: the signed-in account's server's items, a row opens the item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeListsTest {
    @Test
    public void xyqHomeListsTheServersItems() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER); // the recommendations are for a signed-in account
        Journey.tab(home, "梦幻西游");
        Journey.until(() -> Tap.find(home.getWindow().getDecorView(), "泡泡") != null); // the newest first: the fair-show pet
        Tap.text(home, "泡泡");
        Activity detail = Journey.next(home);
        assertEquals(EquipDetailActivity.class, detail.getClass());
    }
}
