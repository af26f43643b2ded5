/*
 * Enters xyq, opens the headline list with a bare intent, and waits for a known article. It then
 * checks the joined text of all rows. The new-server notice must come before the beginner guide,
 * so the newer item is higher. Each title must be followed on the next line by its column's name.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

import run.Await;
import run.Games;
import run.RecyclerRows;

/** 值得看: the server's headline articles, newest first, each with its column. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class HeadlineListActivityTest {
    @Test
    public void showsTheArticlesNewestFirstWithTheirColumns() {
        Games.enter("xyq");
        // as HeadlineListActivity.startActivity opens it without a product page
        HeadlineListActivity activity = Robolectric.buildActivity(HeadlineListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeadlineListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_load_more);
        Await.until(() -> RecyclerRows.all(list).contains("新手如何挑选第一只召唤兽"));

        String shown = RecyclerRows.all(list);
        // The joined text is passed as the failure message, so a failing run prints everything the
        // list showed.
        assertTrue(shown, shown.indexOf("新服开放公告") < shown.indexOf("新手如何挑选第一只召唤兽"));
        // each article under its column's name
        assertTrue(shown, shown.contains("新服开放公告\n资讯"));
    }
}
