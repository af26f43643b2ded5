package com.netease.cbg.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.common.InnerActionRegistry2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Views;

/** xyq's 全部分类 (its "goto_all_kind" action): the category page in the drawer host shows the game's kinds, with the filter view in the end drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class XyqDrawerContainerFragmentTest {
    @Test
    public void showsTheGamesKindsWithTheFilterInTheDrawer() {
        Games.enter("xyq");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InnerActionRegistry2.getInstance().performUrl(from, "inner-action://goto_all_kind");
        Activity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Await.until(() -> Views.texts(page.findViewById(R.id.layout_fragment)).contains("全部商品"));
        assertTrue(((ViewGroup) page.findViewById(R.id.layout_filter_view)).getChildCount() > 0);
    }
}
