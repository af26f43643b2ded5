/*
 * Drives SwipeBackActivity with synthetic touches on the SwipeBackLayout that sits first in the
 * window's decor view. A drag that starts at the left edge and runs far right should finish the
 * activity with the swipe-back flag; a drag from the middle leaves it open, and a plain finish
 * records the normal flag. The last test installs an app-wide start listener in AppGlobals and
 * checks that it sees startActivityForResult calls and that the activity remembers the last
 * intent; tearDown clears the listener so it does not leak into other tests.
 */
package com.netease.cbgbase.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.AppGlobals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {

    @After
    public void tearDown() {
        AppGlobals.setSwipeBackCallback(null);
    }

    /**
     * Sends one event at the given x and a fixed y of 400, with down and event time both now, then
     * recycles it, since MotionEvent.obtain draws from a pool.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 400, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragFromTheLeftEdgeFinishesThePageAsASwipe() {
        SwipeBackActivity activity = Robolectric.buildActivity(SwipeBackActivity.class).setup().get();
        // The layout is found by position, as the decor view's first child; the next assertion
        // fails if that arrangement changes.
        View swipeLayout = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        assertTrue(swipeLayout instanceof SwipeBackLayout);
        // Explicit measure and layout give the view a known 480 by 800 size, so edge positions and
        // drag distances are in known pixels.
        swipeLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        swipeLayout.layout(0, 0, 480, 800);

        // An x of 2 is a few pixels from the left edge, where the drag should count as a swipe.
        touch(swipeLayout, MotionEvent.ACTION_DOWN, 2);
        // Sixteen moves of 40 px take the finger from 40 to 640, past the 480 px width.
        for (float x = 40; x <= 640; x += 40) {
            touch(swipeLayout, MotionEvent.ACTION_MOVE, x);
        }
        touch(swipeLayout, MotionEvent.ACTION_UP, 640);

        assertTrue(activity.isFinishing());
        assertEquals(SwipeBackActivity.BACK_FLAG_SWIPE_BACK, activity.getFinishFlag());
    }

    @Test
    public void aDragAwayFromTheEdgeLeavesThePageAndFinishIsNormal() {
        SwipeBackActivity activity = Robolectric.buildActivity(SwipeBackActivity.class).setup().get();
        View swipeLayout = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        swipeLayout.layout(0, 0, 480, 800);
        // The drag starts at 240, the middle of the 480 px width, far from the left edge.
        touch(swipeLayout, MotionEvent.ACTION_DOWN, 240);
        touch(swipeLayout, MotionEvent.ACTION_MOVE, 470);
        touch(swipeLayout, MotionEvent.ACTION_UP, 470);
        // Starting mid-screen, even a 230 px drag to 470 must not close the page.
        assertFalse(activity.isFinishing());

        // A finish not caused by a swipe records the normal flag.
        activity.finish();
        assertEquals(SwipeBackActivity.BACK_FLAG_NORMAL, activity.getFinishFlag());
    }

    @Test
    public void startsAreReportedToTheAppWideListenerAndRemembered() {
        // One-slot array so the anonymous listener can hand back the intent it saw.
        final Intent[] seen = new Intent[1];
        // Set before the activity is built; tearDown resets it to null.
        AppGlobals.setSwipeBackCallback(new SwipeBackActivity.ActivityStartListener() {
            @Override
            public void onStartActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
                seen[0] = intent;
            }
        });
        SwipeBackActivity activity = Robolectric.buildActivity(SwipeBackActivity.class).setup().get();
        Intent next = new Intent(activity, SwipeBackActivity.class);
        activity.startActivityForResult(next, 7, null);
        // assertSame: both the listener and getLastestStartIntent must hold the very intent passed
        // in.
        assertSame(next, seen[0]);
        assertSame(next, activity.getLastestStartIntent());
    }
}
