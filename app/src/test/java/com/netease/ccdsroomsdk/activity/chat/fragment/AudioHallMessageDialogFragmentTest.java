package com.netease.ccdsroomsdk.activity.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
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

/**
 * The audio hall's chat input (nothing in the repo opens it: the room's chat bar is SDK code in no
 * file), shown over a live room: a message is not sent with no live-room login (none can be had), so
 * the text stays; the smiley button puts the face panel in the keyboard's place; a tap on the room
 * above closes the input and the unsent text comes back when it reopens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AudioHallMessageDialogFragmentTest {

    @Test
    public void anUnsentMessageStaysAndComesBackWhenTheInputReopens() {
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        View dialog = open(room);
        EditText input = dialog.findViewById(R.id.input_content);
        input.setText("主播好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("主播好", input.getText().toString());

        dialog.findViewById(R.id.btn_chat_smiley).performClick();
        Journey.settle(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) dialog.findViewById(R.id.layout_bottom)).getChildAt(0).getVisibility());

        dialog.findViewById(R.id.fl_content).performClick();
        Journey.settle(Duration.ofMillis(300));
        assertNull(DialogUtil.findFragment(room.getSupportFragmentManager(), AudioHallMessageDialogFragment.class));

        assertEquals("主播好", ((EditText) open(room).findViewById(R.id.input_content)).getText().toString());
    }

    private static View open(CCGRoomActivity room) {
        AudioHallMessageDialogFragment.newInstance().show(room, room.getSupportFragmentManager(), 0, null);
        Journey.settle(Duration.ofMillis(600));
        return DialogUtil.findFragment(room.getSupportFragmentManager(), AudioHallMessageDialogFragment.class).getView();
    }
}
