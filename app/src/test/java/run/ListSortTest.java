/*
 * Drives the app from the home screen through 分类 → 装备 to the item list, then taps its 价格 sort
 * twice, checking the top row's price after each tap and the order of both rows at the end.
 */
package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A kind's item list sorts by 价格: a tap lists the cheapest first, a second tap the dearest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ListSortTest {
    @Test
    public void sortsByPriceBothWays() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "分类");
        Journey.until(() -> Tap.find(home.getWindow().getDecorView(), "装备") != null);
        Tap.text(home, "装备");
        Activity list = Journey.next(home);
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        // Both seeded items must be listed before sorting, so each order check compares the same
        // two rows: ¥88 and ¥520.
        Journey.until(() -> Views.rows(rows) == 2);
        Tap.text(list, "价格");
        Journey.until(() -> Views.rows(rows) == 2 && Views.row(rows, 0).contains("¥88")); // 青龙战盔, then 龙鳞剑 ¥520
        Tap.text(list, "价格");
        // The second tap reverses the order: ¥520 rises to row 0, so 青龙战盔 (¥88) must now sit in
        // row 1.
        Journey.until(() -> Views.rows(rows) == 2 && Views.row(rows, 0).contains("¥520"));
        assertTrue(Views.row(rows, 1).contains("青龙战盔"));
    }
}
