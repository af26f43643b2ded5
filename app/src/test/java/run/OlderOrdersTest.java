/*
 * Each test signs the buyer in on xyq server 1 with Login.as, then builds the older pages straight
 * from their intents through open. The paid-order test first sees the empty list. It places an
 * order for xyq-e2 and marks it paid on the server, then reopens the list and follows that order
 * to its item. The cross-server test places an order for xyq-e4 and follows it to its pay page.
 */
package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.CrossServerOrderActivity;
import com.netease.cbg.EquipInfoActivity2;
import com.netease.cbg.OrderInfoActivity;
import com.netease.cbg.PaidOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Server;

/**
 * The older order pages (nothing newer starts them; opened by their intents): the paid orders, an
 * order, its item; the cross-server orders and such an order, loaded by its id, then its pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OlderOrdersTest {
    /**
     * Builds and sets up the page from a plain intent, then polls its drawn texts until they hold
     * `shows`, so callers only get a page whose data has loaded.
     */
    private static Activity open(Activity from, Class<? extends Activity> page, String shows) {
        Activity a = Robolectric.buildActivity(page, new Intent(from, page)).setup().get();
        Journey.until(() -> Views.texts(a.getWindow().getDecorView()).contains(shows));
        return a;
    }

    @Test
    public void paidOrderThenItsItem() {
        Activity home = Journey.start();
        Login.as(Login.BUYER, "xyq", 1);
        // The empty state proves the list loads before any order exists.
        Activity orders = open(home, PaidOrderActivity.class, "您最近没有已付款订单"); // none yet
        Server.markPaid(Orders.placeOrder(home, "xyq-e2"));
        // A freshly built page loads the list again, now with the order that was just marked paid.
        orders = open(home, PaidOrderActivity.class, "超级神猪");
        Tap.text(orders, "超级神猪");
        Activity order = Journey.next(orders);
        String shown = Views.texts(order.getWindow().getDecorView());
        // The whole shown text is the failure message, so a miss shows what was drawn.
        assertTrue(shown, shown.contains("付款时间：") && shown.contains("￥366.00"));
        Tap.text(order, "物品详情");
        Activity item = Journey.next(order);
        assertTrue(item instanceof EquipInfoActivity2);
        Journey.until(() -> Views.texts(item.getWindow().getDecorView()).contains("已售出"));
    }

    @Test
    public void crossServerOrderLoadedById() {
        Activity home = Journey.start();
        Login.as(Login.BUYER, "xyq", 1);
        Orders.placeOrder(home, "xyq-e4"); // an item of 长安城, where the buyer has no role
        Activity orders = open(home, CrossServerOrderActivity.class, "青龙战盔");
        Tap.text(orders, "青龙战盔");
        Activity order = Journey.next(orders);
        assertTrue(order instanceof OrderInfoActivity);
        Journey.until(() -> Views.texts(order.getWindow().getDecorView()).contains("过期时间："));
        Tap.text(order, "付款");
        // Only the ending of epay_url is checked, since its host is the server's address.
        assertTrue(Journey.nextIntent(order).getStringExtra("epay_url").endsWith("/epay"));
    }
}
