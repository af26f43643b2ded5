/*
 * Drives ProductMainActivity in two tests, each entering the "yys" game and building the page with
 * a "product" extra. The first checks that the pager opens on page 0, that the me tab moves it to
 * the last page, which holds a MeFragment, and that a page built for "xyq" is finishing after
 * create and has started MainActivity. The second reaches the me page, empties the queue of
 * started activities, then checks that the second settings button starts SettingActivity.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.fragments.MeFragment;
import com.netease.xyqcbg.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;

/** A game's main pager (as the xyq main page hands another game to it): the tab bar switches its pages; xyq goes back to the xyq main page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ProductMainActivityTest {
    @Test
    public void tabsSwitchThePagesAndXyqIsForwarded() {
        Games.enter("yys");
        ProductMainActivity page = Robolectric.buildActivity(ProductMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductMainActivity.class).putExtra("product", "yys")).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_fragment);
        assertEquals(0, pager.getCurrentItem());

        page.findViewById(R.id.layout_me_tab).performClick();
        // The me tab is expected to select the last index, count - 1; with four pages that would
        // be item 3.
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        // The fragment at the current position is fetched through the adapter and must be a
        // MeFragment, which ties the tab to the page it shows.
        assertTrue(pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()) instanceof MeFragment);

        ProductMainActivity xyq = Robolectric.buildActivity(ProductMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductMainActivity.class).putExtra("product", "xyq")).create().get();
        assertTrue(xyq.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(xyq).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToolbarSettingsButtonOpensTheSettings() {
        Games.enter("yys");
        ProductMainActivity page = Robolectric.buildActivity(ProductMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductMainActivity.class).putExtra("product", "yys")).setup().get();
        page.findViewById(R.id.layout_me_tab).performClick();
        // Idling the main looper runs any work posted by the tab switch before the queue of
        // started activities is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each call pops one queued intent, and the loop runs until the queue is empty, so the
        // next read sees only the start caused by the settings button.
        while (shadowOf(page).getNextStartedActivity() != null) { } // what the start opened

        page.findViewById(R.id.btn_setting_2).performClick(); // the one the toolbar shows once the page is scrolled
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
