package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Server;

/**
 * A yys buyer pays an order with a new bank card: the item page's 购买, the order (role chosen),
 * 提交订单, the cashier (the balance, the saved cards, 网易支付) and its new-card row; the card page
 * refuses an empty holder and number, names the bank of the number; step 2 takes the ID and
 * mobile, the pay goes out with an SMS code to that mobile, and the pay service, which pays nothing
 * here, leaves the order unpaid. Back on the cashier, 工商银行 储蓄卡 pays with an SMS code to the
 * buyer's mobile on the verify page (确认支付, sent to the HTTPS root), and the order stays unpaid too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NewCardPayJourneyTest {
    @Test
    public void paysWithANewCard() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        Tap.id(home, R.id.login_btn);
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
        Journey.tab(home, "阴阳师");
        Tap.text(home, "六星破势");
        Activity item = Journey.next(home);
        Journey.until(() -> Tap.find(item.getWindow().getDecorView(), "购买") != null);
        Tap.text(item, "购买");
        Activity order = Journey.next(item);
        Tap.text(order, "提交订单");
        assertEquals("请先选择角色", Views.toast());
        Tap.id(order, R.id.layout_chose_role);
        Journey.pick(order, "晴明小明");
        Tap.text(order, "提交订单");
        Activity cashier = Journey.next(order);
        Tap.seen(cashier, "余额5000.00元,可以支付");
        Tap.seen(cashier, "招商银行 信用卡(尾号 5678)");
        Tap.seen(cashier, "网易支付");

        Tap.text(cashier, "添加新卡支付");
        Activity card = Journey.next(cashier);
        Tap.id(card, R.id.btn_apply_add_card);
        assertEquals("持卡人和卡号不能为空", Views.toast());
        ((EditText) card.findViewById(R.id.edit_txt_name)).setText("王小明");
        ((EditText) card.findViewById(R.id.edit_txt_card_no)).setText("6222020000001234");
        Tap.id(card, R.id.btn_apply_add_card);
        Activity step2 = Journey.next(card);
        Journey.until(() -> Views.texts(step2.getWindow().getDecorView()).contains("工商银行"));
        ((EditText) step2.findViewById(R.id.edit_txt_cert_no)).setText("110101199001011234");
        ((EditText) step2.findViewById(R.id.edit_txt_mobile)).setText("13900000004");
        Tap.id(step2, R.id.btn_apply_add_card);
        Activity verify = Journey.next(step2);
        ((EditText) verify.findViewById(R.id.edit_txt_auth_code)).setText(Server.lastSms("13900000004"));
        Tap.id(verify, R.id.btn_verify_pay);
        Tap.seen(verify, "支付服务暂不可用，订单仍待支付");
        Journey.back(verify);
        Journey.back(step2);
        Journey.back(card);

        Tap.text(cashier, "工商银行 储蓄卡(尾号 1234)");
        Activity cardVerify = Journey.next(cashier);
        ((EditText) cardVerify.findViewById(R.id.edit_txt_auth_code)).setText(Server.lastSms("13800000001"));
        // the SMS code goes to the HTTPS root: the plain root here serves no wallet
        GlobalConfigManager.GlobalConfig config = GlobalConfigManager.GlobalConfig.getInstance();
        config.mRootHttp = new ConfigAsyncHttp(Server.url() + "/plain", config.mRootHttp.getHttpsUrl(""));
        Tap.text(cardVerify, "确认支付");
        Tap.seen(cardVerify, "支付服务暂不可用，订单仍待支付");
    }
}
