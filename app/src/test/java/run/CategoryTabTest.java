/*
 * From the xyq home's 分类 tab, a category opens a list that waits for the server's two items, and
 * tapping a row opens EquipDetailActivity. The second test uses 未鉴定装备 and switches the list's tabs
 * between 装备 and 灵饰. It checks that each switch replaces the rows in the same ListView, and that
 * prices match from row to detail page.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The xyq home's 分类 tab: a kind (装备, 未鉴定装备) lists the server's items of that kind, a row opens the item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CategoryTabTest {
    @Test
    public void aKindListsItsItemsAndARowOpensTheItem() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "分类");
        Journey.until(() -> Tap.find(home.getWindow().getDecorView(), "装备") != null);
        Tap.text(home, "装备");
        Activity list = Journey.next(home);
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        Journey.until(() -> Views.rows(rows) == 2); // 龙鳞剑, 青龙战盔
        // Lets the loaded rows settle before one is tapped.
        Journey.settle(Duration.ofMillis(300));
        Tap.text(rows, "青龙战盔");
        Activity detail = Journey.next(list);
        assertEquals(EquipDetailActivity.class, detail.getClass());
    }

    @Test
    public void theUnidentifiedKindListsItsItemsAndARowOpensTheItem() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "分类");
        Journey.until(() -> Tap.find(home.getWindow().getDecorView(), "装备") != null);
        Tap.text(home, "未鉴定装备"); // the grid's second row, drawn as the grid stands
        Activity list = Journey.next(home);
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        Journey.until(() -> Views.rows(rows) == 2); // 未鉴定的紫金冠, 未鉴定的乾坤剑
        Tap.seen(rows, "未鉴定的乾坤剑");
        Tap.seen(rows, "¥150");
        // Switching the tab reloads this same ListView with the other kind.
        Tap.word(list.findViewById(R.id.tab_layout), "灵饰");
        Journey.until(() -> Tap.find(rows, "未鉴定的玄龙戒指") != null);
        assertEquals(2, Views.rows(rows)); // 未鉴定的玄龙戒指, 未鉴定的翠羽耳饰
        // The earlier kind's row is gone, so the new rows replaced the old ones rather than being
        // added to them.
        assertNull(Tap.find(rows, "未鉴定的乾坤剑"));
        Tap.seen(rows, "¥120");
        Tap.text(rows, "未鉴定的玄龙戒指");
        Activity ring = Journey.next(list);
        assertEquals(EquipDetailActivity.class, ring.getClass());
        Tap.seen(ring, "未鉴定的玄龙戒指");
        Tap.seen(ring, "¥120");
        // Going back returns to the list with the 灵饰 rows still in place.
        Journey.back(ring);
        Tap.word(list.findViewById(R.id.tab_layout), "装备");
        Journey.until(() -> Tap.find(rows, "未鉴定的乾坤剑") != null);
        // Still two rows after switching back, so reloading 装备 does not repeat its items.
        assertEquals(2, Views.rows(rows));
        Tap.text(rows, "未鉴定的乾坤剑");
        Activity detail = Journey.next(list);
        Tap.seen(detail, "未鉴定的乾坤剑");
        Tap.seen(detail, "¥150");
    }
}
