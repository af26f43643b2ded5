package com.netease.cc.roomplay.playentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.LiveRoom;
import run.Tap;

/**
 * The room's more-activity panel, opened by the live room's 更多: it holds the play list, which
 * lists no plays (the live server is not here), hides its feature area (no entrances), and a tap
 * beside it closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MoreActivityDialogFragmentTest {

    @Test
    public void thePanelShowsThePlayListAndATapBesideItClosesIt() {
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        Tap.text(room, "更多");
        Journey.settle(Duration.ofMillis(300));
        MoreActivityDialogFragment panel = DialogUtil.findFragment(room.getSupportFragmentManager(), MoreActivityDialogFragment.class);

        MoreActPlayFragment plays = DialogUtil.findFragment(panel.getChildFragmentManager(), MoreActPlayFragment.class);
        assertTrue(plays.entranceView.isShown());
        assertEquals(0, plays.entranceView.getAdapter().getItemCount());
        assertEquals(View.GONE, panel.getView().findViewById(R.id.fl_primitive).getVisibility());

        panel.getView().findViewById(R.id.view_transparent_area).performClick();
        Journey.settle(Duration.ofMillis(200));
        assertNull(DialogUtil.findFragment(room.getSupportFragmentManager(), MoreActivityDialogFragment.class));
        assertFalse(room.isFinishing());
    }
}
