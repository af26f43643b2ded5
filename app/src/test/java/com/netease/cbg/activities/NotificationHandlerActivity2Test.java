/*
 * Starts NotificationHandlerActivity2 with the product and command extras and idles the main
 * looper after setup so queued work runs before the checks. A known product leads to the switch
 * dialog and, on confirm, to NewMainActivity with switch set; an unknown one leads to a toast and
 * the handler finishing. The find helper reaches the dialog's texts and buttons by their label.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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
        // Both cases build the intent here, so each carries the product code under key_product and
        // command 1.
        return new Intent(RuntimeEnvironment.getApplication(), NotificationHandlerActivity2.class)
                .putExtra("key_product", product)
                .putExtra("key_command", 1);
    }

    /** The app's toasts carry their text in their own view. */
    private static String latestToastText() {
        View view = ShadowToast.getLatestToast().getView();
        // The text is read from android.R.id.message inside the toast's own view, which fits
        // toasts built with a custom view.
        return ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void switchCommandAsksAndOpensTheMainPageInSwitchMode() {
        NotificationHandlerActivity2 activity = Robolectric.buildActivity(NotificationHandlerActivity2.class, command("yys")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "请切换到阴阳师游戏"));
        find(dialog, "切换游戏").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), started.getComponent().getClassName());
        // getBooleanExtra falls back to false, so the check fails when the switch extra is
        // missing.
        assertTrue(started.getBooleanExtra("switch", false));
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null
     * when none does; contentEquals compares characters of any CharSequence, so styled text still
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void unknownGameIsToldAndClosed() {
        NotificationHandlerActivity2 activity = Robolectric.buildActivity(NotificationHandlerActivity2.class, command("nosuch")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast puts the product code first, as passed, so nosuch appears unchanged.
        assertEquals("nosuch不存在~", latestToastText());
        assertTrue(activity.isFinishing());
    }
}
