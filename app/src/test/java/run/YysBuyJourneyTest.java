package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.WalletPayActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Server;

/**
 * A returning yys buyer signs in from 我 and buys an item from the yys home: the item page's price
 * and selling rows, its 购买,
 * the older order page (查看协议 opens the licence; no role is refused; the role chosen, 提交订单), the older cashier (the
 * balance: a wrong SMS code refused, the right one goes to the pay service, which pays nothing, so
 * the order stays unpaid). 订单's 待付款 lists it; its page's 立即支付 opens 确认订单 with the item.
 * Once the pay service reports it paid (the test's own call), 订单 shown again empties 待付款, 全部 shows it 支付成功 (待付款 no
 * more) and its page offers neither cancel nor pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class YysBuyJourneyTest {
    @Test
    public void buysFromTheHomeThenPaysLater() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        Tap.id(home, R.id.login_btn);
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        View user = home.findViewById(R.id.login_user_info_layout);
        Journey.until(user::isShown);

        Journey.tab(home, "阴阳师");
        Tap.text(home, "六星破势");
        Activity item = Journey.next(home);
        Tap.seen(item, "￥99.00");
        Tap.seen(item, "上架时间");
        Tap.text(item, "购买");
        Activity order = Journey.next(item);
        Tap.text(order, "查看协议");
        assertTrue(Journey.nextIntent(order).getStringExtra("url").endsWith("/static/h5/user_protocol.html"));
        Tap.text(order, "提交订单");
        assertEquals("请先选择角色", Views.toast());
        Tap.id(order, R.id.layout_chose_role);
        Journey.pick(order, "晴明小明");
        Tap.text(order, "提交订单");

        WalletPayActivity cashier = (WalletPayActivity) Journey.next(order);
        String id = cashier.getIntent().getStringExtra("orderid_from_epay");
        Journey.until(() -> Tap.find(cashier.getWindow().getDecorView(), "余额5000.00元,可以支付") != null);
        Tap.text(cashier, "余额5000.00元,可以支付");
        Activity verify = Journey.next(cashier);
        EditText code = verify.findViewById(R.id.edit_txt_auth_code);
        code.setText("1" + Server.lastSms("13800000001"));
        Tap.id(verify, R.id.btn_verify_pay);
        Journey.until(() -> alert("验证码错误"));
        code.setText(Server.lastSms("13800000001"));
        Tap.id(verify, R.id.btn_verify_pay);
        Journey.until(() -> alert("订单仍待支付"));
        Journey.back(verify);
        Journey.back(cashier);
        Journey.back(order);
        Journey.back(item);

        Journey.tab(home, "订单");
        ListView unpaid = orders(home, 1);
        Journey.until(() -> Views.rows(unpaid) == 1 && Views.row(unpaid, 0).contains("六星破势"));
        Items.tapRow(unpaid, "六星破势");
        Activity detail = Journey.next(home);
        Journey.until(() -> Tap.find(detail.getWindow().getDecorView(), "立即支付") != null);
        Tap.text(detail, "立即支付");
        Activity confirm = Journey.next(detail);
        Tap.seen(confirm, "六星破势");
        Journey.back(confirm);
        Journey.back(detail);

        assertTrue(Server.markPaid(id));
        Journey.tab(home, "我");
        Journey.tab(home, "订单"); // shown again, 订单 reloads the page on screen
        Journey.until(() -> Views.rows(unpaid) == 0);
        ListView all = orders(home, 0);
        Journey.until(() -> Views.rows(all) == 1 && Views.row(all, 0).contains("支付成功"));
        ListView unpaidNow = orders(home, 1);
        Journey.until(() -> Views.rows(unpaidNow) == 0);
        orders(home, 0);
        Items.tapRow(all, "六星破势");
        Activity paid = Journey.next(home);
        Journey.until(() -> Views.texts(paid.getWindow().getDecorView()).contains("订单编号"));
        Tap.drawn(startingWith(paid.getWindow().getDecorView(), "订单编号"), "订单编号");
        assertFalse(paid.findViewById(R.id.btn_cancel_order).isShown());
        assertFalse(paid.findViewById(R.id.btn_pay_order).isShown());
    }

    /** Taps the order tab's title at the index (全部, 待付款, 已取消) and returns its list. */
    private static ListView orders(HomeActivity home, int index) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        Tap.view(tabs.getTabAt(index).view, "tab " + index);
        Journey.settle(Duration.ofSeconds(1));
        return (ListView) ((ViewPager) ((View) tabs.getParent().getParent()).findViewById(R.id.viewpager)).getChildAt(index);
    }

    /** The shown TextView below root whose text starts with the words, or null. */
    private static View startingWith(View root, String words) {
        if (!root.isShown()) return null;
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().startsWith(words)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = startingWith(((android.view.ViewGroup) root).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean alert(String word) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(word);
    }
}
