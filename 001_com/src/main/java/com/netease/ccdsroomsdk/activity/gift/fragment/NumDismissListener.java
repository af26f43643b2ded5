package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.widget.PopupWindow;

/** The number input closed: the panel lets it go, so the next one starts afresh. */
class NumDismissListener implements PopupWindow.OnDismissListener {
    private final GiftFragment fragment;

    NumDismissListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.numPopup = null;
    }
}
