/*
 * Opens room 101/202 from the test live server in a landscape configuration and taps 商城. It waits
 * first for the mall fragment, then for its dialog to show, and only then reads the window's
 * gravity.
 */
package com.netease.cc.roomplay.mall;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;

import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.LiveRoom;
import run.Tap;

/** The room mall (its bags and purchase: run.LiveRoomJourneyTest): in a landscape room it opens as a side panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MallDialogFragmentTest {

    @Test
    @Config(qualifiers = "land")
    public void inALandscapeRoomTheMallIsASidePanel() {
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        Tap.text(room, "商城");
        // The fragment may not be in the manager right after the tap, so the lookup below runs
        // only once this condition holds.
        Journey.until(() -> DialogUtil.findFragment(room.getSupportFragmentManager(), MallDialogFragment.class) != null);
        MallDialogFragment mall = DialogUtil.findFragment(room.getSupportFragmentManager(), MallDialogFragment.class);
        // The dialog is created and shown after the fragment is added, so the window attributes
        // are read only once it is showing.
        Journey.until(() -> mall.getDialog() != null && mall.getDialog().isShowing());
        // END puts the window against the trailing edge, which is the right side in a
        // left-to-right layout.
        assertEquals(Gravity.END, mall.getDialog().getWindow().getAttributes().gravity);
    }
}
