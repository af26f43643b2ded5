package com.netease.ccdsroomsdk.activity.gift.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Stand-in for the live-room SDK's wallet popup: the balance is the live-room account's, and no live-room login is up, so it shows 0. */
public class WalletPopup extends PopupWindow {
    public WalletPopup(Activity activity) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) getContentView()).setText("0");
    }

    public void showAt(View anchor, boolean dialogStyle) {
        showAsDropDown(anchor);
    }
}
