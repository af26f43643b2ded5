package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.module.idle.IdleEquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 我's 我买到的 (the order module): nothing bought under 装备, the paid pet 超级神猪 under 召唤兽, whose row opens its page as the buyer's item; its 置换升级 lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BoughtFromMeTest {
    @Test
    public void boughtListsThePaidItem() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        // the buyer orders the pet 超级神猪 and the pay service reports it paid
        assertTrue(stubs.server.Server.markPaid(Orders.placeOrder(home, "xyq-e2")));
        Tap.text(home, "我买到的");
        Activity page = Journey.next(home);
        View shown = page.getWindow().getDecorView();
        Journey.until(() -> Views.texts(shown).contains("暂无相关商品")); // 装备: nothing bought
        ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(2).select(); // 召唤兽
        Journey.until(() -> Views.texts(shown).contains("超级神猪"));
        Tap.text(page, "超级神猪"); // its page as an item in the buyer's game (置换)
        Activity item = Journey.next(page);
        assertEquals(IdleEquipDetailActivity.class, item.getClass());
        Journey.until(() -> Views.texts(item.getWindow().getDecorView()).contains("超级神猪"));
        Tap.id(item, R.id.btn_more_idle); // its 置换升级: the buyer's items in the game
        Activity idle = Journey.next(item);
        Tap.seen(idle, "超级神猪"); Tap.seen(idle, "¥366"); // lists the bought pet, drawn with its name and price
    }
}
