package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;

import com.netease.xyqcbg.activities.AutoTopicAggregationActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.SearchActivity;
import com.netease.xyqcbg.activities.XyqAutoTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The xyq home's 更多专题: my role's server's topic groups; a topic lists its kind's items on sale, its bar's 搜索 opens the search page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AutoTopicsFromHomeTest {
    @Test
    public void aTopicListsItsItems() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER); // the topics are of the role's server
        Journey.tab(home, "梦幻西游");
        Journey.until(() -> Tap.find(home.getWindow().getDecorView(), "更多专题") != null);
        Tap.text(home, "更多专题");
        Activity topics = Journey.next(home);
        assertEquals(AutoTopicAggregationActivity.class, topics.getClass());
        Journey.until(() -> Tap.find(topics.getWindow().getDecorView(), "高资质召唤兽") != null);
        Tap.text(topics, "高资质召唤兽");
        Activity topic = Journey.next(topics);
        assertEquals(XyqAutoTopicActivity.class, topic.getClass());
        ListView rows = ((FlowListView) topic.findViewById(R.id.flow_listview_equip)).getListView();
        Journey.until(() -> Views.rows(rows) >= 2);
        String shown = Views.row(rows, 0) + Views.row(rows, 1);
        assertTrue(shown, shown.contains("泡泡") && shown.contains("超级神猪"));
        Tap.seen(topic, "最新"); // the sort bar's word is drawn
        Tap.text(topic.findViewById(R.id.toolbar), "搜索"); // the bar's search opens the search page
        Activity search = Journey.next(topic);
        assertEquals(SearchActivity.class, search.getClass());
        Tap.drawn(search.findViewById(R.id.edittext_search), "the search box");
    }
}
