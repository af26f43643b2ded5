/*
 * Walks from HeadlineListActivity's view_all button into the 全部主题 page. The intent that button
 * starts is used to build a ContainerActivity by hand, and its recycler grid is awaited until two
 * column cells are laid out. The test then checks the toolbar title and the first column's name,
 * taps the first cell, and expects the started page's extras to carry that column's H5 path.
 */
package com.netease.xyqcbg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.xyqcbg.activities.HeadlineListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import run.Await;
import run.Games;
import run.Views;

/** 全部主题: the headline list's "view all" opens the grid of the server's columns; a tap opens the product's column page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class HeadlineThemeFragmentTest {
    @Test
    public void viewAllShowsTheColumnsAndATapOpensOne() {
        Games.enter("xyq");
        HeadlineListActivity headlines = Robolectric.buildActivity(HeadlineListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeadlineListActivity.class)).setup().get();
        // view_all may not exist right after setup, so the test waits for it.
        Await.until(() -> headlines.findViewById(R.id.view_all) != null);
        headlines.findViewById(R.id.view_all).performClick();
        Intent intent = shadowOf(headlines).getNextStartedActivity();
        // The recorded intent is only captured, not run, so it is turned into a live activity
        // here.
        Activity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        // Two children means both columns from the served data are bound.
        Await.until(() -> grid.getChildCount() == 2);

        assertEquals("全部主题", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        // The grid's joined text begins with the first column's name, 攻略.
        assertTrue(Views.texts(grid), Views.texts(grid).startsWith("攻略\n"));
        grid.getChildAt(0).performClick();
        // the product's column page (its H5 path zx/k/<flag>)
        Intent column = shadowOf(page).getNextStartedActivity();
        // Searching the string form of the extras keeps the check independent of which extra key
        // holds the path.
        assertTrue(String.valueOf(column.getExtras()), String.valueOf(column.getExtras()).contains("zx/k/xyq_guide"));
    }
}
