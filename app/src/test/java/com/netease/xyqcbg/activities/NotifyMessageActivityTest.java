/*
 * Hands NotifyMessageActivity a message string in its intent and checks that the detail view shows
 * it word for word.
 */
package com.netease.xyqcbg.activities;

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

/** The notice page shows the message text it is handed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class NotifyMessageActivityTest {
    @Test
    public void showsTheHandedMessage() {
        // The extra key must match the one the activity reads, or the view stays empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyMessageActivity.class)
                .putExtra("key_message_detail", "您的商品已售出");
        NotifyMessageActivity activity = Robolectric.buildActivity(NotifyMessageActivity.class, intent).setup().get();
        // Exact equality proves that the text is shown unchanged, with no prefix or trimming.
        assertEquals("您的商品已售出", ((TextView) activity.findViewById(R.id.txt_message_detail)).getText().toString());
    }
}
