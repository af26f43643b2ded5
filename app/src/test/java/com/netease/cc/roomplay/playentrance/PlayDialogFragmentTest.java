/*
 * Opens room 101/202 and taps 玩法, then finds the plays page inside the panel's child fragment
 * manager. It checks that the plays list is shown and empty and that the banner container has no
 * children. Posting a game-type change on the default EventBus must then remove the panel.
 */
package com.netease.cc.roomplay.playentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.env.event.RoomGameTypeChangeEvent;
import com.netease.cc.sdkwrapper.R;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.LiveRoom;
import run.Tap;

/**
 * The room's plays panel, opened by the live room's 玩法: it holds the plays' list (none: the live
 * server is not here) and no activity banners; the room's game changing closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PlayDialogFragmentTest {

    @Test
    public void thePanelShowsThePlaysAndClosesWhenTheGameChanges() {
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        Tap.text(room, "玩法");
        // The panel and its child fragment must be in place before they are looked up, so the test
        // lets 800 ms of work run first.
        Journey.settle(Duration.ofMillis(800));
        PlayDialogFragment panel = DialogUtil.findFragment(room.getSupportFragmentManager(), PlayDialogFragment.class);

        PlayFragment plays = DialogUtil.findFragment(panel.getChildFragmentManager(), PlayFragment.class);
        PlayEntranceView list = plays.getView().findViewById(R.id.play_entrance_tabel);
        assertTrue(list.isShown());
        assertEquals(0, list.getAdapter().getItemCount());
        // With no children under ad_plugin, no banner view was added.
        assertEquals(0, ((android.view.ViewGroup) plays.getView().findViewById(R.id.ad_plugin)).getChildCount());

        // The event is posted straight to the default bus, the same way the room would send it.
        EventBus.getDefault().post(new RoomGameTypeChangeEvent());
        Journey.settle(Duration.ofMillis(200));
        // A null lookup shows the panel fragment was removed from the room's manager, not just
        // hidden.
        assertNull(DialogUtil.findFragment(room.getSupportFragmentManager(), PlayDialogFragment.class));
    }
}
