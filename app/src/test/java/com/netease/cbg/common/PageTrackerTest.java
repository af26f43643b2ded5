package com.netease.cbg.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PageTrackerTest {
    /**
     * A request that finishes on OkHttp's thread while its page is still being built neither builds
     * the page's window nor tags it (the main thread does both then); on the main thread the page's
     * record is attached to the window and kept.
     */
    @Test
    public void aRequestFinishingOffTheMainThreadLeavesThePagesWindowToTheMainThread() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).get();
        Thread request = new Thread(() -> EventTracker.getInstance().getPageInfo(page));
        request.start();
        request.join();
        assertNull(page.getWindow().peekDecorView());
        assertSame(EventTracker.getInstance().getPageInfo(page), EventTracker.getInstance().getPageInfo(page));
    }
}
