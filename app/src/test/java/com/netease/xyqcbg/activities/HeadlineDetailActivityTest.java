/*
 * Logs in and opens the older headline page with a url, title, article id and a view count of 12.
 * The title must show at once. The count must then read 13 followed by the view label, the passed
 * 12 plus this one view. That change arrives only after the page's call to the server, hence the
 * wait.
 */
package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;

/** The older headline page (opened by its own intent, as its manifest entry allows): the article under its title, its view count counted up at the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class HeadlineDetailActivityTest {
    @Test
    public void openingTheArticleCountsItsViewAtTheServer() {
        Login.as(Login.BUYER, "xyq", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadlineDetailActivity.class)
                .putExtra("key_param_url", "https://xyq.example/article/a1.html")
                .putExtra("key_param_title", "新手如何挑选第一只召唤兽")
                .putExtra("aid", "a1")
                .putExtra("key_headline_scancount", 12);
        HeadlineDetailActivity page = Robolectric.buildActivity(HeadlineDetailActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.tv_title);
        TextView count = page.findViewById(R.id.tv_headline_scan_or_collect);
        org.junit.Assert.assertEquals("新手如何挑选第一只召唤兽", title.getText().toString());
        // Polls because the count text changes only once the server call returns; contentEquals
        // compares against the view's CharSequence directly.
        Await.until(() -> "13浏览".contentEquals(count.getText()));
    }
}
