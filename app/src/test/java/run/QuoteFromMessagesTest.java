package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A yys seller signs in from 我 and answers a buyer's quote (报价) from its message: 消息 → 交易消息 →
 * 收到报价 shows the quote's 同意 / 拒绝 / 禁止报价; 拒绝 and the dialog's 拒绝此报价 refuse it, and the
 * message then shows it 已拒绝.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class QuoteFromMessagesTest {
    @Test
    public void sellerRefusesAQuoteFromItsMessage() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        Tap.id(home, R.id.login_btn);
        Login.signIn(Journey.nextIntent(home), Login.SELLER);
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
        Tap.view(MessagesFromMeTest.onMe(home, R.id.iv_menu_msg), "消息");
        Activity groups = Journey.next(home);
        Tap.view(MessagesFromMeTest.row(groups.findViewById(R.id.rv_container), "交易消息"), "交易消息");
        Activity messages = Journey.next(groups);
        ListView rows = ((FlowListView) messages.findViewById(R.id.flow_list)).getListView();
        Items.tapRow(rows, "收到报价");

        Activity detail = Journey.next(messages);
        View bottom = detail.findViewById(R.id.container_message_detail_bottom);
        Journey.until(() -> Tap.find(bottom, "拒绝") != null && Tap.find(bottom, "拒绝").isShown());
        Tap.text(bottom, "拒绝");
        Tap.dialog("拒绝此报价");
        Journey.until(() -> Views.texts(bottom).contains("已拒绝"));
        Tap.seen(bottom, "已拒绝");
        assertTrue(Tap.find(bottom, "同意") == null || !Tap.find(bottom, "同意").isShown());
    }
}
