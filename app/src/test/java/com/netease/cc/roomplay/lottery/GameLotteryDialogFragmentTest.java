package com.netease.cc.roomplay.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
 * The room lottery, opened by the live room's 抽奖 in a room whose channel runs one: its strip holds
 * the lottery's prizes, no chance is used and a draw may start; 开始 without a live-room login
 * starts no draw. In a room whose channel runs no lottery it closes without showing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class GameLotteryDialogFragmentTest {

    @Test
    public void theLotteryShowsItsPrizesAndChances() {
        LiveServer.openRoom(101, 202);
        LiveServer.addLottery(101, 202, 3, "Gold coin", "Silver coin");
        CCGRoomActivity room = LiveRoom.open(101, 202);
        Tap.text(room, "抽奖");
        Journey.settle(Duration.ofMillis(500));
        GameLotteryDialogFragment lottery = DialogUtil.findFragment(room.getSupportFragmentManager(), GameLotteryDialogFragment.class);

        assertEquals(2, lottery.recyclerView.getAdapter().getItemCount());
        assertTrue(Views.texts(lottery.recyclerView).contains("Gold coin x1"));
        TextView chances = lottery.getView().findViewById(R.id.tv_swxf_left_chance);
        assertEquals("Lottery left chance: 0 3", chances.getText().toString());
        TextView start = lottery.getView().findViewById(R.id.btn_swxf_start_lottery);
        assertTrue(start.isEnabled());

        start.performClick();
        Journey.settle(Duration.ofMillis(300));
        assertEquals(3, lottery.lotteryHelper.getStage());
        assertEquals("Lottery start lottery", start.getText().toString());
    }

    @Test
    public void withoutALotteryTheDialogCloses() {
        LiveServer.openRoom(103, 204);
        CCGRoomActivity room = LiveRoom.open(103, 204);
        Tap.text(room, "抽奖");
        Journey.settle(Duration.ofMillis(500));
        assertNull(DialogUtil.findFragment(room.getSupportFragmentManager(), GameLotteryDialogFragment.class));
    }
}
