/*
 * Opens the column page for the xyq_guide kind flag and checks its title and its list. The test
 * waits until one of that column's articles appears in the RecyclerView. The title is read and the
 * other column's article checked only after that, so the list has loaded first.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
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
import run.RecyclerRows;

/** A headline column (as a headline card's column name opens it): its name, and only its own articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ColumnActivityTest {
    @Test
    public void showsTheColumnsNameAndOnlyItsArticles() {
        Games.enter("xyq");
        ColumnActivity activity = Robolectric.buildActivity(ColumnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class).putExtra("kind_flag", "xyq_guide")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_load_more);
        Await.until(() -> RecyclerRows.all(list).contains("新手如何挑选第一只召唤兽"));

        assertEquals("攻略", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // This check comes after the wait, because assertFalse on a list that has not loaded yet
        // would pass for the wrong reason.
        assertFalse(RecyclerRows.all(list).contains("新服开放公告"));
    }
}
