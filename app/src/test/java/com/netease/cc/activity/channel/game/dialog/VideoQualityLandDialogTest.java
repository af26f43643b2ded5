/*
 * Opens room 101/202 on the live server, taps the text 清晰度 to bring up the quality dialog, and
 * then checks which of the menu's two layouts is shown and that the close button hides the whole
 * menu.
 */
package com.netease.cc.activity.channel.game.dialog;

import static org.junit.Assert.assertEquals;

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
 * The room's quality menu, opened by the live room's 清晰度: on a phone its panel shows, and its close
 * button hides the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class VideoQualityLandDialogTest {

    @Test
    public void theMenuShowsAndItsCloseButtonHidesIt() {
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        Tap.text(room, "清晰度");
        Journey.settle(Duration.ofMillis(300));
        VideoQualityLandDialog dialog = DialogUtil.findFragment(room.getSupportFragmentManager(), VideoQualityLandDialog.class);

        View menu = dialog.getVideoQualityMenu();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Both layouts sit inside the same menu view, and the test screen picks the portrait one,
        // so the landscape layout must be gone rather than merely invisible.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ccgroomsdk__layout_video_quality_menu_portrait).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ccgroomsdk__layout_video_quality_menu_landscape).getVisibility());

        menu.findViewById(R.id.ccgroomsdk__imgBtn_close_view_quality_menu).performClick();
        // Settling before the check lets a hide that is posted or animated finish before the
        // visibility is read.
        Journey.settle(Duration.ofMillis(200));
        assertEquals(View.GONE, menu.getVisibility());
    }
}
