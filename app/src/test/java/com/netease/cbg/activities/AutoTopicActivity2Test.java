package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.RecyclerRows;
import run.Tap;

/** A topic page (as a coupon's or a link's topic opens it): the topic's header, its sort bar and its items on the user's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AutoTopicActivity2Test {
    @Test
    public void showsTheTopicAndItsItems() {
        Games.enter("xyq");
        // the server the user picked, as the server list saves it
        ProductFactory.getCurrent().getServerInfoStore().saveSelectedServer(new Server(1, "紫禁城"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AutoTopicActivity2.startIntent(from, "t1", null);
        AutoTopicActivity2 page = Robolectric.buildActivity(AutoTopicActivity2.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = ((FlowRecyclerView) page.findViewById(R.id.flow_recycler_view)).getRecyclerView();
        // the topic header, the sort bar, the filter bar, the two items, the footer
        Await.until(() -> RecyclerRows.count(list) == 6);
        Tap.seen(page, "最新"); // the sort items sit side by side

        assertEquals("高资质召唤兽\n", RecyclerRows.row(list, 0));
        assertEquals("价格\n最新\n", RecyclerRows.row(list, 1));
        assertEquals("泡泡\n技能 4\n¥12\n超级神猪\n攻资 1550 / 技能 8\n¥366\n", RecyclerRows.row(list, 3) + RecyclerRows.row(list, 4));
    }
}
