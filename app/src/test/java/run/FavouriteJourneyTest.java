package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From the launcher, a signed-in buyer (a role above level 50: no warning) collects an item on
 * its page and removes it there, the buttons following; collects it again and removes it from the
 * item list's row, and the item page then shows 收藏.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FavouriteJourneyTest {
    @Test
    public void collectsAndRemovesFromTheItemPageAndFromTheList() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        EquipDetailActivity item = Items.open(home, "角色", "109级大唐官府");
        View bar = item.findViewById(R.id.layout_bottom_bar);
        Tap.text(bar, "收藏");
        Journey.until(() -> Views.texts(bar).startsWith("已收藏"));
        assertEquals("已收藏", text(item, R.id.favorite_text));
        Tap.seen(bar, "已收藏");
        // removed on the item page: the buttons go back to 收藏, and a second tap collects again
        Tap.text(bar, "已收藏");
        Journey.until(() -> Views.texts(bar).startsWith("收藏"));
        assertEquals("收藏", text(item, R.id.favorite_text));
        Tap.text(bar, "收藏");
        Journey.until(() -> Views.texts(bar).startsWith("已收藏"));

        // back on the list, the row offers to remove it; removed there, the item page shows 收藏 again
        item.finish();
        ListView rows = Views.find(Items.list.findViewById(R.id.flow_listview_equip), ListView.class);
        Journey.until(() -> Views.texts(rows).contains("取消收藏"));
        // the row's swipe menu: the touch on 取消收藏 lands on the menu's cover view
        Tap.view(rows.findViewById(R.id.layout_collect_hide), "取消收藏");
        Journey.until(() -> "已取消收藏".equals(Views.toast()));
        Journey.until(() -> !Views.texts(rows).contains("取消收藏"));
        Tap.text(rows, "109级大唐官府");
        EquipDetailActivity again = (EquipDetailActivity) Journey.next(Items.list);
        View bar2 = again.findViewById(R.id.layout_bottom_bar);
        Journey.until(() -> Views.texts(bar2).startsWith("收藏"));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
