/*
 * Logs the buyer in, opens the message list and clicks its first row after any header views. It
 * takes the intent that click started for a result and builds the detail page from it. Deleting
 * there needs a confirm dialog; the page then finishes with RESULT_OK, and a second list built
 * from the server no longer has that subject.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowDialog;


/**
 * A message opened from the list shows its subject and text, and deleting it removes it on the
 * server: the list then no longer has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class MessageDetailActivityTest {
    @Test
    public void showsAndDeletesTheMessage() {
        Screens.pickGame("xyq", "梦幻西游");
        Screens.loginBuyer();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        Screens.until(() -> Screens.text(list.getWindow().getDecorView(), "还价提醒") != null);
        ListView lv = Screens.find(list.findViewById(R.id.pull_to_refresh_list_view), ListView.class);
        // Item positions count header views, so the header count is the position of the first real
        // message.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;

        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertEquals("报价被拒绝", ((android.widget.TextView) page.findViewById(R.id.subject)).getText().toString());
        Screens.text(root, "删除").performClick();
        // The latest dialog is the delete confirmation; its right button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right_btn).performClick();
        Screens.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // 欢迎 is awaited as the sign that the reloaded list is drawn, because the deleted subject's
        // absence alone would also hold before loading finished.
        Screens.until(() -> Screens.text(again.getWindow().getDecorView(), "欢迎") != null);
        assertEquals(null, Screens.text(again.getWindow().getDecorView(), "报价被拒绝"));
    }
}
