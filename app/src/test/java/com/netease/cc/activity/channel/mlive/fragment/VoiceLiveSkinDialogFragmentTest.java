package com.netease.cc.activity.channel.mlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import run.Views;

/**
 * The voice-live skin picker (nothing in the repo opens it: the voice room's anchor bar is SDK code
 * in no file), shown over a live room as its opener would, which then asks for the list: the live
 * server's skins show; a tap on an owned skin takes it into use, a skin not owned takes no tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class VoiceLiveSkinDialogFragmentTest {

    @Test
    public void anOwnedSkinIsTakenIntoUseAndOneNotOwnedIsNot() {
        LiveServer.openRoom(101, 202);
        LiveServer.addSkin(1, "星空", true, System.currentTimeMillis() / 1000 + 20L * 365 * 86400);
        LiveServer.addSkin(2, "海洋", false, 0);
        CCGRoomActivity room = LiveRoom.open(101, 202);

        VoiceLiveSkinDialogFragment picker = VoiceLiveSkinDialogFragment.newInstance(0, null);
        DialogUtil.show(room, picker);
        Journey.settle(Duration.ofMillis(300));
        picker.requestSkinList();
        View list = picker.getView();
        Journey.until(() -> Tap.find(list, "海洋") != null);

        Tap.text(list, "海洋");
        Journey.settle(Duration.ofMillis(300));
        assertFalse(cell(list, "海洋").isSelected());

        Tap.text(list, "星空");
        assertEquals(room.getString(R.string.text_voice_live_skin_to_use), Views.toast());
        Journey.until(() -> Tap.find(list, "星空") != null && cell(list, "星空").isSelected());
        assertTrue(Tap.find(list, "海洋") != null);
    }

    private static View cell(View list, String name) {
        return (View) Tap.find(list, name).getParent();
    }
}
