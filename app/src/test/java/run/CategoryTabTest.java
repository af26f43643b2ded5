package run;

import static org.junit.Assert.assertEquals;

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
        Journey.settle(Duration.ofMillis(300));
        Tap.text(rows, "青龙战盔");
        Activity detail = Journey.next(list);
        assertEquals(EquipDetailActivity.class, detail.getClass());
    }

    @Test
    public void theUnidentifiedKindListsItsItemsAndARowOpensTheItem() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "分类");
        Journey.until(() -> Items.shown(home.getWindow().getDecorView(), R.id.gv_kinds) != null);
        Items.tapRow(Items.shown(home.getWindow().getDecorView(), R.id.gv_kinds), "未鉴定装备"); // the grid's second row
        Activity list = Journey.next(home);
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        Journey.until(() -> Views.rows(rows) == 2); // 未鉴定的紫金冠, 未鉴定的乾坤剑
        Tap.seen(rows, "未鉴定的乾坤剑");
        Tap.seen(rows, "¥150");
        Tap.text(rows, "未鉴定的乾坤剑");
        Activity detail = Journey.next(list);
        Tap.seen(detail, "未鉴定的乾坤剑");
        Tap.seen(detail, "¥150");
    }
}
