package com.netease.cc.channel;

import android.os.Handler;
import android.os.Looper;

/**
 * The live-room SDK's room executor: room tasks run in order on the main thread;
 * leaving a channel tells the channel manager, release() drops the tasks not yet run.
 */
public class RoomExecutor {
    private static final RoomExecutor INSTANCE = new RoomExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RoomExecutor getInstance() {
        return INSTANCE;
    }

    public void postTask(Runnable task) {
        handler.post(task);
    }

    public void leaveChannel(int channelId) {
        ChannelManager.getInstance().leaveChannel(channelId);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
