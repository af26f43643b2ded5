/*
 * Signs the buyer in from 我, then follows the recommend-items link with list_id=news1 and checks
 * that it lands on EquipListForNewsRecommendActivity. The list is polled until it shows two rows;
 * tapping 本服 must narrow it to one, and that remaining row then opens the item's detail page.
 */
package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.EquipListForNewsRecommendActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An article's link to the items it names: all servers', 本服 narrows to my role's server; one opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NewsItemsFromLinkTest {
    @Test
    public void listsTheArticlesItemsAndNarrowsToMyServer() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Activity news = Journey.next(Journey.link("marketplace://goto_recommend_equips?list_id=news1"));
        assertEquals(EquipListForNewsRecommendActivity.class, news.getClass());
        // The FlowListView wraps the ListView whose rows are counted and tapped.
        ListView rows = ((FlowListView) news.findViewById(R.id.flow_listview)).getListView();
        Journey.until(() -> Views.rows(rows) == 2);
        Tap.text(news, "本服");
        Journey.until(() -> Views.rows(rows) == 1);
        // A fixed pause after the narrowing, before the row is tapped.
        Journey.settle(java.time.Duration.ofMillis(300));
        // The tap looks only inside the list's own view.
        Tap.text(rows, "109级大唐官府");
        assertEquals(EquipDetailActivity.class, Journey.next(news).getClass());
    }
}
