package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;
import run.Views;

/** 公示期 (as the home page's fair-show entry opens it) lists the game's kinds in their public period, from its kind file, a level a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FairshowActivityTest {
    @Test
    public void listsTheKindsInFairShow() {
        Games.enter("xyq");
        FairshowActivity page = Robolectric.buildActivity(FairshowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FairshowActivity.class)).setup().get();
        ViewGroup rows = page.findViewById(R.id.layout_kind_data);
        assertEquals("全部\n全部商品\n", Views.texts(rows));

        rows.getChildAt(2).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        EquipKindActivity level = Robolectric.buildActivity(EquipKindActivity.class, next).setup().get();
        // 召唤兽 is not in its public period
        assertEquals("全部\n角色\n装备\n", Views.texts(level.findViewById(R.id.layout_kind_data)));
    }
}
