package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.widget.PopupWindow;

/** The package detail popup closed: the panel lets it go. */
class PackageDetailListener implements PopupWindow.OnDismissListener {
    private final GiftFragment fragment;

    PackageDetailListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.dismissPackagePopup();
    }
}
