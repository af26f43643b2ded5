package com.netease.ccdsroomsdk.activity.gift.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cc.activity.channel.common.model.GiftModel;
import com.netease.ccdsroomsdk.activity.gift.model.GiftSaleInfo;

/** The detail of a gift on sale: its name and price (its sales come with the live server's sale config, which is not here), over its cell; the listener hears when it closes. */
public class GiftDetailPopup extends PopupWindow {
    public GiftDetailPopup(Context context, int position, GiftModel gift,
                           GiftSaleInfo saleInfo, GiftSaleInfo priceFreeSaleInfo, GiftSaleInfo luckySaleInfo,
                           GiftSaleInfo basicLuckSaleInfo,
                           boolean singleOption) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        ((TextView) getContentView()).setText(gift.NAME + " " + gift.PRICE);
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
