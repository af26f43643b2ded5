/*
 * Checks how CallbackManager walks a list of target intents and reports failures. The manager
 * starts on the first target, and each onError moves it to the next until none are left; then it
 * is completed and its target is null. A default callback hears only the last error, once, after
 * all targets failed. An orderly callback instead gets every error as one list of code and message
 * pairs, and its single-error method is never used.
 */
package com.netease.gl.authsdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackManagerTest {
    /**
     * Two targets, so the second onError is the last one and completes the manager.
     */
    private final List<Intent> targets = Arrays.asList(new Intent("gl.auth.first"), new Intent("gl.auth.second"));

    @Test
    public void triesEachTargetInTurnAndReportsTheLastErrorOnceAllFailed() {
        List<String> told = new ArrayList<>();
        CallbackManager manager = new CallbackManager(new AuthDefaultCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                told.add(errorCode + ":" + errorMessage);
            }

            @Override
            public void onSuccess() {
                told.add("success");
            }

            @Override
            public void onCancel() {
                told.add("cancel");
            }

            @Override
            public void onChoose(List<Intent> intents) {
            }
        }, targets);

        assertEquals("gl.auth.first", manager.getTargetIntent().getAction());
        // The first failure only moves on to the next target; nothing is reported yet.
        manager.onError(1, "not installed");
        assertFalse(manager.isCompleted());
        assertTrue(told.isEmpty());
        assertEquals("gl.auth.second", manager.getTargetIntent().getAction());
        // The last target fails: the manager completes and reports this error alone, "2:denied",
        // dropping the first.
        manager.onError(2, "denied");

        assertTrue(manager.isCompleted());
        assertNull(manager.getTargetIntent());
        assertEquals(Arrays.asList("2:denied"), told);
    }

    @Test
    public void anOrderlyCallbackGetsEveryError() {
        List<List<Pair<Integer, String>>> told = new ArrayList<>();
        CallbackManager manager = new CallbackManager(new AuthOrderlyCallback() {
            @Override
            public void onError(List<Pair<Integer, String>> results) {
                told.add(results);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Fails the test if an orderly callback is ever given a single error.
                fail("one error told alone");
            }

            @Override
            public void onChoose(List<Intent> intents) {
            }
        }, targets);

        manager.onError(1, "not installed");
        manager.onError(2, "denied");

        // All errors arrive once as one list of two pairs, in the order they happened.
        assertEquals(2, told.get(0).size());
        assertEquals(Integer.valueOf(1), told.get(0).get(0).first);
    }
}
