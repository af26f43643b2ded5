/*
 * Pulls a CbgRefreshLayout wrapping a ListView with synthetic touches and watches the refresh
 * listener, the refreshing state and the list's vertical translation. With a 100 px header, a
 * short pull should spring back and a long one should start one refresh, holding the list and the
 * pull view at the header's height until setRefreshing(false) closes it. Each pull idles the main
 * looper for 500 ms so spring-back and close animations finish before the assertions.
 */
package com.netease.cbgbase.widget.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CbgRefreshLayoutTest {

    /**
     * Touch at a fixed x of 50 and the given y, with down and event time both now; the event goes
     * back to the pool after dispatch.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Finger down at the top, past the touch slop, then dy further down, then up. */
    private static void pull(View view, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40);
        touch(view, MotionEvent.ACTION_MOVE, 40 + dy);
        touch(view, MotionEvent.ACTION_UP, 40 + dy);
        // Idling 500 ms lets the release animation finish before translation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pullPastTheHeaderRefreshesAndAShortPullSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CbgRefreshLayout layout = new CbgRefreshLayout(activity);
        ListView list = new ListView(activity);
        layout.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.setContentView(layout);
        layout.setHeaderHeight(100);
        // The 1000 px maximum is far above the 200 px a 400 px pull moves the content, so the cap
        // plays no part here.
        layout.setPullMaxHeight(1000);
        // Counter in an array so the lambda can increment it.
        int[] refreshes = {0};
        layout.setOnRefreshListener(() -> refreshes[0]++);

        // the content moves half the finger's way: 75 px stays under the 100 px header
        pull(layout, 150);
        assertEquals(0, refreshes[0]);
        assertFalse(layout.isRefreshing());
        assertEquals(0f, list.getTranslationY(), 0f);

        // 400 px of finger moves the content 200 px, past the 100 px header, so release starts a
        // refresh and the list settles at the header's height.
        pull(layout, 400);
        assertEquals(1, refreshes[0]);
        assertTrue(layout.isRefreshing());
        assertEquals(100f, list.getTranslationY(), 0f);
        // The pull view's own height also holds at the header height while refreshing.
        assertEquals(100, layout.getPullView().getLayoutParams().height);

        // a pull while refreshing starts nothing more; finishing closes the header
        pull(layout, 400);
        assertEquals(1, refreshes[0]);
        layout.setRefreshing(false);
        // Waits for the closing animation before checking the list is back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(layout.isRefreshing());
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
