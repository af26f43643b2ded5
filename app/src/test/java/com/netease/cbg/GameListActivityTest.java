package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game list opened on its 手游 tab lists the mobile games; picking one fetches its data and asks for its server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class GameListActivityTest {
    @Test
    public void mobileTabListsMobileGamesAndPickingOneSelectsIt() {
        assertTrue(com.netease.cbg.common.Md5FileManager.initMd5File()); // as the splash does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class).putExtra("index", 1);
        GameListActivity page = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.viewpager_order);
        assertEquals(1, pager.getCurrentItem());
        View shown = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("index") == 1) shown = f.getView();
        }
        assertNotNull(Screens.text(shown, "阴阳师"));
        assertNull(Screens.text(shown, "梦幻西游"));

        ListView list = shown.findViewById(R.id.listView_game);
        list.performItemClick(null, 1, 0);
        // the picked game's static data is fetched, then (no server chosen yet) its area picker opens
        Screens.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AreaSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yys", next.getStringExtra("product"));
    }
}
