package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.netease.cbg.R;
import com.netease.cbg.activities.TimeCardDeskActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.TimeCardPayActivity;
import com.netease.xyqcbg.activities.TimeCardPayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A signed-in buyer follows a link (marketplace://time_card) to 点卡充值: pay with no amount is
 * refused; under 其他点数 an amount too long for a number is cut to the most, 100; 50 typed costs
 * ¥5.00 and pay hands that card order for the account to the pay desk, whose 确认支付 (网易支付)
 * ends unpaid on the result page (支付失败).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TimeCardJourneyTest {
    @Test
    public void ordersATimeCardFromALink() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Activity card = Journey.next(Journey.link("marketplace://time_card"));
        assertEquals(TimeCardPayActivity.class, card.getClass());
        View page = card.getWindow().getDecorView();
        Journey.until(() -> Views.texts(page).contains(Login.BUYER));
        Tap.text(card, "支付");
        assertEquals("请输入点卡充值数量", Views.toast());

        GridView nums = card.findViewById(R.id.gv_time_card_num);
        Items.tapRow(nums, "其他点数");
        Journey.until(() -> Views.find(nums, EditText.class).isShown());
        // an amount too long for a number is cut to the most there is, 100 points (¥10.00)
        Views.find(nums, EditText.class).setText("99999999999");
        Journey.until(() -> Views.texts(page).contains("应付金额： ¥10.00"));
        assertEquals("100", Views.find(nums, EditText.class).getText().toString());
        Views.find(nums, EditText.class).setText("50");
        Journey.until(() -> Views.texts(page).contains("应付金额： ¥5.00"));
        Tap.seen(card, "应付金额： ¥5.00");
        Tap.text(card, "支付");

        Activity desk = Journey.next(card);
        assertEquals(TimeCardDeskActivity.class, desk.getClass());
        assertTrue(Views.texts(desk.getWindow().getDecorView()).contains("通用点 x50  " + Login.BUYER + "  ¥5.0"));
        Tap.seen(desk, "通用点 x50  " + Login.BUYER + "  ¥5.0");
        // the desk bills the order, has its trade signed and pays through the wallet SDK, which pays nothing here
        Tap.text(desk, "确认支付");
        Activity result = Journey.next(desk);
        assertEquals(TimeCardPayResultActivity.class, result.getClass());
        Journey.until(() -> Views.texts(result.getWindow().getDecorView()).contains("支付失败"));
        Tap.seen(result, "支付失败");
    }
}
