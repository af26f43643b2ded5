package com.netease.cc.roomplay.repository;

import com.netease.cc.activity.channel.game.model.GameEntryModel;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the live-room SDK's plays store: the plays' tip bubbles come from the live server (not here), so none. */
public class PlayDataRepository {
    private final List<GameEntryModel> popups = new ArrayList<>();

    public List<GameEntryModel> getPopupList() {
        return popups;
    }
}
