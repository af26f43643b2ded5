/*
 * Turns TreeApplicationProvider's enabled flag on and creates the provider. A click on a view set
 * as content after the activity started must reach the registered TreeClickReporter callback while
 * the view's own listener still runs. The companion keeps the layout listeners hooked per
 * activity: one while the activity lives, none after it is destroyed. The flag lives on the
 * companion too, so it is reset after each test.
 */
package com.netease.cbg.tree.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.netease.cbg.tree.TreeClickReporter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TreeApplicationProviderTest {

    @After
    public void tearDown() {
        // The flag is companion state that would otherwise stay on for later tests.
        TreeApplicationProvider.Companion.setEnabled(false);
    }

    @Test
    public void clicksInStartedActivitiesReachTheClickReporter() {
        TreeApplicationProvider.Companion.setEnabled(true);
        Robolectric.setupContentProvider(TreeApplicationProvider.class);
        List<View> reported = new ArrayList<>();
        TreeClickReporter.INSTANCE.registerCallback(new TreeClickReporter.ClickCallback() {
            @Override
            public void onViewClick(View view, JSONObject extra) {
                reported.add(view);
            }

            @Override
            public void onError(Exception e) {
                // Any error passed to the reporter fails the test.
                throw new AssertionError(e);
            }
        });

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the page shows its content after it started: the next layout hooks its listeners
        Activity activity = controller.get();
        Button button = new Button(activity);
        boolean[] clicked = {false};
        button.setOnClickListener(v -> clicked[0] = true);
        activity.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();

        // Both the button's own listener and the reporter must see this click, which shows the
        // hook did not replace the listener.
        button.performClick();
        assertTrue(clicked[0]);
        assertEquals(1, reported.size());
        assertEquals(button, reported.get(0));
        // One live activity holds exactly one layout listener.
        assertEquals(1, TreeApplicationProvider.Companion.getLayoutListeners().size());

        // a destroyed activity's layout listener goes with it
        controller.pause().stop().destroy();
        assertTrue(TreeApplicationProvider.Companion.getLayoutListeners().isEmpty());
    }
}
