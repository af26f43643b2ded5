/*
 * Checks, under Robolectric, that the intimacy dialog built for channel 4021 puts a
 * RankListFragment into its landscape container, hands the channel number on to that child as its
 * "index" argument, and lets the child reach the resumed state once the main looper has run.
 */
package com.netease.cc.activity.channel.game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.sdkwrapper.R;
import com.netease.ccdsroomsdk.activity.channel.game.fragment.tab.RankListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The intimacy list of a channel (nothing in the build opens it: the room's web helper that does is
 * not here) holds the rank list of that channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class IntimacyListDialogFragmentTest {

    @Test
    public void listOfTheChannelIsShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntimacyListDialogFragment dialog = IntimacyListDialogFragment.newInstance(4021, false);
        dialog.show(host.getSupportFragmentManager(), "intimacy");
        // Showing a DialogFragment only queues a fragment transaction, so the main looper has to
        // run before the child fragment is attached and resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Fragment list = dialog.getChildFragmentManager().findFragmentById(R.id.layout_land_scape_dialog_fragment);
        assertTrue(list instanceof RankListFragment);
        // The 4021 given to newInstance comes back here under the key "index", so the rank list is
        // tied to this channel.
        assertEquals(4021, list.getArguments().getInt("index"));
        assertTrue(list.isResumed());
    }
}
