/*
 * Builds a push message the way a vendor channel hands it on: serialized to JSON and broadcast
 * with the push client's message intent to the app's own package. The payload's popup_data_type 1
 * selects the ordinary-notification path. Its result is read from the shadow notification manager:
 * the title, the text, and the intents saved in the notification's content PendingIntent. The last
 * of those intents must open the handler with the message's push id and an "ext" JSON holding the
 * payload plus the title.
 */
package com.netease.cbg.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.netease.cbg.activities.NotificationHandlerActivity;
import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.push.utils.NotifyMessageImpl;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/**
 * A pass-through push that a vendor channel hands to the NGPush receiver, as the channels do (the
 * message broadcast): an ordinary push (popup_data_type 1) is shown as a notification that opens
 * the notification handler with the push's ids and its payload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NgPushReceiverTest {

    @Test
    public void ordinaryPushIsShownAsNotificationThatOpensTheHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The title and text are the ones the notification must show, and the last argument is the
        // JSON payload the receiver reads.
        NotifyMessageImpl msg = new NotifyMessageImpl("m1", "降价提醒", "您收藏的商品降价了", 0, "", "", "vivo",
                new JSONObject().put("popup_data_type", 1).put("cbg_push_id", "p9").toString());
        // mPushId is set apart from the constructor. It must survive writeToJsonString to arrive
        // as the handler's push_id extra.
        msg.mPushId = "push-7";
        app.sendBroadcast(PushClientReceiver.createMessageIntent().setPackage(app.getPackageName())
                .putExtra("message", msg.writeToJsonString()));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("降价提醒", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("您收藏的商品降价了", shadowOf(shown.get(0)).getContentText().toString());
        // The content intent can hold a stack of intents, and the one started on top is the last,
        // so the handler is taken from the end.
        Intent[] opens = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        Intent handler = opens[opens.length - 1];
        assertEquals(NotificationHandlerActivity.class.getName(), handler.getComponent().getClassName());
        assertEquals("push-7", handler.getStringExtra("push_id"));
        JSONObject ext = new JSONObject(handler.getStringExtra("ext"));
        assertEquals("p9", ext.getString("cbg_push_id"));
        assertEquals("降价提醒", ext.getString("title"));
    }
}
