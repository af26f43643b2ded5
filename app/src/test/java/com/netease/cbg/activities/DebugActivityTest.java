/*
 * Clicks the debug page's two test-server rows and reads the intent each one starts, in turn. Both
 * rows open the same TestServerActivity. The centre row differs only in that it sets the
 * key_is_change_center extra to true.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.TestServerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;

/** 调试工具 (nothing in the program opens it: by its own intent): its test-server rows open the test-server page for the game or for the centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DebugActivityTest {
    @Test
    public void testServerRowsOpenTheTestServerPage() {
        Games.enter("xyq");
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)).setup().get();
        page.findViewById(R.id.item_test_server_new).performClick();
        // Robolectric's getNextStartedActivity takes the intent off its queue, so the second call
        // below sees only the centre row's start.
        Intent game = shadowOf(page).getNextStartedActivity();
        assertEquals(TestServerActivity.class.getName(), game.getComponent().getClassName());

        page.findViewById(R.id.item_test_server_center_new).performClick();
        Intent center = shadowOf(page).getNextStartedActivity();
        assertEquals(TestServerActivity.class.getName(), center.getComponent().getClassName());
        // The default false means a missing extra fails this check, just as an explicit false
        // would.
        assertTrue(center.getBooleanExtra("key_is_change_center", false));
    }
}
