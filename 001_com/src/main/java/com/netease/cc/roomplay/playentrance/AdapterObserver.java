package com.netease.cc.roomplay.playentrance;

import androidx.recyclerview.widget.RecyclerView;

/** The entrance list's observer (landscape list): new entrances play the pending entrance animation. */
class AdapterObserver extends RecyclerView.AdapterDataObserver {
    private final PlayEntranceView view;

    AdapterObserver(PlayEntranceView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.animateIn();
    }
}
