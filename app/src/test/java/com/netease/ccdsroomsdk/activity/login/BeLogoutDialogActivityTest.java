package com.netease.ccdsroomsdk.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.netease.cc.sdkwrapper.R;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.Journey;
import run.LiveRoom;

/**
 * The page that tells the user the live-room account was signed in elsewhere (the room opens it
 * when the live server says so; the live server is not here, so it opens by its intent): ignoring
 * it closes the room too; signing in again fails, as no live-room login can be had.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BeLogoutDialogActivityTest {

    @Test
    public void ignoringItClosesTheRoom() {
        CCGRoomActivity room = LiveRoom.open(101, 202);
        BeLogoutDialogActivity.launch(room);
        BeLogoutDialogActivity dialog = (BeLogoutDialogActivity) Journey.next(room);
        TextView message = dialog.findViewById(R.id.ccgroomsdk__tv_msg);
        assertEquals(dialog.getString(R.string.ccgroomsdk__txt_account_login_other_mobile), message.getText().toString());

        dialog.findViewById(R.id.ccgroomsdk__btn_ignore).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(room.isFinishing());
    }

    @Test
    public void signingInAgainFails() {
        BeLogoutDialogActivity dialog = Robolectric.buildActivity(BeLogoutDialogActivity.class).setup().get();
        dialog.findViewById(R.id.ccgroomsdk__btn_relogin).performClick();
        Journey.settle(Duration.ofMillis(200));
        assertEquals(dialog.getString(R.string.ccgroomsdk__txt_login_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ccgroomsdk__container_belogout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ccgroomsdk__container_relogin).getVisibility());
    }
}
