package com.netease.cbg.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.common.ActionBroadcasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import run.Login;
import run.TestApp;

/**
 * The broadcast base, through the mobile service page: the page hears the report-lost success
 * that another page broadcasts, and closes when the user comes back to it.
 * Job of {@link BaseReceiverActivity}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BaseReceiverActivityTest {
    @Test
    public void aRegisteredBroadcastReachesThePage() {
        Login.as(Login.BUYER, "xyq", 1);
        ActivityController<MobileServiceActivity> controller = Robolectric.buildActivity(MobileServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobileServiceActivity.class).putExtra("key_mobile", "13800000001")).setup();
        controller.pause().stop();
        // an unrelated broadcast leaves it open
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent(ActionBroadcasts.orderInvalidAction));
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        assertFalse(controller.get().isFinishing());

        controller.pause().stop();
        // as LostMobileActivity reports a success
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent(ActionBroadcasts.reportLostPhoneSuccessAction));
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        assertTrue(controller.get().isFinishing());
    }
}
