package com.netease.ccdsroomsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.models.OpenGameRoomObject;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live room, opened the way a web page's "open room" call opens it (nothing in the program
 * builds that page's bridge object): the room page shows the room and a back press leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CCGRoomActivityTest {

    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void aWebPagesOpenRoomCallShowsTheRoomAndBackLeavesIt() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new OpenGameRoomObject(page).onOpenGameRoom(101, 202, 0);
        settle();
        Intent open = shadowOf(page).getNextStartedActivity();
        CCGRoomActivity room = Robolectric.buildActivity(CCGRoomActivity.class, open).setup().get();
        settle();

        CCGRoomFragment shown = DialogUtil.findFragment(room.getSupportFragmentManager(), CCGRoomFragment.class);
        assertEquals(101, shown.roomId);
        assertEquals(202, shown.channelId);
        assertTrue(shown.getView().isShown());

        room.onBackPressed();
        assertTrue(room.isFinishing());
    }
}
