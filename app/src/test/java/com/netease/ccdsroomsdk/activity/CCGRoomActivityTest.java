package com.netease.ccdsroomsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.cc.common.ui.DialogUtil;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.LiveRoom;

/** The live room, opened by a web page's "open room" call: it shows the room, and a back press leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CCGRoomActivityTest {

    @Test
    public void aWebPagesOpenRoomCallShowsTheRoomAndBackLeavesIt() {
        CCGRoomActivity room = LiveRoom.open(101, 202);

        CCGRoomFragment shown = DialogUtil.findFragment(room.getSupportFragmentManager(), CCGRoomFragment.class);
        assertEquals(101, shown.roomId);
        assertEquals(202, shown.channelId);
        assertTrue(shown.getView().isShown());

        room.onBackPressed();
        assertTrue(room.isFinishing());
    }
}
