package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** A tapped broadcast of type 5 opens the message page, which shows the broadcast's text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NotifyMessageActivityTest {
    @Test
    public void broadcastOfTypeFiveShowsItsDetail() {
        // the intent CbgNotifyManager.onBroadcastClick builds (that manager is not in the build yet)
        Intent page = new Intent(RuntimeEnvironment.getApplication(), NotifyMessageActivity.class)
                .putExtra("title", "维护公告").putExtra("message_detail", "今晚 2 点停服维护");
        NotifyMessageActivity activity = Robolectric.buildActivity(NotifyMessageActivity.class, page).setup().get();

        assertEquals("今晚 2 点停服维护", ((TextView) activity.findViewById(R.id.txt_message_detail)).getText().toString());
        assertEquals("消息提醒", activity.getTitle().toString());
    }
}
