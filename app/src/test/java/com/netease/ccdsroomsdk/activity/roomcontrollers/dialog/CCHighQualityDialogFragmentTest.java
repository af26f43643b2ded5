package com.netease.ccdsroomsdk.activity.roomcontrollers.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.sdkwrapper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The room's picture-quality tips (nothing in the build shows them: the room's controls are not
 * here): without the CC app installed, its button opens the CC website.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CCHighQualityDialogFragmentTest {

    @Test
    public void withoutTheCcAppTheButtonOpensItsWebsite() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CCHighQualityDialogFragment tips = new CCHighQualityDialogFragment();
        tips.show(host.getSupportFragmentManager(), "tips");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        tips.getDialog().findViewById(R.id.btn_goto_cc).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://website.example/", opened.getDataString());
    }
}
