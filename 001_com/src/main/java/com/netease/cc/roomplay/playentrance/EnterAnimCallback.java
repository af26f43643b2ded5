package com.netease.cc.roomplay.playentrance;

import com.netease.cc.common.log.CLog;

/** The end of the entrance list's enter animation: logs the plays that it shows. */
class EnterAnimCallback implements Runnable {
    private final PlayEntranceView view;

    EnterAnimCallback(PlayEntranceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        CLog.i("TAG_GAME_ROOM_PLAY_TAB", "entrances shown: " + view.getPlayIdList());
    }
}
