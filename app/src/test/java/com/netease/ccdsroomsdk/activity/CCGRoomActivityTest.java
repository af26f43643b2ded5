package com.netease.ccdsroomsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.LiveRoom;

/**
 * The live room, opened by a web page's "open room" call: a live room is entered and shown, and a
 * back press leaves it; a room that is not live refuses the join, and the room page says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CCGRoomActivityTest {

    @Test
    public void aWebPagesOpenRoomCallShowsTheRoomAndBackLeavesIt() {
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        assertNull(ShadowToast.getLatestToast());

        CCGRoomFragment shown = DialogUtil.findFragment(room.getSupportFragmentManager(), CCGRoomFragment.class);
        assertEquals(101, shown.roomId);
        assertEquals(202, shown.channelId);
        assertTrue(shown.getView().isShown());

        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

    @Test
    public void aRoomThatIsNotLiveRefusesTheJoin() {
        LiveRoom.open(303, 404);
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }
}
