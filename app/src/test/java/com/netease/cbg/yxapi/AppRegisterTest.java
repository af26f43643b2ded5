/*
 * Sends an explicit broadcast to the AppRegister receiver and, after the main looper runs, expects
 * the SDK's registered app id to equal the share library's app id string resource. The id must be
 * null beforehand, so the change comes from this broadcast alone.
 */
package com.netease.cbg.yxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.netease.ps.unisharer.R;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** When the Yixin app announces itself, the app's receiver registers the app's Yixin app id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppRegisterTest {

    @Test
    public void theAnnouncementRegistersTheAppsYixinId() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(YXAPIBaseBroadcastReceiver.getRegisteredAppId());
        // The intent carries only a component and no action, so it is delivered to AppRegister and
        // to no other receiver.
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, AppRegister.class)));
        // The receiver runs when the main looper is idled, so the check below sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.ntes_ps_unisharer__yixin_appId), YXAPIBaseBroadcastReceiver.getRegisteredAppId());
    }
}
