/*
 * Calls ReactPageLauncher.startReactActivity with a component and options and checks the intent it
 * starts. The intent targets CbgReactPageActivity, carries the component name, keeps the container
 * id in the launch options and has the home flag unset or false. Building the activity from that
 * intent shows the intent alone is enough to set it up.
 */
package com.netease.cbg.react.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.react.ReactPageLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/** An RN route for a page other than home opens the page container with its component and options. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CbgReactPageActivityTest {

    @Test
    public void aPageRouteOpensThePageContainer() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle options = new Bundle();
        options.putString("containerID", "c7");
        options.putString("pageName", "equip_detail");
        // The caller is a set-up activity so its shadow records the start read on the next line.
        ReactPageLauncher.INSTANCE.startReactActivity(caller, "CBGPage", options);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(CbgReactPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("CBGPage", started.getStringExtra("KEY_COMPONENT_NAME"));
        // getBoolean also returns false when the key is absent, so this passes whether the
        // launcher writes false or leaves the flag out.
        assertFalse(started.getBundleExtra("KEY_LAUNCH_OPTIONS").getBoolean("KEY_IS_HOME_PAGE"));
        assertEquals("c7", started.getBundleExtra("KEY_LAUNCH_OPTIONS").getString("containerID"));
        Robolectric.buildActivity(CbgReactPageActivity.class, started).setup();
    }
}
