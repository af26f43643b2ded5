/*
 * Builds the older main activity and checks that its TabHost holds three tabs with the first one
 * selected. It then waits for game names to appear in the home tab's views.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older main page: tabs 首页/订单/我, the home tab showing the games of the global config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class NewMainActivityTest {
    @Test
    public void homeTabShowsTheGames() {
        NewMainActivity page = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TabHost tabs = page.findViewById(android.R.id.tabhost);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertEquals(0, tabs.getCurrentTab());
        // The games arrive after setup, so 梦幻西游 is polled for before 阴阳师 is asserted directly.
        Screens.until(() -> Screens.text(page.getWindow().getDecorView(), "梦幻西游") != null);
        assertNotNull(Screens.text(page.getWindow().getDecorView(), "阴阳师"));
    }
}
