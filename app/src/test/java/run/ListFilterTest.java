package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** 分类 → 装备 lists two items; 筛选 (the drawer drawn solid over the page's sort bar, its price boxes 最低价 then 最高价) with a highest 价格 of 100 yuan, 确定: the list narrows to 青龙战盔 (¥88), 龙鳞剑 (¥520) goes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", application = TestApp.class)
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
        View sortBar = Tap.find(list.getWindow().getDecorView(), "筛选"); // the sort bar's, at the right, where the drawer comes
        Tap.text(list, "筛选");
        View filter = list.findViewById(R.id.filterview);
        drawnSolid(list, filter, sortBar);
        EditText low = (EditText) Tap.drawn(filter.findViewById(R.id.edit_min), "最低价"), high = (EditText) Tap.drawn(filter.findViewById(R.id.edit_max), "最高价");
        int[] l = new int[2], h = new int[2];
        low.getLocationOnScreen(l);
        high.getLocationOnScreen(h);
        assertTrue("最低价 is drawn below 最高价", "最低价".contentEquals(low.getHint()) && "最高价".contentEquals(high.getHint()) && l[1] < h[1]);
        high.setText("100");
        Tap.text(filter, "确定");
        Journey.until(() -> Views.rows(rows) == 1 && Views.row(rows, 0).contains("青龙战盔"));
    }

    /** 分类 → 未鉴定装备, its 灵饰 tab lists two; 筛选 (the drawer drawn solid over the list) with a highest 价格 of 100 yuan, 确定: 未鉴定的翠羽耳饰 (¥88) stays, 未鉴定的玄龙戒指 (¥120) goes. */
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
        drawnSolid(list, filter, Tap.find(rows, "未鉴定的玄龙戒指"));
        ((EditText) filter.findViewById(R.id.edit_max)).setText("100");
        Tap.text(filter, "确定");
        ListView narrowed = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView(); // the page laid out anew for the search type
        Journey.until(() -> Views.rows(narrowed) == 1);
        Tap.seen(narrowed, "未鉴定的翠羽耳饰");
        Tap.seen(narrowed, "¥88");
    }

    /**
     * A yys user's 分类 → 御魂 lists 六星破势 (¥99); its 筛选 opens the older filter page, whose 价格 row draws its boxes (the
     * low one first) above 重置 and 确定: 300..200 is refused, 重置 empties the boxes, 100..200 empties the list; opened
     * again, 50..100 brings 六星破势 back.
     */
    @Test
    public void narrowsAYysKindListByPrice() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "分类");
        Journey.until(() -> Items.shown(home.getWindow().getDecorView(), R.id.gv_kinds) != null);
        Items.tapRow((GridView) Items.shown(home.getWindow().getDecorView(), R.id.gv_kinds), "御魂");
        Activity list = Journey.next(home);
        ListView rows = Views.find(list.findViewById(R.id.layout_con), ListView.class);
        Journey.until(() -> Views.rows(rows) == 1);
        Activity first = filterPage(list);
        EditText[] price = priceBoxes(first);
        price[0].setText("300");
        price[1].setText("200");
        Tap.text(first, "确定");
        Journey.until(() -> "价格最小值不能大于最大值".equals(Views.toast()) && !first.isFinishing());
        Tap.text(first, "重置");
        assertEquals("..", price[0].getText() + ".." + price[1].getText());
        price[0].setText("100");
        price[1].setText("200");
        submit(list, first);
        Journey.until(() -> Views.rows(rows) == 0);
        Activity second = filterPage(list);
        price = priceBoxes(second);
        price[0].setText("50");
        price[1].setText("100");
        submit(list, second);
        Journey.until(() -> Views.rows(rows) == 1 && Views.row(rows, 0).contains("六星破势") && Views.row(rows, 0).contains("¥99"));
    }

    /** Taps the list's 筛选; returns the filter page once it draws 价格, 重置 and 确定. */
    private static Activity filterPage(Activity list) {
        Tap.text(list, "筛选");
        Activity page = Journey.next(list);
        for (String word : new String[]{"价格", "重置", "确定"}) Tap.seen(page, word);
        return page;
    }

    /** The 价格 row's boxes as drawn, low then high (the low one drawn first, as read). */
    private static EditText[] priceBoxes(Activity page) {
        View row = page.findViewById(R.id.layout_con);
        EditText low = (EditText) Tap.drawn(row.findViewById(R.id.edit_min), "the low price box"), high = (EditText) Tap.drawn(row.findViewById(R.id.edit_max), "the high price box");
        int[] l = new int[2], h = new int[2];
        low.getLocationOnScreen(l);
        high.getLocationOnScreen(h);
        assertTrue("the low price box is drawn first", l[1] < h[1] || (l[1] == h[1] && l[0] < h[0]));
        return new EditText[]{low, high};
    }

    /** Taps 确定: the filter page closes, and its result goes back to the list. */
    private static void submit(Activity list, Activity page) {
        Tap.text(page, "确定");
        Journey.until(page::isFinishing);
        shadowOf(list).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Once the drawer has slid in: where the page's word lies under it, the screen shows just what the drawer's panel draws by itself, nothing of the page. */
    private static void drawnSolid(Activity page, View panel, View word) {
        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        Journey.drawnUntil(page, () -> drawer.isDrawerOpen(panel) && Tap.find(panel, "价格") != null);
        View decor = page.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        Bitmap alone = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(alone));
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        Rect under = new Rect();
        word.getGlobalVisibleRect(under);
        assertTrue("the page's word lies under the drawer", under.intersect(at[0], at[1], at[0] + panel.getWidth(), at[1] + panel.getHeight()));
        for (int x = under.left; x < under.right; x++) {
            for (int y = under.top; y < under.bottom; y++) {
                assertEquals("pixel " + x + "," + y + " under the drawer", alone.getPixel(x - at[0], y - at[1]), screen.getPixel(x, y));
            }
        }
    }
}
