package com.netease.ccdsroomsdk.activity.gift.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cc.activity.channel.common.model.GiftModel;

/** The detail of a package gift: its name and the count held, over its cell; the listener hears when it closes. */
public class PackageDetailPopup extends PopupWindow {
    public PackageDetailPopup(Context context, int position, GiftModel gift,
                           boolean singleOption) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        ((TextView) getContentView()).setText(gift.NAME + " x" + gift.cn);
    }

    public void setListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    /** Over the cell; a cell scrolled out of view (null) gets none. */
    public void showAt(View anchor) {
        if (anchor != null) {
            showAsDropDown(anchor);
        }
    }
}
