package com.netease.inner.pushclient.oppo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.heytap.msp.push.service.DataMessageCallbackService;
import com.netease.cbg.activities.NotificationHandlerActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/**
 * An OPPO pass-through message, as the OPPO push SDK hands it to the app's older message service
 * (the manifest's com.netease.inner.pushclient.oppo.MessageReceiver): the JSON payload goes to the
 * app's NGPush receiver as an "oppo" message, which shows it as a notification opening the
 * notification handler with the payload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessageReceiverTest {

    @Test
    public void jsonPassThroughIsShownAsANotificationThatOpensTheHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String payload = new JSONObject().put("popup_data_type", 1).put("cbg_push_id", "p31").toString();

        Robolectric.buildService(MessageReceiver.class,
                new Intent().putExtra(DataMessageCallbackService.EXTRA_CONTENT, payload)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Intent[] opens = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        Intent handler = opens[opens.length - 1];
        assertEquals(NotificationHandlerActivity.class.getName(), handler.getComponent().getClassName());
        assertEquals("oppo", handler.getStringExtra("receive_push_type"));
        assertEquals("p31", new JSONObject(handler.getStringExtra("ext")).getString("cbg_push_id"));
    }
}
