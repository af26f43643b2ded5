package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.TestApp;

/**
 * A user message for another game arrives as key_product + key_command 1 (CbgNotifyManager's
 * intent): the handler asks to switch to that game, or names a game it doesn't know and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NotificationHandlerActivity2Test {

    private static Intent command(String product) {
        return new Intent(RuntimeEnvironment.getApplication(), NotificationHandlerActivity2.class)
                .putExtra("key_product", product)
                .putExtra("key_command", 1);
    }

    /** The app's toasts carry their text in their own view. */
    private static String latestToastText() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void unknownGameIsToldAndClosed() {
        NotificationHandlerActivity2 activity = Robolectric.buildActivity(NotificationHandlerActivity2.class, command("nosuch")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nosuch不存在~", latestToastText());
        assertTrue(activity.isFinishing());
    }
}
