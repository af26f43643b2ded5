package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.widget.PopupWindow;

/** The gift detail popup closed: the panel lets it go. */
class GiftDetailListener implements PopupWindow.OnDismissListener {
    private final GiftFragment fragment;

    GiftDetailListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.dismissGiftPopup();
    }
}
