/*
 * Shows the seven-day rank tip with a text and a Button anchor that is set as the host's content.
 * It checks that the text reaches tv_tips, then clicks the dialog's root layout and expects the
 * fragment to be removed.
 */
package com.netease.cc.activity.channel.game.fragment.tab.sevendayrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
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
 * The seven-day rank's tip, shown over the view that asks for it (nothing in the build opens the
 * rank tab that shows it), holds its text; a tap on it closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class SevenDayRankTipsDialogFragmentTest {

    @Test
    public void tipShowsItsTextAndClosesOnTap() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The anchor is made the activity's content so it belongs to the host's window instead of
        // being a detached view when the tip is placed against it.
        Button anchor = new Button(host);
        host.setContentView(anchor);
        SevenDayRankTipsDialogFragment tip = SevenDayRankTipsDialogFragment.newInstance("Top fans of the last seven days", anchor);
        tip.show(host.getSupportFragmentManager(), "tip");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The tip's views are looked up in the dialog's own window through getDialog().
        assertEquals("Top fans of the last seven days", ((TextView) tip.getDialog().findViewById(R.id.tv_tips)).getText().toString());
        assertTrue(tip.isAdded());
        tip.getDialog().findViewById(R.id.layout_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // isAdded turning false shows that the tap removed the fragment from the manager, not just
        // hid its dialog.
        assertFalse(tip.isAdded());
    }
}
