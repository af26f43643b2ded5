package com.netease.ccdsroomsdk.activity.uinfo.fragment;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowAlertDialog;

import run.Journey;
import run.LiveRoom;

/**
 * The nickname editor (its card offers it only where the host turns it on; it doesn't), shown over
 * a live room: an empty nickname is refused with a tip, and a new one fails to save (no live-room
 * login can be had), saying so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class NicknameEditDialogFragmentTest {

    @Test
    public void anEmptyNicknameIsRefusedAndANewOneFailsWithNoLiveRoomLogin() {
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        DialogUtil.show(room, NicknameEditDialogFragment.newInstance());
        Journey.settle(Duration.ofMillis(300));
        NicknameEditDialogFragment editor = DialogUtil.findFragment(room.getSupportFragmentManager(), NicknameEditDialogFragment.class);
        EditText input = editor.getView().findViewById(R.id.ccgroomsdk__et_nickname);

        input.setText("   ");
        editor.getView().findViewById(R.id.ccgroomsdk__btn_done).performClick();
        assertEquals(room.getString(R.string.ccgroomsdk__txt_message_nickname_null), tip());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        input.setText("新昵称");
        editor.getView().findViewById(R.id.ccgroomsdk__btn_done).performClick();
        Journey.settle(Duration.ofMillis(200));
        assertEquals(room.getString(R.string.ccgroomsdk__txt_save_nickname_failure), tip());
    }

    private static String tip() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
