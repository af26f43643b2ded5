package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.CashRegisterActivity;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.OrderDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the launcher, a signed-in buyer opens an item from a list and buys it (confirm page, where
 * the unused coupon is chosen and taken off; cashier; the order stays unpaid), finds it under
 * 订单's 待付款 only, opens it and cancels it, and, back on the list, finds it gone from 待付款
 * and under 已取消.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BuyJourneyTest {
    @Test
    public void buysAnItemThenCancelsTheUnpaidOrder() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        EquipDetailActivity item = Items.open(home, "角色", "109级大唐官府");
        Tap.id(item, R.id.btn_buy);
        Activity confirm = Journey.next(item);
        PriceTextView finalPrice = confirm.findViewById(R.id.tv_final_price);
        Journey.until(() -> finalPrice.getPriceFen() == 188800);
        // the coupon choice lists the unused coupon; chosen, it takes its 10 yuan off
        Tap.id(confirm, R.id.layout_coupon_select);
        Journey.until(() -> Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("满100减10"));
        Tap.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "满100减10");
        Journey.until(() -> finalPrice.getPriceFen() == 187800);
        // the pay waits for the server's checkout
        Journey.until(() -> {
            ShadowToast.reset();
            Tap.id(confirm, R.id.btn_pay);
            return !"费用计算中，请稍后重试".equals(Views.toast());
        });
        Activity cashier = Journey.next(confirm);
        assertEquals(CashRegisterActivity.class, cashier.getClass());
        // the cashier shows what the pay takes: the price less the chosen coupon
        Tap.seen(cashier, "¥1,878");

        Journey.tab(home, "订单");
        String unpaidRows = orders(home, "待付款");
        assertTrue(unpaidRows, unpaidRows.contains("109级大唐官府") && unpaidRows.contains("待支付"));
        assertFalse(orders(home, "已取消").contains("109级大唐官府"));

        ListView unpaid = orderList(home, "待付款");
        Items.tapRow(unpaid, "109级大唐官府");
        OrderDetailActivity order = (OrderDetailActivity) Journey.next(home);
        View cancel = order.findViewById(R.id.btn_cancel_order);
        Journey.until(cancel::isShown);
        String state = ((TextView) Tap.drawn(order.findViewById(R.id.tv_orderstate_title), "剩余支付时间")).getText().toString();
        assertTrue(state, state.matches("剩余支付时间：(30分0|29分\\d+)秒")); // the order's 30 minutes, not 少于1分钟
        Tap.text(order, "取消订单");
        Tap.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Journey.until(() -> "取消订单成功".equals(Views.toast()));
        Journey.back(order);

        assertEquals(0, Views.rows(unpaid)); // the list on screen, reloaded
        String cancelled = orders(home, "已取消");
        assertTrue(cancelled, cancelled.contains("109级大唐官府") && cancelled.contains("已取消\n"));
    }

    /** Taps the order tab's title and returns its list once loaded again. */
    private static ListView orderList(HomeActivity home, String title) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        int index = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (Views.texts(tabs.getTabAt(i).view).contains(title)) index = i;
        }
        Tap.view(tabs.getTabAt(index).view, title);
        Journey.settle(Duration.ofSeconds(1));
        ViewPager pages = ((View) tabs.getParent().getParent()).findViewById(R.id.viewpager); // the order page's (the home tab holds another)
        return (ListView) pages.getChildAt(index);
    }

    private static String orders(HomeActivity home, String title) {
        ListView list = orderList(home, title);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < Views.rows(list); i++) rows.append(Views.row(list, i)).append('\n');
        return rows.toString();
    }
}
