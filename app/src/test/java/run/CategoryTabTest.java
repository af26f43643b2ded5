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

/** The xyq home's 分类 tab: a kind lists the server's items of that kind, a row opens the item. */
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
}
