package com.netease.ccdsroomsdk.activity.gift.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.sdkwrapper.R;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.LiveRoom;

/**
 * The gift panel (nothing in the repo opens it: the room's gift button is SDK code in no file),
 * shown over a live room: on the package tab nothing can be sent before a gift is chosen; a
 * package gift chosen and sent goes to the anchor on the mic, and the package holds one less.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class GiftFragmentTest {

    @Test
    public void aPackageGiftChosenAndSentGoesToTheAnchorOnTheMic() throws Exception {
        LiveServer.openRoom(101, 202);
        LiveServer.putOnMic(101, 202, "9001", "小鱼");
        LiveServer.addPackageGift(3001, "荧光棒", 5);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        GiftFragment panel = GiftFragment.newInstance(101, 101, 202);
        panel.show(room.getSupportFragmentManager(), "gift");
        Journey.until(() -> panel.getView() != null);
        View view = panel.getView();

        view.findViewById(R.id.layout_package).performClick();
        View send = view.findViewById(R.id.btn_send);
        assertFalse(send.isEnabled());

        ViewGroup grid = view.findViewById(R.id.container_package_page).findViewById(R.id.recycler_gift);
        Journey.until(() -> grid.getChildCount() > 0);
        TextView cell = (TextView) grid.getChildAt(0);
        assertEquals("荧光棒\nx5", cell.getText().toString());
        cell.performClick();
        send.performClick();

        JSONObject sent = LiveServer.sentGifts().getJSONObject(0);
        assertEquals(3001, sent.getInt("saleid"));
        assertEquals(1, sent.getInt("num"));
        assertEquals("小鱼", sent.getString("tonick"));
        assertEquals(4, LiveServer.packageList().getJSONObject(0).getInt("cn"));
    }
}
