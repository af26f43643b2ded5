package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Games;
import run.Views;

/** With no role picked the topic groups page closes and asks for one (the groups: run.AutoTopicsFromHomeTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AutoTopicAggregationActivityTest {
    @Test
    public void withoutARoleThePageClosesAndAsksForOne() {
        Games.enter("xyq");
        // as the xyq home's topic entry opens it
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AutoTopicAggregationActivity.Companion.start(home, "main");
        Intent intent = shadowOf(home).getNextStartedActivity();
        AutoTopicAggregationActivity page = Robolectric.buildActivity(AutoTopicAggregationActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("请先选择角色", Views.toast());
    }
}
