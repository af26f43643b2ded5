/*
 * Enters xyq, saves server 1 as the user's pick and starts topic t1 from a plain activity, then
 * builds the topic page from the started intent. Once the list holds the topic's two items, the
 * test checks the title, the items and the pinned sort bar. The pinned bar is looked for among the
 * direct children of the list's parent, since the list holds its own inline copy of the bar.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.TopicInfo;
import com.netease.cbgbase.utils.JsonBundleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Tap;
import run.Views;

import static org.robolectric.Shadows.shadowOf;

/** A topic page v1 (as the goto_auto_topic action opens it): the topic's title, its sort bar and its items on the user's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AutoTopicActivityTest {
    @Test
    public void showsTheTopicItsSortBarAndItsItems() {
        Games.enter("xyq");
        // Saved before the page opens, so the items are asked for on server 1.
        ProductFactory.getCurrent().getServerInfoStore().saveSelectedServer(new Server(1, "紫禁城"));
        TopicInfo topic = JsonBundleUtils.fromJson("{\"topic_id\":\"t1\",\"title\":\"高资质召唤兽\",\"desc\":\"打书首选\"}", TopicInfo.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AutoTopicActivity.start(from, topic, null);
        AutoTopicActivity page = Robolectric.buildActivity(AutoTopicActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ListView list = Views.find(page.findViewById(R.id.flow_listview_equip), ListView.class);
        // Waits until the server's two items are in the list.
        Await.until(() -> Views.rows(list) == 2);
        Tap.seen(page, "最新"); // the sort items sit side by side

        assertEquals("高资质召唤兽", ((TextView) page.findViewById(R.id.tv_topic_title)).getText().toString());
        // Either row may hold 超级神猪, so the two row texts are joined; the joined text is also the
        // failure message.
        assertTrue(Views.row(list, 0) + Views.row(list, 1), (Views.row(list, 0) + Views.row(list, 1)).contains("超级神猪"));
        // the pinned sort bar (the page's own, beside the list that holds the inline copy)
        ViewGroup root = (ViewGroup) page.findViewById(R.id.flow_listview_equip).getParent();
        // Stays null if no direct child has the sort container's id.
        View pinned = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            // The loop keeps the last direct child with this id. The inline copy inside the list
            // is not a direct child, so it is never picked.
            if (root.getChildAt(i).getId() == R.id.layout_sort_container) pinned = root.getChildAt(i);
        }
        // Both sort labels, each ending in a newline, show that the pinned bar is filled.
        assertEquals("价格\n最新\n", Views.texts(pinned));
    }
}
