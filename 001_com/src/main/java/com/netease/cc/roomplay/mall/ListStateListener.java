package com.netease.cc.roomplay.mall;

import com.netease.cc.ui.list.state.ListHelper;

/** A retry on the mall's error state loads the first page again. */
class ListStateListener implements ListHelper.StateListener {
    private final MallDialogFragment fragment;

    ListStateListener(MallDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.listHelper.showLoading();
        fragment.onPullDownToRefresh(fragment.gridView);
    }
}
