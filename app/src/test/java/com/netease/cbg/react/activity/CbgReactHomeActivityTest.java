/*
 * Opens the RN home through ReactPageLauncher, checks the intent's target and home flag, and
 * builds the activity. It then watches the config-update event on BikeHelper while static-file
 * changes fire on Robolectric's paused main looper. The timings show debouncing: two changes 100
 * ms apart give nothing 200 ms after the second and exactly one event 300 ms after it. The
 * observer was added with observeForever, so it is removed at the end.
 */
package com.netease.cbg.react.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.react.ReactPageLauncher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.staticfile.StaticFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The RN home opens as the home page; a burst of static-file changes becomes one config-update event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CbgReactHomeActivityTest {

    @Test
    public void staticFileChangesAreSentToThePagesOnceAfterTheBurst() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReactPageLauncher.INSTANCE.openHomePage(caller, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(CbgReactHomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBundleExtra("KEY_LAUNCH_OPTIONS").getBoolean("KEY_IS_HOME_PAGE"));
        // Set up before the burst, so the event comes while a live home page exists.
        Robolectric.buildActivity(CbgReactHomeActivity.class, started).setup();
        List<Object> updates = new ArrayList<>();
        Observer<Object> page = updates::add;
        BikeHelper.INSTANCE.observeForever("KEY_STATIC_AND_BACKSTAGE_CONFIG_UPDATE", page);

        StaticFileManager.getInstance().notifyProvidersChanged();
        // Timeline: change at 0 ms, second at 100 ms, nothing by 300 ms, one event by 400 ms. The
        // wait therefore restarts at each change and lasts more than 200 ms but no more than 300
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StaticFileManager.getInstance().notifyProvidersChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(updates.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // One element, true, means the two changes became a single event.
        assertEquals(List.of(true), updates);
        BikeHelper.INSTANCE.removeObserver("KEY_STATIC_AND_BACKSTAGE_CONFIG_UPDATE", page);
    }
}
