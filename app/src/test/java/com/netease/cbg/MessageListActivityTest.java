/*
 * Logs in as the buyer and waits for the server's messages to appear. It then clicks the first
 * item after the header views of the pull-to-refresh list and captures the intent started for a
 * result toward the detail page.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;



/** 站内信 lists the user's messages from the server, newest first; a message opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MessageListActivityTest {
    @Test
    @SuppressWarnings("unchecked")
    public void listsMessagesAndOpensOne() {
        Screens.loginBuyer();
        MessageListActivity page = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        Screens.until(() -> Screens.text(root, "还价提醒") != null);
        assertNotNull(Screens.text(root, "梦幻西游-紫禁城"));
        ListView list = Screens.find(page.findViewById(R.id.pull_to_refresh_list_view), ListView.class);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first item is the newest message, so its msg_info map carries the subject 报价被拒绝; the
        // unchecked cast is why the method suppresses the warning.
        assertEquals("报价被拒绝", ((Map<String, String>) detail.getSerializableExtra("msg_info")).get("subject")); // the newest
    }
}
