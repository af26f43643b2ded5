/*
 * Runs the click auto-tracker against a real LogDB file and counts the rows it stores. The tracker
 * is initialized with a trace config naming the test database, and the read helper opens that same
 * name. Saving runs on the tracker's executor, so every read first waits on a marker task.
 * Main-looper time is advanced past the repeat window before each click that should count again.
 */
package com.netease.cbg.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.netease.cbg.autotracker.config.TraceConfig;
import com.netease.cbg.autotracker.AutoTracker;
import com.netease.cbg.tracker.db.LogDB;
import com.netease.cbg.tracker.entity.LogEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoTrackingTest {

    /**
     * The five-second await fails the test, rather than hanging, if the executor never reaches the
     * marker.
     */
    private static List<LogEntity> storedLogs(Application app) throws InterruptedException {
        // saving runs on the tracker's own executor: wait until what was queued before is done
        CountDownLatch done = new CountDownLatch(1);
        Utils.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return new LogDB(app, "auto_tracker_test.db").queryAll();
    }

    @Test
    public void clicksAreLoggedOnceUnlessRepeatedIgnoredOrDisabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Tracker.get().init(app, new TraceConfig(app, "auto_tracker_test.db"));
        View button = new View(app);

        AutoTracker.get().traceViewClick(button);
        // the same click again within 50 ms is a repeat
        AutoTracker.get().traceViewClick(button);
        List<LogEntity> logs = storedLogs(app);
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).logStr.contains("action=click_event"));

        // Advancing the looper clock by 100 ms puts the next click outside the 50 ms repeat
        // window, so it becomes a second row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AutoTracker.get().traceViewClick(button);
        assertEquals(2, storedLogs(app).size());

        View ignored = new View(app);
        // An ignored view's clicks add no row.
        AutoTracker.get().ignoreView(ignored);
        AutoTracker.get().traceViewClick(ignored);
        assertEquals(2, storedLogs(app).size());

        // While disabled, a click outside the repeat window still adds no row.
        AutoTracker.get().setEnable(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AutoTracker.get().traceViewClick(button);
        assertEquals(2, storedLogs(app).size());
        // The tracker is switched back on so later code calling AutoTracker.get() finds it
        // enabled.
        AutoTracker.get().setEnable(true);
    }
}
