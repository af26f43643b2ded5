/*
 * Each test registers a collector for PermissionResultEvent on the default EventBus, then asks for
 * one permission through PermissionActivity.launchRequest. It catches the intent that call starts,
 * builds the activity from it and drains the main looper before checking what was posted. The
 * granted case also reads the stored setting. In the refused case the test answers the system
 * request itself, then finds the dialog's buttons by walking its views. Each test unregisters the
 * collector afterwards, so no test sees another's events.
 */
package com.netease.cc.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cc.common.tcp.event.PermissionResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A runtime-permission request opens the transparent permission page, which asks Android and
 * posts the outcome, tagged with the requester's code, and records it in the live room's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PermissionActivityTest {

    public static class Results {
        final List<PermissionResultEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(PermissionResultEvent event) {
            events.add(event);
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * event list.
     */
    private final Results results = new Results();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering before any launch catches the events posted while the activity is created,
        // since in the granted and no-requester cases the result comes that early.
        EventBus.getDefault().register(results);
    }

    @After
    public void tearDown() {
        // The default bus is shared by every test, so without this a collector from an earlier
        // test would keep gathering events.
        EventBus.getDefault().unregister(results);
    }

    /**
     * The requester code becomes the event's reqHashCode, and the permission and request code are
     * sent as one-element arrays. The started intent must name PermissionActivity, and setup()
     * takes it through create, start and resume. Idling afterwards runs any main-thread work it
     * posted, so its results are in before the method returns.
     */
    private PermissionActivity launch(int reqCode, String permission, int code) {
        PermissionActivity.launchRequest(app, reqCode, false, new String[]{permission}, new int[]{code});
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void grantedPermissionIsReportedToItsRequesterAndSaved() {
        // With the permission granted up front, the activity can report straight away and no
        // system request should stay open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity activity = launch(77, Manifest.permission.CAMERA, 3);

        assertEquals(1, results.events.size());
        // The requester code 77 passed to launch comes back unchanged in reqHashCode.
        assertEquals(77, results.events.get(0).reqHashCode);
        assertTrue(results.events.get(0).isGranted);
        assertTrue(activity.isFinishing());
        // The default of false means this passes only if the activity wrote true under
        // camera_permission.
        assertTrue(app.getSharedPreferences("cc_app_config", Context.MODE_PRIVATE).getBoolean("camera_permission", false));
    }

    @Test
    public void refusedPermissionOffersTheSettingsAndCancelReportsItRefused() {
        PermissionActivity activity = launch(78, Manifest.permission.RECORD_AUDIO, 4);
        // Nothing was granted, so the activity asks Android for the permission, and no event may
        // appear while that answer is pending.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(results.events.isEmpty());

        // Robolectric does not answer the request, so the test delivers DENIED itself, using the
        // same request code 4 that launch passed.
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        List<TextView> texts = new ArrayList<>();
        // The walk collects text views depth-first in layout order, which gives the indexes used
        // below.
        collect(dialog.getWindow().getDecorView(), texts);
        // title, message, cancel, open settings
        texts.get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancel reports the refusal with the requester code 78 taken from the launch.
        assertEquals(1, results.events.size());
        assertFalse(results.events.get(0).isGranted);
        assertEquals(78, results.events.get(0).reqHashCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestWithoutRequesterIsRefusedAtOnce() {
        // A requester code of -1 gives one refused event during the launch itself, and the
        // activity finishes.
        PermissionActivity activity = launch(-1, Manifest.permission.CAMERA, 3);

        assertEquals(1, results.events.size());
        assertFalse(results.events.get(0).isGranted);
        assertTrue(activity.isFinishing());
    }

    /**
     * Adds every TextView found in a depth-first, pre-order walk, including subclasses such as
     * buttons, and searches the children of any other ViewGroup in index order.
     */
    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
