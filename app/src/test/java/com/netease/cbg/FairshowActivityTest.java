package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Views;

/** The older 公示期 page, as the game page's fair-show entry opens it: the game's kinds in their public period, from its kind file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class FairshowActivityTest {
    @Test
    public void theGamePagesEntryListsTheKindsInFairShow() {
        Screens.pickGame("xyq", "梦幻西游");
        ProductMainActivity game = Robolectric.buildActivity(ProductMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductMainActivity.class).putExtra("product", "xyq")).setup().get();
        game.findViewById(R.id.layout_fair_show).performClick();
        FairshowActivity page = Robolectric.buildActivity(FairshowActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();

        ViewGroup rows = page.getSupportFragmentManager().findFragmentByTag("fair_show").getView().findViewById(R.id.layout_con);
        assertEquals("全部\n全部商品\n", Views.texts(rows));
        Screens.row(rows, "全部商品").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the next level: 召唤兽 is not in its public period
        assertEquals("全部\n角色\n装备\n", Views.texts(page.findViewById(R.id.layout_con)));
    }
}
