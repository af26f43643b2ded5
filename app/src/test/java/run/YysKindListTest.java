package run;


import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A returning yys user's 分类 tab: the kind grid (with room on the page), a kind's item list
 * (EquipListActivity), a row opens the item; the list's server menu picks another server, whose
 * list of the kind is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class YysKindListTest {
    @Test
    public void kindListsItsItems() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "分类");
        GridView kinds = Items.shown(home.getWindow().getDecorView(), R.id.gv_kinds);
        Tap.drawn(kinds, "the kinds");
        Items.tapRow(kinds, "御魂");
        Activity list = Journey.next(home);
        Items.openRow(list, "六星破势", "暴击伤害 +89%");
        Tap.id(list, R.id.action_server);
        Journey.pick(list, "夏蝉鸣夜");
        ListView rows = Views.find(list.findViewById(R.id.layout_con), ListView.class);
        Journey.until(() -> Views.rows(rows) == 0); // server 12 sells no 御魂
    }
}
