/*
 * Shows CareGuideDialogFragment of kind 1 over a plain FragmentActivity. It checks the dialog's
 * title and text against the join-club strings, then taps its button and checks that the fragment
 * was removed.
 */
package com.netease.ccdsroomsdk.activity.msgarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.sdkwrapper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The room's care guide (nothing in the build shows it: the message area that does is not here),
 * shown for the join-the-club kind, holds that kind's title and text; its button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CareGuideDialogFragmentTest {

    @Test
    public void joinClubGuideShowsItsTextAndClosesOnItsButton() {
        // A plain FragmentActivity is enough here, because the guide only needs a fragment manager
        // to be shown in.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Kind 1 is the kind whose strings are checked below.
        CareGuideDialogFragment guide = CareGuideDialogFragment.newInstance(1);
        guide.show(host.getSupportFragmentManager(), "guide");
        // idleFor moves the main looper's clock forward 100 ms and runs what is due, so the show
        // transaction has run and the dialog exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Dialog dialog = guide.getDialog();
        assertEquals(host.getString(R.string.ccgroomsdk__tip_join_club_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(host.getString(R.string.ccgroomsdk__tip_join_club_content), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(guide.isAdded());

        dialog.findViewById(R.id.btn_care_guide).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // isAdded is false only once the fragment has left the manager, which is more than the
        // dialog being hidden.
        assertFalse(guide.isAdded());
    }
}
