package com.netease.cbg;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A broadcast of type 5 opens the plain-text message page with the extras the notification
 * manager gives it (title, product, message_detail), in the product's bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class NotifyMessageActivityTest {
    @Test
    public void broadcastPageShowsTheMessageText() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = new Intent(app, NotifyMessageActivity.class).putExtra("title", "维护公告")
                .putExtra("product", "xyq").putExtra("message_detail", "今晚十点停服维护");
        NotifyMessageActivity page = Robolectric.buildActivity(NotifyMessageActivity.class, started).setup().get();
        assertEquals("今晚十点停服维护", ((TextView) page.findViewById(R.id.txt_message_detail)).getText().toString());
        assertEquals("消息提醒", ((TextView) page.findViewById(R.id.txt_bar_title)).getText().toString());
    }
}
