/*
 * Builds the guide activity and checks that the pager's page count matches the number of indicator
 * dots. It then moves to the last page, clicks the first Button found in the pager's view tree and
 * reads the next started intent from the activity's shadow. findButton walks the views depth first
 * and returns the first Button it meets, or null.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first-start guide: three pages with a dot each, and the last page's button leaves the guide
 * for the app's launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageButtonLeavesTheGuideForTheLauncher() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        LinearLayout dots = activity.findViewById(R.id.dot_tip_area);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        // Index 2 is the last of the three pages; idling the main looper runs the pending page
        // change and layout before the tree is searched.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Button enter = findButton(pager);
        assertNotNull(enter);
        enter.performClick();

        // The launcher intent is matched by its action, category and package rather than by a
        // component class.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(activity.getPackageName(), started.getPackage());
        assertTrue(activity.isFinishing());
    }

    /**
     * Searches depth first in child order. A Button, or any subclass, is returned before its
     * children are looked at. A view that is neither a Button nor a ViewGroup yields null.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
