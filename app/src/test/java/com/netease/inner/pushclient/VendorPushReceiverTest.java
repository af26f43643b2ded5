/*
 * Hands each vendor push entry point a message directly and inspects the last broadcast recorded
 * by the Robolectric application. The vivo receiver's pass-through text and the OPPO data message
 * service's JSON command are each expected to be re-broadcast to this package. The payload is a
 * NotifyMessageImpl serialized in the "message" extra and tagged with the vendor name, with the
 * original text kept as its pass-through JSON. Non-JSON OPPO content is expected to produce no
 * broadcast at all.
 */
package com.netease.inner.pushclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.heytap.msp.push.service.DataMessageCallbackService;
import com.netease.inner.pushclient.oppo.AppPushMessageService;
import com.netease.push.utils.NotifyMessageImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VendorPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the intents sent through sendBroadcast so far, in send order; the tests read the
     * last one.
     */
    private List<Intent> broadcasts() {
        return Shadows.shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void vivoPassThroughMessageIsForwardedToTheAppAsAVivoMessage() throws Exception {
        Intent vendor = new Intent().putExtra("message", "{\"url\":\"cbg://home\"}").putExtra("msg_id", 7L);
        new com.netease.inner.pushclient.vivo.MessageReceiver().onReceive(app, vendor);

        // get(size - 1) throws if nothing was broadcast, which fails the test before any
        // assertion.
        Intent sent = broadcasts().get(broadcasts().size() - 1);
        assertEquals(PushClientReceiver.createMessageIntent().getAction(), sent.getAction());
        // The forwarded intent must be limited to this app's own package.
        assertEquals(app.getPackageName(), sent.getPackage());
        NotifyMessageImpl msg = NotifyMessageImpl.readFromJsonString(sent.getStringExtra("message"));
        assertEquals("vivo", msg.getServiceType());
        assertEquals("{\"url\":\"cbg://home\"}", msg.getPassJsonString());
    }

    @Test
    public void oppoJsonCommandBecomesANotificationClickAndOtherCommandsSendNothing() throws Exception {
        String cmd = new JSONObject().put("title", "t").put("content", "c").toString();
        Robolectric.buildService(AppPushMessageService.class,
                new Intent().putExtra(DataMessageCallbackService.EXTRA_CONTENT, cmd)).create().startCommand(0, 1);
        Intent sent = broadcasts().get(broadcasts().size() - 1);
        assertEquals(PushClientReceiver.createChannelNotiClick().getAction(), sent.getAction());
        NotifyMessageImpl msg = NotifyMessageImpl.readFromJsonString(sent.getStringExtra("message"));
        assertEquals("oppo", msg.getServiceType());
        assertEquals(cmd, msg.getPassJsonString());

        // The count is taken first so that the second command can be shown to add no broadcast; it
        // uses start id 2 rather than 1.
        int before = broadcasts().size();
        Robolectric.buildService(AppPushMessageService.class,
                new Intent().putExtra(DataMessageCallbackService.EXTRA_CONTENT, "not json")).create().startCommand(0, 2);
        assertTrue(broadcasts().size() == before);
    }
}
