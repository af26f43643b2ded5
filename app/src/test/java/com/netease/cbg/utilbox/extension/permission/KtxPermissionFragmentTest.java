/*
 * Registers a callback under request code 7 with PermissionRequests, attaches a
 * KtxPermissionFragment to an activity, and feeds it system answers directly through
 * onRequestPermissionsResult. A granted camera answer must call onGranted, and a denied one must
 * call onDenied with the denied permissions. Both answers use code 7, so the callback must still
 * be registered after the first one.
 */
package com.netease.cbg.utilbox.extension.permission;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import v7.PermissionCallback;
import v7.PermissionRequests;

/** The permission fragment sorts the system's answer into its request's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class KtxPermissionFragmentTest {
    @Test
    public void grantedAndDeniedPermissionsReachTheRequestsCallback() {
        List<String> calls = new ArrayList<>();
        // The code 7 ties this callback to the answers passed below, which carry the same request
        // code.
        PermissionRequests.add(7, new PermissionCallback() {
            public void onRationale(List<String> permissions) { calls.add("rationale " + permissions); }
            public void onDenied(List<String> permissions) { calls.add("denied " + permissions); }
            public void onGranted() { calls.add("granted"); }
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KtxPermissionFragment fragment = new KtxPermissionFragment();
        // commitNow attaches the fragment at once, so it is added to the activity before any
        // answer is delivered.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();

        fragment.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        fragment.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // List equality checks order as well as content: granted first, then denied with the
        // camera permission, and no rationale call at all.
        assertEquals(List.of("granted", "denied [android.permission.CAMERA]"), calls);
    }
}
