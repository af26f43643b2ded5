package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbgbase.web.CustomWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import run.Games;
import xrouter.XRouter;

/** The hot activities page (its page route) lists the game config's hot actions; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MessageActionListActivityTest {
    @Test
    public void listsTheConfiguredHotActionsAndOpensTheTappedOne() {
        Application app = RuntimeEnvironment.getApplication();
        Games.enter("xyq");
        XRouter.INSTANCE.open(app, "xrouter://cbg_page/message_hot_activity");
        Intent started = shadowOf(app).getNextStartedActivity();
        MessageActionListActivity activity = Robolectric.buildActivity(MessageActionListActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_hot_action);
        // the list shows after its half-second loading delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("周年庆活动", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://xyq.example/act/anniversary", opened.getStringExtra("key_param_url"));
    }
}
