/*
 * From the home's 搜索商品, waits for a hot-board entry matched as shown, with its leading 1 and two
 * spaces, taps it, and expects an EquipListActivity whose list holds exactly one row, naming 超级神猪.
 */
package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.EquipListActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 搜索商品's 热搜 boards (a kind each, its items on sale): a word of a board lists that item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HotSearchBoardTest {
    @Test
    public void aBoardsWordListsItsItems() {
        HomeActivity home = Journey.start();
        Tap.text(home, "搜索商品");
        Activity search = Journey.next(home);
        Journey.until(() -> Tap.find(search.getWindow().getDecorView(), "1  超级神猪") != null);
        Tap.text(search, "1  超级神猪");
        Activity list = Journey.next(search);
        assertEquals(EquipListActivity.class, list.getClass());
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        // Rows are counted only after the list has loaded some; asserting 1 right away could read
        // an empty list, and a second row fails the next check.
        Journey.until(() -> Views.rows(rows) > 0);
        assertEquals(1, Views.rows(rows));
        Tap.seen(rows, "超级神猪");
    }
}
