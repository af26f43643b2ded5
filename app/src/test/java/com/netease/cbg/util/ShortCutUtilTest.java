/*
 * Registers ShortCutUtil's receiver on the application and collects key_shortcut_created events
 * through BikeHelper. Two broadcasts, one with an id and one without, must arrive in order as that
 * id and an empty string. After the receiver is unregistered, a further broadcast must add
 * nothing. The observer is registered before the receiver, so no event can be sent before anyone
 * is listening.
 */
package com.netease.cbg.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.netease.cbg.helper.BikeHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The launcher's "shortcut created" broadcast reaches the pages as a key_shortcut_created event with its id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShortCutUtilTest {

    @Test
    public void theCreatedBroadcastIsPassedOnWithItsIdWhileRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> events = new ArrayList<>();
        Observer<Object> page = events::add;
        BikeHelper.INSTANCE.observeForever("key_shortcut_created", page);
        ShortCutUtil.INSTANCE.registerShortcutReceiver(app);

        app.sendBroadcast(new Intent(Intent.ACTION_CREATE_SHORTCUT).putExtra("key_shortcut_id", "equip_search"));
        // No key_shortcut_id extra: the expected list below shows that this still yields an event,
        // carrying an empty string rather than null.
        app.sendBroadcast(new Intent(Intent.ACTION_CREATE_SHORTCUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("equip_search", ""), events);

        // Unregistering uses the same application context the receiver was registered on.
        ShortCutUtil.INSTANCE.unregisterShortcutReceiver(app);
        app.sendBroadcast(new Intent(Intent.ACTION_CREATE_SHORTCUT).putExtra("key_shortcut_id", "late"));
        shadowOf(Looper.getMainLooper()).idle();
        // The size stays 2, so the broadcast sent after unregistering reached no receiver that
        // posts the event.
        assertEquals(2, events.size());
        // The singleton keeps observers between tests, so this one is removed here.
        BikeHelper.INSTANCE.removeObserver("key_shortcut_created", page);
    }
}
