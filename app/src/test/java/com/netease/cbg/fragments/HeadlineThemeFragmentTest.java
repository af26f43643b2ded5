/*
 * Hosts HeadlineThemeFragment in FragmentContainerActivity through NavigationHelper.createIntent,
 * passing a two-theme JSON string under KEY_THEME_DATA. It taps the second theme and expects
 * ColumnActivity started with that theme's kind_flag.
 */
package com.netease.cbg.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ColumnActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import navigation.FragmentContainerActivity;
import navigation.NavigationHelper;

/** The older headline theme grid (nothing hosts it: the fragment page shows it with the themes the headline header sends). */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class HeadlineThemeFragmentTest {
    @Test
    public void tappingAThemeOpensItsColumn() {
        Bundle args = new Bundle();
        // A JSON array whose items each hold a kind_flag and a kind_name; the array order gives
        // the grid positions, so position 1 is "gear".
        args.putString(HeadlineThemeFragment.KEY_THEME_DATA,
                "[{\"kind_flag\":\"pets\",\"kind_name\":\"宠物\"},{\"kind_flag\":\"gear\",\"kind_name\":\"装备\"}]");
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class,
                NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), HeadlineThemeFragment.class, args)).setup().get();
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        // RecyclerView lays out its children only once the looper runs, and
        // findViewHolderForAdapterPosition returns null until a position is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent column = shadowOf(page).getNextStartedActivity();
        assertEquals(ColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("gear", column.getStringExtra("kind_flag"));
    }
}
