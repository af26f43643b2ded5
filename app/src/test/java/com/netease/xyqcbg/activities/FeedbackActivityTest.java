/*
 * Opens the feedback type list with the settings page's "from" value and no feedback types
 * configured. During setup it must start FeedbackDetailActivity at once with an empty key_type and
 * finish itself, so no empty list stays on screen.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The feedback type list: with no types configured it goes straight to the feedback form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FeedbackActivityTest {
    @Test
    public void withoutConfiguredTypesOpensTheFormForNoType() {
        // as the settings page opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("from", "suggest_setting");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackDetailActivity.class.getName(), form.getComponent().getClassName());
        // The extra must be present as an empty string: getStringExtra returns null for a missing
        // key, which would fail this check.
        assertEquals("", form.getStringExtra("key_type"));
        assertTrue(activity.isFinishing());
    }
}
