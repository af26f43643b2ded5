/*
 * A signed-in buyer follows the goto_my_appointed_me_page link, lands on AppointedActivity and
 * taps the listed item. The item must open EquipDetailActivity with that item's id.
 */
package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.xyqcbg.activities.AppointedActivity;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A link to 预约我的 (a message, a web page): the items sellers appointed to my role; one opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppointedFromLinkTest {
    @Test
    public void listsTheItemsAppointedToMeAndOpensOne() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        // The link is delivered as if from a message, and the activity it starts is taken from
        // there.
        Activity appointed = Journey.next(Journey.link("marketplace://goto_my_appointed_me_page"));
        assertEquals(AppointedActivity.class, appointed.getClass());
        Journey.until(() -> Tap.find(appointed.getWindow().getDecorView(), "龙鳞剑") != null);
        Tap.text(appointed, "龙鳞剑");
        Activity detail = Journey.next(appointed);
        assertEquals(EquipDetailActivity.class, detail.getClass());
        // The extra key_param_eid names which item the detail page shows.
        assertEquals("xyq-e3", detail.getIntent().getStringExtra("key_param_eid"));
    }
}
