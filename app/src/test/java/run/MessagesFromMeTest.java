package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.urssdk.ui.activity.UrsLoginActivity;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 消息 from 我 (signed out, it opens the sign-in page first): the user's message groups, a group's messages, one message opened, the group's messages deleted; the customer service and hot activities rows (an activity opened). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessagesFromMeTest {
    @Test
    public void listsAndOpensTheUsersMessages() {
        HomeActivity home = Journey.start();
        // signed out, 我's message icon opens the sign-in page; the user signs in there
        Journey.tab(home, "我");
        Tap.view(onMe(home, R.id.iv_menu_msg), "消息");
        Intent signIn = Journey.nextIntent(home);
        assertEquals(UrsLoginActivity.class.getName(), signIn.getComponent().getClassName());
        Login.signIn(signIn, Login.BUYER);
        Journey.chooseRole(home);
        Tap.view(onMe(home, R.id.iv_menu_msg), "消息");
        Activity groups = Journey.next(home);
        View trade = row(groups.findViewById(R.id.rv_container), "交易消息");
        assertTrue(Views.texts(trade).contains("还价提醒")); // the group's latest message
        Tap.view(trade, "交易消息");
        Activity messages = Journey.next(groups);
        ListView rows = ((FlowListView) messages.findViewById(R.id.flow_listview)).getListView();
        Items.tapRow(rows, "紫禁城");
        Activity detail = Journey.next(messages);
        Journey.until(() -> Views.texts(detail.getWindow().getDecorView()).contains("您对【109级大唐官府】的还价已送达卖家"));
        Tap.seen(detail, "您对【109级大唐官府】的还价已送达卖家");

        // back on the list: Edit, 全选, 删除 empties the group
        detail.finish();
        shadowOf(messages).clickMenuItem(R.id.action_edit);
        Journey.settle(Duration.ofMillis(300));
        View bar = messages.findViewById(R.id.ll_msg_list_bottom);
        Tap.word(bar, "全选");
        Tap.word(bar, "删除");
        Journey.until(() -> Views.rows(rows) == 0 && !Views.texts(messages.getWindow().getDecorView()).contains("紫禁城"));

        // the groups page's own rows: 专属客服 opens the user's service page, 热门活动 the hot activities
        messages.finish();
        RecyclerView list = groups.findViewById(R.id.rv_container);
        Tap.text(list, "专属客服");
        Activity service = Journey.next(groups);
        Journey.settle(Duration.ofMillis(500));
        assertTrue(AgreementPageTest.url(service), AgreementPageTest.url(service).endsWith("/kefu.html?product=xyq"));
        service.finish();
        Tap.text(list, "热门活动");
        Activity hot = Journey.next(groups);
        Journey.until(() -> Views.texts(hot.getWindow().getDecorView()).startsWith("热门活动") && Views.texts(hot.getWindow().getDecorView()).contains("周年庆活动"));
        Tap.text(hot.findViewById(R.id.rv_hot_action), "周年庆活动");
        assertEquals("https://xyq.example/act/anniversary", Journey.nextIntent(hot).getStringExtra("key_param_url"));
    }

    /** The view of 我 with the id (another tab's page may hold a view of that id too). */
    static View onMe(HomeActivity home, int id) {
        View v = home.findViewById(R.id.login_btn);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** The shown row of the list whose texts hold the word (waits for it). */
    static View row(ViewGroup list, String word) {
        View[] found = {null};
        Journey.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Views.texts(list.getChildAt(i)).contains(word)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
