/*
 * Signs in a buyer, opens the detail page with the message id extra, and checks the first row's
 * text and header before driving the delete through the toolbar item and the confirm dialog. The
 * rows fill only after the server answers, so each step waits on view state rather than on fixed
 * timing.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.widget.ListView;

import com.netease.cbg.R;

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
 * 站内信详情 (as a message notification opens it, by the message's id) shows the server's
 * message; its delete action, after the confirm dialog, deletes it on the server and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessageDetailActivityTest {
    @Test
    public void showsTheMessageAndDeletesIt() {
        Login.as(Login.BUYER, "xyq", 1);
        // setup() drives create, start and resume, so the page is showing before its rows are
        // awaited; the extra key must be key_msg_id.
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("key_msg_id", "901")).setup().get();
        ListView list = page.findViewById(R.id.lv_message_detail);
        Await.until(() -> Views.rows(list) > 0);
        assertEquals("您对【109级大唐官府】的还价已送达卖家", Views.row(list, 0).trim());
        assertTrue(Views.texts(list.getChildAt(0)).contains("还价提醒")); // its header

        ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.id_menu_share).getActionView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // isFinishing turning true marks the end of the delete flow, and only then is the toast
        // read.
        Await.until(page::isFinishing);
        assertEquals("删除成功", Views.toast());
    }
}
