package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 消息 from 我: the user's message groups, a group's messages, one message opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessagesFromMeTest {
    @Test
    public void listsAndOpensTheUsersMessages() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        home.findViewById(R.id.iv_menu_msg).performClick();
        Activity groups = Journey.next(home);
        View trade = row(groups.findViewById(R.id.rv_container), "交易消息");
        assertTrue(Views.texts(trade).contains("还价提醒")); // the group's latest message
        trade.performClick();
        Activity messages = Journey.next(groups);
        ListView rows = ((FlowListView) messages.findViewById(R.id.flow_listview)).getListView();
        View first = row(rows, "紫禁城");
        rows.performItemClick(first, rows.getPositionForView(first), 0);
        Activity detail = Journey.next(messages);
        Journey.settle(Duration.ofMillis(500));
        String shown = Views.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("您对【109级大唐官府】的还价已送达卖家"));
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
