/*
 * Drives a signed-in yys buyer from 我 through 消息 and 交易消息 to a refused quote, and checks that the
 * refusal's bottom button opens the item's own page. Each page is taken from the one before it
 * with Journey.next, so the steps must run in this order.
 */
package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A yys buyer reads the seller's answer to its quote: 我 → 消息 → 交易消息 → 报价被拒绝 offers
 * 查看属性并重新报价, which opens the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class QuoteAnswerFromMessagesTest {
    @Test
    public void buyerOpensTheItemFromTheRefusal() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        Tap.id(home, R.id.login_btn);
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        // The sign-in is answered later, so the test waits for the user's area on 我 before it
        // reaches the message icon.
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
        Tap.view(MessagesFromMeTest.onMe(home, R.id.iv_menu_msg), "消息");
        Activity groups = Journey.next(home);
        Tap.view(MessagesFromMeTest.row(groups.findViewById(R.id.rv_container), "交易消息"), "交易消息");
        Activity messages = Journey.next(groups);
        ListView rows = ((FlowListView) messages.findViewById(R.id.flow_list)).getListView();
        Items.tapRow(rows, "报价被拒绝");

        Activity detail = Journey.next(messages);
        View bottom = detail.findViewById(R.id.container_message_detail_bottom);
        // Tap.find gives null until a shown text 查看属性并重新报价 is under the bottom bar, so this waits
        // for the detail to fill in before the tap.
        Journey.until(() -> Tap.find(bottom, "查看属性并重新报价") != null);
        Tap.text(bottom, "查看属性并重新报价");
        Activity item = Journey.next(detail);
        // The button must open EquipInfoActivity, and that page must show the item's name 六星破势.
        assertEquals(EquipInfoActivity.class, item.getClass());
        Tap.seen(item, "六星破势");
    }
}
