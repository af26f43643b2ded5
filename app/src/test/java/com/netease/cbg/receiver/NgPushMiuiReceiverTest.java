/*
 * Simulates a tapped push arriving through the MiPush receiver: a broadcast to the app's own
 * package carries a MiPushMessage with a title, a description and a JSON content string. After the
 * main looper runs the receiver, every started activity is drained from the application's shadow
 * and keyed by class name, so the check does not depend on start order. The handler's "ext" extra
 * must hold the content's fields together with the title and the text.
 */
package com.netease.cbg.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbg.activities.NotificationHandlerActivity;
import com.netease.inner.pushclient.miui.MessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/**
 * A tap on a Xiaomi push notification: the app starts from its launcher and then opens the
 * notification handler with the push's payload, title and text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NgPushMiuiReceiverTest {

    @Test
    public void tappedNotificationOpensTheHandlerBehindTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        message.setTitle("订单已支付");
        message.setDescription("请尽快发货");
        message.setContent(new JSONObject().put("inner_action", "order").toString());
        // setPackage limits the broadcast to receivers in this app.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_MESSAGE, message));
        // Broadcasts are delivered on the main looper, so nothing has started until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Intent> started = new HashMap<>();
        // Each getNextStartedActivity call removes the intent it returns, so the loop ends at null
        // once every start has been read.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.put(i.getComponent().getClassName(), i);
        }
        // Two distinct classes were started. A repeated start of one class would overwrite its
        // entry and not change this count.
        assertEquals(2, started.size());
        assertTrue(started.get(LoadingActivity.class.getName()).hasCategory(Intent.CATEGORY_LAUNCHER));
        Intent handler = started.get(NotificationHandlerActivity.class.getName());
        // The description arrives as "msg", while the title keeps its own key.
        JSONObject ext = new JSONObject(handler.getStringExtra("ext"));
        assertEquals("order", ext.getString("inner_action"));
        assertEquals("订单已支付", ext.getString("title"));
        assertEquals("请尽快发货", ext.getString("msg"));
    }
}
