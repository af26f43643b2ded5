package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.view.ViewTreeObserver;

/** Once the gift grid is first laid out, it scrolls to the gift chosen before, once. */
class GiftGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final GiftFragment fragment;

    GiftGridLayoutListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.recyclerView.scrollToPosition(fragment.giftSelectedPosition);
    }
}
