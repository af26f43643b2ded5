/*
 * Starts ProductMainActivity for xyq and checks its TabHost: it has three tabs, and the "buy"
 * tab's EquipKindFragment is attached at start. Switching to "me" attaches MeFragment. Pressing
 * back must select "buy" again, hide the "me" fragment and leave the "buy" view visible.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A game's older main page: its tabs, each showing its own page; back from another tab returns to the first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class ProductMainActivityTest {
    @Test
    public void tabsShowTheirPagesAndBackReturnsToTheFirst() {
        Screens.pickGame("xyq", "梦幻西游");
        // as the game list opens it
        ProductMainActivity page = Robolectric.buildActivity(ProductMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductMainActivity.class).putExtra("product", "xyq")).setup().get();
        TabHost tabs = page.findViewById(android.R.id.tabhost);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("buy") instanceof EquipKindFragment);

        tabs.setCurrentTabByTag("me");
        // A tab's fragment is added through a fragment transaction, so the test waits instead of
        // checking right after the switch.
        Screens.until(() -> page.getSupportFragmentManager().findFragmentByTag("me") instanceof MeFragment);
        // The tag check right after back passes at once, while hiding the fragment needs a looper
        // pass, hence the wait below.
        page.onBackPressed();
        assertEquals("buy", tabs.getCurrentTabTag());
        Screens.until(() -> page.getSupportFragmentManager().findFragmentByTag("me").isHidden());
        assertEquals(View.VISIBLE, page.getSupportFragmentManager().findFragmentByTag("buy").getView().getVisibility());
    }
}
