package com.netease.cc.activity.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * The room's banner dialog (nothing in the repo opens it: the room's banner bar is SDK code in no
 * file) over a live room: it loads the banner's page with the room's parameters; its close button
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BannerDialogFragmentTest {

    @Test
    public void theBannerLoadsItsPageWithTheRoomAndCloses() {
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        BannerDialogFragment banner = BannerDialogFragment.newInstance("http://127.0.0.1/act/banner", null, null, 0);
        banner.show(room.getSupportFragmentManager(), "banner");
        Journey.settle(Duration.ofMillis(500));

        assertEquals("http://127.0.0.1/act/banner?appid=0&minigameid=0&channelid=202&uid=",
                shadowOf(banner.webView.getView()).getLastLoadedUrl());

        banner.getView().findViewById(R.id.btn_close).performClick();
        Journey.settle(Duration.ofMillis(300));
        assertNull(DialogUtil.findFragment(room.getSupportFragmentManager(), BannerDialogFragment.class));
    }
}
