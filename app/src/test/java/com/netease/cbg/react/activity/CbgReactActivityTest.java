/*
 * Builds CbgReactPageActivity straight from an intent with a component name and launch options
 * holding a container id. It checks that the base sets portrait orientation and that back finishes
 * the page while no RN instance is running.
 */
package com.netease.cbg.react.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The RN page base CbgReactActivity (through the page container): portrait, and back closes the page while no RN instance handles it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CbgReactActivityTest {

    @Test
    public void portraitAndBackClosesThePageWithoutAnRnInstance() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle options = new Bundle();
        options.putString("containerID", "c1");
        // The same extras ReactPageLauncher puts on the intent in the page-route test, which are
        // enough to set the activity up.
        Intent intent = new Intent(app, CbgReactPageActivity.class)
                .putExtra("KEY_COMPONENT_NAME", "CBGPage").putExtra("KEY_LAUNCH_OPTIONS", options);
        CbgReactPageActivity page = Robolectric.buildActivity(CbgReactPageActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        page.onBackPressed();
        // Checked right after onBackPressed, so the page must begin finishing within that call.
        assertTrue(page.isFinishing());
    }
}
