/*
 * Builds a view binding for an already set-up activity through ActivityBindingInitializer. Its
 * root must be the first child of the activity's content frame, so the layout was both inflated
 * and set as the activity's content.
 */
package com.netease.cbg.utilbox.extension.viewbinding;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;

import com.netease.cbg.databinding.ActivityDarkModeSwitchBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/** An activity's lazy binding inflates its layout and shows it as the activity's content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ActivityBindingInitializerTest {
    @Test
    public void theBindingBecomesTheActivitysContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // invoke runs the initializer and returns the binding; the activity is already set up, so
        // its content frame exists when the binding is placed.
        ActivityDarkModeSwitchBinding binding = new ActivityBindingInitializer<>(activity, true, ActivityDarkModeSwitchBinding.class).invoke();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // assertSame checks identity, so a second inflation of the same layout would not pass.
        assertSame(binding.getRoot(), content.getChildAt(0));
    }
}
