package com.netease.cc.roomplay.playentrance;

import androidx.recyclerview.widget.RecyclerView;

/** The entrance row's observer (portrait row): new entrances scroll the row back to its first one. */
class HorizontalAdapterObserver extends RecyclerView.AdapterDataObserver {
    private final PlayEntranceView view;

    HorizontalAdapterObserver(PlayEntranceView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.scrollToPosition(0);
    }
}
