package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** xyq's 全部分类 link (goto_all_kind, in a message or web page) for a returning xyq user: the category page in the drawer host, the filter in its drawer; a kind lists its items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AllKindsFromLinkTest {
    @Test
    public void theLinkShowsTheKindsAndAKindListsItsItems() {
        Journey.start(); // a returning xyq user
        Activity page = Journey.next(Journey.link("marketplace://goto_all_kind"));
        Journey.until(() -> Tap.find(page.getWindow().getDecorView(), "装备") != null);
        assertTrue(((ViewGroup) page.findViewById(R.id.layout_filter_view)).getChildCount() > 0);
        Tap.text(page, "装备");
        Activity list = Journey.next(page);
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        Journey.until(() -> Views.rows(rows) == 2); // 龙鳞剑, 青龙战盔
    }
}
