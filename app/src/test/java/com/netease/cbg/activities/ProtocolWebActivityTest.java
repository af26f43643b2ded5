/*
 * Checks the user-agreement page for a signed-in account whose server state says acceptance is
 * still due. The open helper signs in, asserts that the server reports need_accept_license, lets
 * ProtocolWebActivity.start queue its intent from a bare host activity, and builds the page from
 * that intent. One test ticks the checkbox and accepts, then asks the server again and expects the
 * flag cleared. The other presses back and waits for the login to drop.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import run.Await;
import run.Login;

/** 用户协议 for a user who has not accepted it: accepting (box ticked) records it; leaving without it logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ProtocolWebActivityTest {
    @Test
    public void acceptingRecordsItAtTheServer() {
        ProtocolWebActivity page = open();
        assertTrue(page.getIntent().getStringExtra("key_param_url").endsWith("/user_protocol.html"));
        // The assertion right after this click proves that the accept button does nothing while
        // the checkbox is unticked.
        page.findViewById(R.id.btn_accept_protocol).performClick(); // box not ticked: nothing happens
        assertFalse(page.isFinishing());
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.btn_accept_protocol).performClick();
        // Waiting on isFinishing instead of asserting it lets any asynchronous accept round trip
        // complete before the server flag is read again.
        Await.until(page::isFinishing);
        assertFalse(needsToAccept());
    }

    @Test
    public void leavingWithoutAcceptingLogsOut() {
        ProtocolWebActivity page = open();
        page.onBackPressed();
        // The login state is polled rather than checked once, so a logout that lands after
        // onBackPressed returns still counts.
        Await.until(() -> !LoginInformation.checkIsLogin());
    }

    private static ProtocolWebActivity open() {
        Login.as("fan@example.com", "yys", 11);
        // This precondition guards both tests: for an account that had already accepted, accepting
        // or leaving would prove nothing.
        assertTrue(needsToAccept());
        // A bare Activity hosts the start call so that its shadow captures the queued intent.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolWebActivity.start(home); // as the product home does when the server asks for it
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("用户协议", intent.getStringExtra("key_param_title"));
        return Robolectric.buildActivity(ProtocolWebActivity.class, intent).setup().get();
    }

    /** Whether the server asks the signed-in user to accept the user agreement. */
    public static boolean needsToAccept() {
        // A one-element array lets the anonymous callback store the result that this method reads
        // after the wait, since a plain local cannot be assigned from inside it.
        JSONObject[] out = {null};
        GlobalManualCenterConfig.getInstance().networkClient.request("check_license", new HashMap<>(),
                new BaseHttpCallback(Robolectric.buildActivity(Activity.class).setup().get()) {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        out[0] = result;
                    }
                });
        Await.until(() -> out[0] != null);
        // optBoolean yields false when the key is absent, so an answer without need_accept_license
        // reads as no acceptance needed.
        return out[0].optBoolean("need_accept_license");
    }
}
