/*
 * Plain room form of the message list. It supplies its own layout and relies on
 * BaseRoomMessageFragment for showing the fragment and setting up its views.
 */
package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.netease.cc.sdkwrapper.R;
import com.netease.ccdsroomsdk.activity.message.config.RoomMessageConfig;

/**
 * 展示房间消息
 */
public class RoomMessageFragment extends BaseRoomMessageFragment {

    /**
     * 静态方法，展示房间消息列表
     *
     * @param fragmentManager   fragment管理器
     * @param roomMessageConfig 消息列表配置
     */
    public static void showRoomMessage(@NonNull FragmentManager fragmentManager,
                                       @Nullable RoomMessageConfig roomMessageConfig) {
        // A new instance is passed to the shared base helper along with the config, which may be
        // null.
        BaseRoomMessageFragment.showFragment(fragmentManager, roomMessageConfig, new RoomMessageFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__layout_room_message, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after the base onViewCreated, once this layout has been inflated.
        initViews();
    }
}
