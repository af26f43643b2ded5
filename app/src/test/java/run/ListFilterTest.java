package run;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** 分类 → 装备 lists two items; 筛选 with a highest 价格 of 100 yuan, 确定: the list narrows to 青龙战盔 (¥88), 龙鳞剑 (¥520) goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ListFilterTest {
    @Test
    public void narrowsTheListByPrice() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "分类");
        Journey.until(() -> Tap.find(home.getWindow().getDecorView(), "装备") != null);
        Tap.text(home, "装备");
        Activity list = Journey.next(home);
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        Journey.until(() -> Views.rows(rows) == 2);
        Tap.text(list, "筛选");
        View filter = list.findViewById(R.id.filterview);
        Journey.drawnUntil(list, () -> Tap.find(filter, "价格") != null);
        EditText low = (EditText) Tap.drawn(filter.findViewById(R.id.edit_min), "最低价"), high = (EditText) Tap.drawn(filter.findViewById(R.id.edit_max), "最高价");
        int[] l = new int[2], h = new int[2];
        low.getLocationOnScreen(l);
        high.getLocationOnScreen(h);
        assertTrue("最低价 is drawn below 最高价", "最低价".contentEquals(low.getHint()) && "最高价".contentEquals(high.getHint()) && l[1] < h[1]);
        high.setText("100");
        Tap.text(filter, "确定");
        Journey.until(() -> Views.rows(rows) == 1 && Views.row(rows, 0).contains("青龙战盔"));
    }

    /** 分类 → 未鉴定装备, its 灵饰 tab lists two; 筛选 with a highest 价格 of 100 yuan, 确定: 未鉴定的翠羽耳饰 (¥88) stays, 未鉴定的玄龙戒指 (¥120) goes. */
    @Test
    public void narrowsTheUnidentifiedLingshiByPrice() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "分类");
        Tap.text(home, "未鉴定装备");
        Activity list = Journey.next(home);
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        Tap.word(list.findViewById(R.id.tab_layout), "灵饰");
        Journey.until(() -> Views.rows(rows) == 2 && Tap.row(rows, "未鉴定的玄龙戒指") != null);
        Tap.text(list, "筛选"); // opens the drawer
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        View filter = drawer.getChildAt(1); // the drawer (each tab's page holds a quick-buy filter of the same id)
        Journey.drawnUntil(list, () -> Tap.find(filter, "价格") != null);
        ((EditText) filter.findViewById(R.id.edit_max)).setText("100");
        Tap.text(filter, "确定");
        ListView narrowed = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView(); // the page laid out anew for the search type
        Journey.until(() -> Views.rows(narrowed) == 1);
        Tap.seen(narrowed, "未鉴定的翠羽耳饰");
        Tap.seen(narrowed, "¥88");
    }
}
