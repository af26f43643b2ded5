package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.netease.cbg.R;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.PayResultActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * From the launcher, a signed-in buyer buys an item and pays it at the cashier with WeChat Pay (the
 * test's own call has the pay stand-in pay once): the server's pay check opens the pay result page,
 * which shows 支付成功, and its 查看订单 shows the order paid, under 全部 and not under 待付款.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PaidBuyJourneyTest {
    @Test
    public void paysAtTheCashierAndSeesTheResult() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        EquipDetailActivity item = Items.open(home, "角色", "109级大唐官府");
        Tap.id(item, R.id.btn_buy);
        Activity confirm = Journey.next(item);
        Journey.until(() -> {
            ShadowToast.reset();
            Tap.id(confirm, R.id.btn_pay);
            return !"费用计算中，请稍后重试".equals(Views.toast());
        });
        Activity cashier = Journey.next(confirm);
        NEPAggregatePay.payNext();
        Tap.text(cashier, "微信支付");
        Intent result;
        do {
            result = Journey.nextIntent(cashier); // the pay check goes back home, then opens the result
        } while (!PayResultActivity.class.getName().equals(result.getComponent().getClassName()));
        Activity page = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("支付成功", ((TextView) Tap.drawn(page.findViewById(R.id.tv_pay_result), "支付成功")).getText().toString());

        Tap.text(page, "查看订单");
        Activity orders = Journey.next(page);
        ViewPager lists = orders.findViewById(R.id.viewpager);
        ListView all = (ListView) lists.getChildAt(0);
        Journey.until(() -> Views.rows(all) > 0 && Views.row(all, 0).contains("109级大唐官府"));
        TabLayout tabs = orders.findViewById(R.id.tab_layout);
        Tap.view(tabs.getTabAt(1).view, "待付款");
        Journey.settle(Duration.ofSeconds(1));
        assertEquals(0, Views.rows((ListView) lists.getChildAt(1)));
    }
}
