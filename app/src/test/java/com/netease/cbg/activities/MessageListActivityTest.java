/*
 * Loads the message list for a signed-in buyer, deletes one row through its long-press handler and
 * the confirm dialog, then opens a second page instance to see that the deletion held on the
 * server. Two rows are expected at the start and one after, so the checks rest on the server's
 * fixed messages.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/**
 * 站内信 (as the home page's message icon opens it) lists the user's messages from the server; a
 * long press deletes one on the server after the confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessageListActivityTest {
    @Test
    public void listsMessagesAndDeletesOne() {
        Login.as(Login.BUYER, "xyq", 1);
        MessageListActivity page = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)).setup().get();
        ListView list = ((FlowListView) page.findViewById(R.id.flow_list)).getListView();
        Await.until(() -> Views.rows(list) == 2);
        // The two messages may arrive in either order, so the row holding 还价提醒 is picked; if the
        // other message comes first, row becomes 1.
        int row = Views.row(list, 0).contains("还价提醒") ? 0 : 1;

        // The listener is invoked directly, with a null view and the row index passed as both
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> "删除成功".equals(Views.toast()));
        assertEquals(1, Views.rows(list));

        // the server no longer holds it
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)).setup().get();
        // A fresh activity loads the list again, so its single remaining row, whose first text
        // line is 欢迎, reflects the server and not the first page's adapter.
        ListView reloaded = ((FlowListView) again.findViewById(R.id.flow_list)).getListView();
        Await.until(() -> Views.rows(reloaded) > 0);
        assertEquals(1, Views.rows(reloaded));
        assertEquals("欢迎", Views.row(reloaded, 0).split("\n")[0]);
    }
}
