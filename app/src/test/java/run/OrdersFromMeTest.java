/*
 * Signs the buyer in from 我, taps 我的订单 and checks that a ContainerActivity opens. The first child
 * of its ViewPager is the 全部 list, which is polled until its first row names 青龙战盔, and that row is
 * then checked as drawn.
 */
package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import androidx.viewpager.widget.ViewPager;
import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 我's order module: signed in, 我的订单 opens the buyer's orders (青龙战盔's order). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OrdersFromMeTest {
    @Test
    public void myOrdersOpensTheBuyersOrders() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.text(home, "我的订单");
        Activity orders = Journey.next(home);
        assertTrue(orders instanceof ContainerActivity);
        ListView all = (ListView) ((ViewPager) orders.findViewById(R.id.viewpager)).getChildAt(0); // 全部
        // The row count is checked first, so row 0 is only read once it exists.
        Journey.until(() -> Views.rows(all) > 0 && Views.row(all, 0).contains("青龙战盔"));
        // The check is limited to row 0's view, not the whole page.
        Tap.seen(Views.rowView(all, 0), "青龙战盔");
    }
}
