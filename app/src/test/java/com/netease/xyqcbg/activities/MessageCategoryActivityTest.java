package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Login;

/** 消息中心: the user's message groups from the server; a tap opens the group's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MessageCategoryActivityTest {
    @Test
    public void listsMyMessageGroupsAndOpensTheTappedOne() {
        Games.enter("xyq");
        Login.as(Login.BUYER, "xyq", 1);
        // as the home page's message icon opens it
        MessageCategoryActivity activity = Robolectric.buildActivity(MessageCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCategoryActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_container);
        // the groups and the footer (customer service, hot activities)
        Await.until(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View trade = list.getChildAt(0);
        assertEquals("交易消息", ((TextView) trade.findViewById(R.id.txt_title)).getText().toString());
        trade.performClick();

        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(1, messages.getIntExtra("key_param_groupid", 0));
    }
}
