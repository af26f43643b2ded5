package com.netease.ccdsroomsdk.activity.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the live-room SDK's status line of a gift page: loading (0), empty (1: no gift on
 * sale, or an empty package), hidden once the list shows (2).
 */
public class GiftPageStatusTxtView extends TextView {
    private boolean giftPage;

    public GiftPageStatusTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStatus(0);
    }

    public void setIsGiftPage(boolean giftPage) {
        this.giftPage = giftPage;
    }

    public void setStatus(int status) {
        setVisibility(status == 2 ? View.GONE : View.VISIBLE);
        setText(status == 0 ? "加载中" : status == 1 ? (giftPage ? "暂无礼物" : "背包空空") : "");
    }
}
