package com.netease.cc.roomplay.playentrance;

import androidx.recyclerview.widget.RecyclerView;

/** The more-activity list's observer: when the entrances change, the list is brought to the active one (once, after the change). */
class MoreActAdapterObserver extends RecyclerView.AdapterDataObserver {
    private final MoreActPlayFragment fragment;

    MoreActAdapterObserver(MoreActPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        fragment.handler.removeCallbacks(fragment.refreshTask);
        fragment.handler.post(fragment.refreshTask);
    }
}
