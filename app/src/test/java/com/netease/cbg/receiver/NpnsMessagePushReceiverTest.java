/*
 * Sends the same NPNS user-message broadcast twice, first with default settings and then after the
 * message-push preference is written false. A helper broadcasts to the app's own package and idles
 * the main looper, so the receiver has finished before each assertion. The shadow notification
 * manager's count is the measure: one after the first send, and no growth after the second.
 */
package com.netease.cbg.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.netease.cbg.activities.LoadingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import run.TestApp;

/**
 * An NPNS user message (broadcast type 1) is shown as a notification that starts the app; with
 * message push turned off in the settings, nothing is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NpnsMessagePushReceiverTest {

    @Test
    public void userMessageIsShownUnlessPushIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Title and content sit under body, and broadcast_type sits under body.extra; type 1 is
        // the user-message case.
        String payload = new JSONObject().put("body", new JSONObject().put("title", "系统公告").put("content", "今晚维护")
                .put("extra", new JSONObject().put("broadcast_type", 1))).toString();

        send(app, payload);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("系统公告", shadowOf(shown).getContentTitle().toString());
        // The single saved intent names the launcher activity with CATEGORY_LAUNCHER, so the tap
        // starts the app as its icon would.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));

        // the More page's message-push switch, turned off
        app.getSharedPreferences("com.netease.cbg.setting", Context.MODE_PRIVATE).edit().putBoolean("accept_message_push", false).commit();
        // The preference was committed synchronously, so this send already sees push turned off.
        send(app, payload);
        assertEquals(1, notifications.size());
    }

    /**
     * msg_id is passed as an int extra and payload as the JSON string. Idling the main looper lets
     * the receiver run before the helper returns.
     */
    private static void send(Application app, String payload) {
        app.sendBroadcast(new Intent("com.netease.npnssdk.intent.USER_MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("msg_id", 3).putExtra("payload", payload));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
