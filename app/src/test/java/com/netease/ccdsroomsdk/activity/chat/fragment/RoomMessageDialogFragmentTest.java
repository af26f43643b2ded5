package com.netease.ccdsroomsdk.activity.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
 * The room's chat input, opened by the live room's 聊天: a message is not sent with no live-room
 * login (none can be had), so the text stays; a tap on the list closes the dialog and the unsent
 * text comes back when it reopens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class RoomMessageDialogFragmentTest {

    @Test
    public void anUnsentMessageStaysAndComesBackWhenTheChatReopens() {
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        EditText input = open(room);
        input.setText("主播好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("主播好", input.getText().toString());

        room.getSupportFragmentManager().findFragmentByTag(RoomMessageDialogFragment.class.getName())
                .getView().findViewById(R.id.ccgroomsdk__layout_message).performClick();
        Journey.settle(Duration.ofMillis(300));
        assertNull(DialogUtil.findFragment(room.getSupportFragmentManager(), RoomMessageDialogFragment.class));

        assertEquals("主播好", open(room).getText().toString());
    }

    private static EditText open(CCGRoomActivity room) {
        Tap.text(room, "聊天");
        Journey.settle(Duration.ofMillis(600));
        return DialogUtil.findFragment(room.getSupportFragmentManager(), RoomMessageDialogFragment.class)
                .getView().findViewById(R.id.ccgroomsdk__input_content);
    }
}
