package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.statis.action.ScanAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Views;

/** An xyq topic page, as a topic card opens it: the topic's items on sale on the user's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class XyqAutoTopicActivityTest {
    @Test
    public void listsTheTopicsItems() {
        Games.enter("xyq");
        // the server the user picked, as the server list saves it
        ProductFactory.getCurrent().getServerInfoStore().saveSelectedServer(new Server(1, "紫禁城"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle card = new Bundle();
        card.putBoolean("show_more_topic", false);
        XyqAutoTopicActivity.startIntent(from, "t1", ScanAction.AUTO_TOPIC.clone(), card);
        XyqAutoTopicActivity page = Robolectric.buildActivity(XyqAutoTopicActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ListView list = ((FlowListView) page.findViewById(R.id.flow_listview_equip)).getListView();
        Await.until(() -> Views.rows(list) >= 2);
        String rows = Views.row(list, 0) + Views.row(list, 1);
        assertTrue(rows, rows.contains("泡泡") && rows.contains("超级神猪"));
    }
}
