package com.netease.ccdsroomsdk.activity.uinfo.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.user.model.OpenUserCardModel;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.LiveRoom;

/**
 * Another user's card (nothing in the repo opens it: the room's chat list is SDK code in no file),
 * shown over a live room: the live server's profile of the user shows; a user the server does not
 * know gets the failure view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class OtherUserInfoDialogFragmentTest {

    @Test
    public void theCardShowsTheUsersProfileAndAnUnknownUserFails() {
        LiveServer.openRoom(101, 202);
        LiveServer.addUser(7001, 12345, "观众甲");
        CCGRoomActivity room = LiveRoom.open(101, 202);

        View card = open(room, 7001);
        TextView nickname = card.findViewById(R.id.ccgroomsdk__tv_nickname);
        Journey.until(() -> nickname.length() > 0);
        assertEquals("观众甲", nickname.getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.person_fail_layout).getVisibility());
        card.findViewById(R.id.ccgroomsdk__btn_close).performClick();

        View unknown = open(room, 7002);
        Journey.until(() -> unknown.findViewById(R.id.person_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.person_fail_layout).getVisibility());
    }

    private static View open(CCGRoomActivity room, int uid) {
        DialogUtil.show(room, OtherUserInfoDialogFragment.newInstance(new OpenUserCardModel(uid, 0, true, false, 0)));
        Journey.settle(java.time.Duration.ofMillis(300));
        return DialogUtil.findFragment(room.getSupportFragmentManager(), OtherUserInfoDialogFragment.class).getView();
    }
}
