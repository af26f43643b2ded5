package com.netease.ccdsroomsdk.activity.controller.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.common.ui.DialogUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the live-room SDK's room controller. The room's parts (video, chat, gifts, plays)
 * are SDK controllers in no file: none is held, so a part asked for by name is not found and the
 * room's events reach no part. It keeps the room's type and ids. For the room's bars (SDK code in
 * no file too) it shows a plain button for each panel of the room that is in the app's files, which
 * makes and shows that panel as the SDK does, in rows of four that share the window's width (all
 * drawn); the panel is named by its class, as this module is built before the app's files.
 */
public class RoomController {
    private static final int PER_ROW = 4;

    private int roomType;
    private int roomId;
    private int channelId;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public RoomBaseController findController(String name) {
        return null;
    }

    public void prepare(Object roomConfig) {
    }

    public void start() {
    }

    public void bindRoom(int roomId, int channelId) {
        this.roomId = roomId;
        this.channelId = channelId;
    }

    public void updateLiveState(int joinChannelId) {
    }

    public void setRoomVisible(boolean visible) {
    }

    public void setPanelState(boolean open, Object content, Object extra) {
    }

    public void onViewCreated(View view) {
        FragmentActivity room = (FragmentActivity) view.getContext();
        LinearLayout bar = new LinearLayout(room);
        bar.setOrientation(LinearLayout.VERTICAL);
        addPanel(bar, "礼物", "com.netease.ccdsroomsdk.activity.gift.fragment.GiftFragment", "newInstance", roomId, channelId, channelId);
        addPanel(bar, "商城", "com.netease.cc.roomplay.mall.MallDialogFragment", null);
        addPanel(bar, "消息", "com.netease.ccdsroomsdk.activity.chat.fragment.RoomMessageFragment", "showRoomMessage",
                room.getSupportFragmentManager(), null);
        addPanel(bar, "聊天", "com.netease.ccdsroomsdk.activity.chat.fragment.RoomMessageDialogFragment", "newInstance");
        addPanel(bar, "玩法", "com.netease.cc.roomplay.playentrance.PlayDialogFragment", null);
        addPanel(bar, "更多", "com.netease.cc.roomplay.playentrance.MoreActivityDialogFragment", "newInstance", 0, null);
        addPanel(bar, "抽奖", "com.netease.cc.roomplay.lottery.GameLotteryDialogFragment", null);
        addPanel(bar, "清晰度", "com.netease.cc.activity.channel.game.dialog.VideoQualityLandDialog", null);
        ((ViewGroup) view).addView(bar);
    }

    /**
     * A button that opens the panel: made by the class's static factory (its constructor where none
     * is named); a dialog is shown. It takes an equal share of its row's width, a new row every
     * {@link #PER_ROW} buttons.
     */
    private static void addPanel(LinearLayout bar, String word, String panel, String factory, Object... args) {
        LinearLayout row = (LinearLayout) bar.getChildAt(bar.getChildCount() - 1);
        if (row == null || row.getChildCount() == PER_ROW) {
            row = new LinearLayout(bar.getContext());
            bar.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Button button = new Button(bar.getContext());
        button.setText(word);
        button.setOnClickListener(v -> {
            Object made = make(panel, factory, args);
            if (made instanceof DialogFragment) {
                DialogUtil.show((FragmentActivity) v.getContext(), (DialogFragment) made);
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private static Object make(String panel, String factory, Object[] args) {
        try {
            Class<?> type = Class.forName(panel);
            if (factory == null) {
                return type.getDeclaredConstructor().newInstance();
            }
            for (Method method : type.getMethods()) {
                if (method.getName().equals(factory) && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == args.length) {
                    return method.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(panel + "." + factory);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void onEnterRoomSuccess() {
    }

    public void onBackPressedEvent(boolean broadcastBack) {
    }

    public void onBackKey() {
    }

    public void onOrientationChanged(boolean landscape) {
    }

    public void onHostInject() {
    }

    public void onHostRelease() {
    }

    public void onMicQueueSit() {
    }

    public void onMicQueueStandUp() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroyView() {
    }

    public void onExitRoom() {
    }
}
