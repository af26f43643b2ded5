/*
 * Drives the notification manager through a recording view helper and Robolectric's paused main
 * looper. It checks that queued banners appear one after another as each banner's time runs out,
 * and that removal by type, or by type and id, moves the queue on. The Screen helper is the state
 * both sides share: the manager writes to it and the assertions read from it.
 */
package com.netease.cbgbase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** In-app banners are shown one at a time, in the order they come, each for its time. */
@RunWith(RobolectricTestRunner.class)
public class AppNotificationManagerTest {

    /** Records what the manager puts on screen. */
    private static class Screen implements IAppNotificationViewHelper {
        /**
         * Last banner handed to showNotification; hide resets it to null, which is how the tests
         * see that nothing is left to show.
         */
        AppNotification shown;
        /**
         * Every banner the manager asked to take off, in call order, so the test can check which
         * one left first.
         */
        final List<AppNotification> removed = new ArrayList<>();

        @Override
        public void showNotification(AppNotification notification) {
            shown = notification;
        }

        @Override
        public void removeNotification(AppNotification notification) {
            removed.add(notification);
        }

        @Override
        public void show() {
        }

        @Override
        public void hide() {
            shown = null;
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * Builds a banner with the type and id used for removal and the display time in milliseconds
     * that the manager waits before moving on.
     */
    private static AppNotification banner(int type, int id, long millis) {
        AppNotification n = new AppNotification();
        n.type = type;
        n.id = id;
        n.timeLength = millis;
        return n;
    }

    @Test
    public void queuedBannersFollowEachOtherAfterTheirTime() {
        AppNotificationManager manager = new AppNotificationManager();
        Screen screen = new Screen();
        manager.setAppNotificationViewHelper(screen);
        AppNotification first = banner(1, 1, 3000);
        AppNotification second = banner(1, 2, 3000);
        // Both go in back to back; only the first should reach the screen until its 3000 ms pass.
        manager.showNotification(first);
        manager.showNotification(second);
        assertEquals(first, screen.shown);

        // Advancing the main looper by exactly the first banner's 3000 ms runs its pending
        // timeout, which should remove it and show the second.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(second, screen.shown);
        assertEquals(first, screen.removed.get(0));

        // Another 3000 ms expires the second, and with nothing queued the helper's hide clears
        // shown.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(screen.shown);
    }

    @Test
    public void removingByTypeDropsQueuedOnesAndAdvancesPastTheShownOne() {
        AppNotificationManager manager = new AppNotificationManager();
        Screen screen = new Screen();
        manager.setAppNotificationViewHelper(screen);
        AppNotification order = banner(7, 1, 5000);
        AppNotification otherOrder = banner(7, 2, 5000);
        AppNotification coupon = banner(9, 1, 5000);
        manager.showNotification(order);
        manager.showNotification(otherOrder);
        manager.showNotification(coupon);

        // Type 7 covers both the shown banner and the one queued behind it, so the next one shown
        // must be the type 9 coupon.
        manager.removeNofiticationType(7);
        assertEquals(coupon, screen.shown);

        // Removing the shown banner by its type 9 and id 1 leaves nothing queued, so hide runs and
        // shown becomes null.
        manager.removeNofitication(9, 1);
        assertNull(screen.shown);
    }
}
