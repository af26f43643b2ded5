package com.netease.cbg.module.idle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Login;
import run.TestApp;
import run.Views;

/** An idle item's page (as the idle list opens it) shows the item the server holds for its serial. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IdleEquipDetailActivityTest {
    @Test
    public void showsTheIdleItem() {
        Games.enter("xyq");
        Login.as(Login.SELLER, "xyq", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IdleEquipDetailActivity.Companion.start(host, "201-1-AAAA04", null);
        IdleEquipDetailActivity page = Robolectric.buildActivity(IdleEquipDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Await.until(() -> Views.texts(page.getWindow().getDecorView()).contains("泡泡"));
    }
}
