/*
 * Enters xyq, opens the headline list, and waits until the older article appears. It then checks
 * the order and the column label in the rows' joined text.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import run.RecyclerRows;

/** The headline list (a headline card's "more" opens it): the server's articles, newest first, each under its column's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class HeadlineListActivityTest {
    @Test
    public void showsTheArticlesNewestFirstWithTheirColumns() {
        Games.enter("xyq");
        HeadlineListActivity activity = Robolectric.buildActivity(HeadlineListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeadlineListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_load_more);
        Await.until(() -> RecyclerRows.all(list).contains("新手如何挑选第一只召唤兽"));

        String shown = RecyclerRows.all(list);
        // A smaller index means shown earlier, so the newer notice must precede the guide; the
        // joined text serves as the failure message.
        assertTrue(shown, shown.indexOf("新服开放公告") < shown.indexOf("新手如何挑选第一只召唤兽"));
        // Each title is followed on the next line by its column's name.
        assertTrue(shown, shown.contains("新服开放公告\n资讯"));
    }
}
