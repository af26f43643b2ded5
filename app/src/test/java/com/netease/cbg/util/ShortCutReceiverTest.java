/*
 * Opens the home page the way ReactPageLauncher starts it, by building CbgReactHomeActivity from
 * the intent the launcher call recorded. An observer on the BikeHelper key key_shortcut_created
 * then collects events. An ACTION_CREATE_SHORTCUT broadcast with a shortcut id, sent from the home
 * activity, must arrive as exactly that id, once.
 */
package com.netease.cbg.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.react.ReactPageLauncher;
import com.netease.cbg.react.activity.CbgReactHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The home page's shortcut receiver turns the launcher's pin confirmation into the shortcut-created event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShortCutReceiverTest {

    @Test
    public void thePinConfirmationIsSentAsTheCreatedEvent() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReactPageLauncher.INSTANCE.openHomePage(caller, null);
        // The home page is built from the intent openHomePage actually started, so it gets the
        // same extras the app would give it.
        CbgReactHomeActivity home = Robolectric.buildActivity(CbgReactHomeActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        List<Object> created = new ArrayList<>();
        Observer<Object> page = created::add;
        // The observer is added before the broadcast so the event cannot slip past it.
        BikeHelper.INSTANCE.observeForever("key_shortcut_created", page);

        // the launcher's callback intent, as ShortCutUtil.createDesktopShortcut builds it
        home.sendBroadcast(new Intent(Intent.ACTION_CREATE_SHORTCUT).putExtra("key_shortcut_id", "fav_list"));
        // Broadcasts are delivered on the main looper; idling it runs the receiver and anything it
        // posts before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fav_list"), created);
        // BikeHelper is a shared singleton, so the observer is removed to keep later tests from
        // adding to this list.
        BikeHelper.INSTANCE.removeObserver("key_shortcut_created", page);
    }
}
