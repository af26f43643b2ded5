/*
 * Starts the older 用户协议 page through its static start() from a bare host, checks the title and URL
 * extras it sets, then builds the page and checks that the accept button is enabled only after the
 * checkbox is ticked, and that accepting finishes the page.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;

/** The older xyq 用户协议 page (opened by its start(), as its manifest entry allows): the licence of the game's config; accepting needs the box ticked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ProtocolWebActivityTest {
    @Test
    public void acceptingWithTheBoxTickedClosesThePage() {
        Login.as(Login.BUYER, "xyq", 1);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolWebActivity.start(home);
        // start() only records the intent on the host's shadow; the page is built from it below.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("用户协议", intent.getStringExtra("key_param_title"));
        // Only the path's ending is checked, so the host part of the URL can come from any config.
        assertTrue(intent.getStringExtra("key_param_url").endsWith("/static/h5/user_protocol.html"));
        ProtocolWebActivity page = Robolectric.buildActivity(ProtocolWebActivity.class, intent).setup().get();
        // The disabled button is checked before ticking, so the later click proves that ticking
        // enabled it.
        assertFalse(page.findViewById(R.id.btn_accept_protocol).isEnabled()); // box not ticked
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.btn_accept_protocol).performClick();
        // Finishing is the only outcome of acceptance that is checked here.
        Await.until(page::isFinishing);
    }
}
