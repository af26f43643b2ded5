/*
 * Shows the noble guide through its static show(host) and finds it by a tag equal to its class
 * name. It checks the content and button texts against string resources, then clicks close and
 * expects the same tag lookup to return null.
 */
package com.netease.cc.activity.noble.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
 * The noble guide that the room's web pages show when a noble gift is sent without nobility (the
 * room is not here): it tells of noble gifts, offers to open nobility, and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class OpenNobleFragmentDialogTest {

    @Test
    public void theGuideTellsOfNobleGiftsAndCloses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenNobleFragmentDialog.show(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The lookup depends on show() adding the guide under its class name as tag; any other tag
        // would give null and the getView() calls below would throw.
        OpenNobleFragmentDialog guide = (OpenNobleFragmentDialog) host.getSupportFragmentManager()
                .findFragmentByTag(OpenNobleFragmentDialog.class.getName());
        TextView text = guide.getView().findViewById(R.id.content_text);
        TextView button = guide.getView().findViewById(R.id.jump_noble_button);
        assertEquals(host.getString(R.string.text_noble_dialog_gift), text.getText().toString());
        assertEquals(host.getString(R.string.text_noble_open), button.getText().toString());

        guide.getView().findViewById(R.id.close_btn).performClick();
        // The removal is only seen after the looper has run the dismiss transaction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(host.getSupportFragmentManager().findFragmentByTag(OpenNobleFragmentDialog.class.getName()));
    }
}
