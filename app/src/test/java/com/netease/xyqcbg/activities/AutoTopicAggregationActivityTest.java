package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Login;
import run.RecyclerRows;
import run.Views;

/**
 * The auto-topic groups of my role's server as tabs, the first group's topics on its page; with no
 * role picked the page closes and asks for one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AutoTopicAggregationActivityTest {
    @Test
    public void showsTheServersTopicGroupsAsTabs() {
        Games.enter("xyq");
        Login.as(Login.BUYER, "xyq", 1);
        AutoTopicAggregationActivity page = open();
        TabLayout tabs = page.findViewById(R.id.topic_tab_layout);
        Await.until(() -> tabs.getTabCount() > 0);
        assertEquals(2, tabs.getTabCount());
        assertEquals("召唤兽", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        assertEquals("装备", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        Await.until(() -> {
            RecyclerView list = Views.find(page.findViewById(R.id.topic_view_pager), RecyclerView.class);
            return list != null && RecyclerRows.count(list) > 0 && RecyclerRows.all(list).contains("高资质召唤兽");
        });
    }

    @Test
    public void withoutARoleThePageClosesAndAsksForOne() {
        Games.enter("xyq");
        AutoTopicAggregationActivity page = open();
        assertTrue(page.isFinishing());
        assertEquals("请先选择角色", Views.toast());
    }

    /** As the xyq home's topic entry opens it. */
    private static AutoTopicAggregationActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AutoTopicAggregationActivity.Companion.start(home, "main");
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AutoTopicAggregationActivity.class, intent).setup().get();
    }
}
