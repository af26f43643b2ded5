/*
 * Checks the push SDK's registration gate and its alarm wake-up through the shadow application's
 * queue of started services. registerPush is expected to start the push service only when the
 * package manager lists an exported ConnectionService for this package. The start intent carries
 * the app id, ticket and receiver class as extras. The alarm receiver is expected to start the
 * same service with the CHECK_SERVICE action.
 */
package com.netease.npnssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.netease.npnssdk.core.NpnsPushService;
import com.netease.npnssdk.interfaces.BaseReceiver;
import com.netease.npnssdk.interfaces.NpnsSdkInterface;
import com.netease.npnssdk.receivers.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class NpnsSdkInterfaceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = Shadows.shadowOf(app);

    /**
     * Puts a ServiceInfo for this package under the connection service's class name into the
     * shadow package manager, with exported set as given. The second test shows that both a
     * missing entry and exported false block registration.
     */
    private void declareConnectionService(boolean exported) {
        ServiceInfo info = new ServiceInfo();
        info.packageName = app.getPackageName();
        info.name = "com.netease.npnssdk.core.ConnectionService";
        info.exported = exported;
        Shadows.shadowOf(app.getPackageManager()).addOrUpdateService(info);
    }

    @Test
    public void registerPushStartsThePushServiceWithTheAppsIdAndReceiver() {
        declareConnectionService(true);
        NpnsSdkInterface.registerPush(app, "app-1", "ticket-1", BaseReceiver.class);

        // getNextStartedService removes the intent it returns, so each call sees a later start, or
        // null when none remains.
        Intent started = shadowApp.getNextStartedService();
        assertEquals(new ComponentName(app, NpnsPushService.class), started.getComponent());
        assertEquals("app-1", started.getStringExtra("app_id"));
        assertEquals("ticket-1", started.getStringExtra("ticket"));
        assertEquals(BaseReceiver.class, started.getSerializableExtra("receiver_class"));
    }

    @Test
    public void registerPushDoesNothingUnlessTheConnectionServiceIsExported() {
        // This uses the three-argument overload; with no service declared, nothing may be started.
        NpnsSdkInterface.registerPush(app, "app-1", "ticket-1");
        assertNull(shadowApp.getNextStartedService());

        declareConnectionService(false);
        // Declaring the service as not exported must still leave the started-service queue empty.
        NpnsSdkInterface.registerPush(app, "app-1", "ticket-1");
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void alarmAsksThePushServiceToCheckItself() {
        new AlarmReceiver().onReceive(app, new Intent());
        Intent started = shadowApp.getNextStartedService();
        assertEquals("com.netease.npnssdk.intent.CHECK_SERVICE", started.getAction());
        assertEquals(NpnsPushService.class.getName(), started.getComponent().getClassName());
    }
}
