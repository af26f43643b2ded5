/*
 * Enters the yys game and runs the "goto_all_kind" inner action from a bare activity, then builds
 * the ContainerActivity it started. It waits for the kind grid to load and taps the second kind.
 * The test expects EquipListActivity for that kind.
 */
package com.netease.cbg.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.common.InnerActionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Views;

/** 大分类聚合 (the "goto_all_kind" action of a game other than xyq): the kinds of the game's kind file; a tap opens the kind's item list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CategoryFragmentTest {
    @Test
    public void showsTheKindsAndATapOpensTheKindsItems() {
        Games.enter("yys");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InnerActionManager.getInstance().performUrl(from, "inner-action://goto_all_kind");
        Activity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        GridView grid = page.findViewById(R.id.gv_kinds);
        // The kinds load asynchronously, so Await polls until the grid has both of its rows.
        Await.until(() -> Views.rows(grid) == 2);
        assertEquals("御魂\n", Views.row(grid, 1));

        // Position 1 is the second kind.
        grid.performItemClick(null, 1, 1);
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(EquipListActivity.class.getName(), list.getComponent().getClassName());
        // The expected kindid is 2 while the tapped position is 1, so the id comes from the kind's
        // data, not from its place in the grid.
        assertEquals(2, list.getIntExtra("kindid", 0));
    }
}
