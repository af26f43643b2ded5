/*
 * Checks the ordering rules of the single push thread. Tasks submitted from the test thread run
 * one after another, in submission order, on that thread. A task submitted from the push thread
 * itself runs inline at once, so "inline" lands between "a" and "a-end" rather than after "b". The
 * test thread must not count as the push thread.
 */
package com.netease.pushclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NgPushExecutorTest {
    @Test
    public void tasksRunInOrderOnThePushThreadAndInlineFromIt() throws Exception {
        NgPushExecutor exe = NgPushExecutor.getInst();
        assertFalse(exe.isNgPushExecutionThread());
        List<String> order = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        exe.execute(() -> {
            order.add("a");
            exe.execute(() -> order.add("inline"));
            order.add("a-end");
        });
        exe.execute(() -> {
            order.add(exe.isNgPushExecutionThread() ? "b" : "b-wrong-thread");
            done.countDown();
        });
        // The latch's countDown/await pair also makes the worker's list writes visible to this
        // thread, and the five-second limit fails the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("a", "inline", "a-end", "b"), order);
    }
}
